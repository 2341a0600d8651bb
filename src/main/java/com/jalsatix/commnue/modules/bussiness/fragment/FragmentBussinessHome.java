/*
 * Shows a merchant list with a filter bar of three drop-downs for type, location and sort, plus
 * pull-to-refresh and load-more on scroll. onCreate asks the server for locations and types and
 * builds the sort choices locally; findViews then sets up the list and sends the first list
 * request with default filters. Server replies come through the String onSuccess and are routed by
 * request tag: types and locations fill their popups, list replies replace the items and load-more
 * replies append them. Picking a type, sort or location, or pulling to refresh, reloads the list
 * from the current type position, sort position and the location popup's ids. A load-more still in
 * flight at that moment is marked stale so its reply is dropped, and the item list, end-of-list
 * flags and load state are shared between the scroll listener, the request methods and the reply
 * handler.
 */
package com.jalsatix.commnue.modules.bussiness.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.controllers.DataController;
import com.jalsatix.commnue.modules.bussiness.adapter.BussinessListAdapter;
import com.jalsatix.commnue.modules.bussiness.adapter.BussinessSortAdapater;
import com.jalsatix.commnue.modules.bussiness.adapter.BussinessTypeAdapater;
import com.jalsatix.commnue.modules.bussiness.models.BussinessItemModel;
import com.jalsatix.commnue.modules.bussiness.models.BussinessSortModel;
import com.jalsatix.commnue.modules.bussiness.models.BussinessTypeModel;
import com.jalsatix.commnue.modules.bussiness.models.LocationModel;
import com.jalsatix.commnue.modules.bussiness.view.LocationSelectPopupwindow;
import com.jalsatix.commnue.modules.bussiness.view.SortSelectPopupwindow;
import com.jalsatix.commnue.modules.bussiness.view.TypeSelectPopupwindow;
import com.jalsatix.commnue.modules.bussiness.viewmodels.BussinessItemViewModel;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.network.serverRequests.BussinessRequests;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商户首页
 */
@NBSInstrumented
public class FragmentBussinessHome extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BussinessTypeAdapater.TypeSelectListener, PopupWindow.OnDismissListener, BussinessSortAdapater.SortSelectListener, LocationSelectPopupwindow.LocationSelectListener {
    protected RecyclerView rv_items;
    /**
     * Built by initAdapter over mBussinessItem; the reply handler casts it to FlexibleAdapter, so
     * an override of initAdapter must supply one.
     */
    protected RecyclerView.Adapter mAdapter;
    private LinearLayoutManager layoutManager;
    protected SwipeRefreshLayout srl_refresh_layout;
    private View fl_cover;
    protected TypeSelectPopupwindow mTypeSelectPopupwindow;
    protected SortSelectPopupwindow mSortSelectPopupwindow;
    protected LocationSelectPopupwindow mLocationSelectPopupwindow;
    protected TextView tv_bussiness_type;
    protected TextView tv_bussiness_sort;
    protected TextView tv_bussiness_location;
    protected View rl_bussiness_type;
    protected View rl_bussiness_location;
    protected View rl_bussiness_sort;
    protected View ll_empty;
    private View ll_tab;
    /**
     * View models backing the list: list replies clear and refill it, load-more replies append to
     * it, and its size is sent with each load-more as the number of items already loaded.
     */
    private List<BussinessItemViewModel> mBussinessItem = new ArrayList<>();

    /**
     * Set when a load-more reply brings no items; it stops further load-more requests until a
     * parsed list reply clears it.
     */
    protected boolean endOfListReached = false;
    /**
     * Limits the "nothing more" snack to one showing per end of list; cleared whenever a load-more
     * is started.
     */
    protected boolean endOfListSnackShowed = false;

    protected List<BussinessTypeModel> mTypeList = new ArrayList<>();
    protected List<BussinessSortModel> mSortList = new ArrayList<>();
    protected List<LocationModel> mLocationList = new ArrayList<>();
    /**
     * Set by checkTebLoad once all three filter popups exist.
     */
    protected boolean isTebLoaded = false;//判断筛选数据是否加载

    /**
     * Indexes of the current choice in mSortList and mTypeList; both start at 0, which is the
     * default sort and the all-categories entry.
     */
    protected int mSortPosition = 0;
    protected int mTypePosition = 0;
    /**
     * True while a load-more request is in flight; loadMore sends nothing while it is set, and
     * only a load-more reply clears it.
     */
    protected boolean isLoadMore = false;
    /**
     * True when the list was reloaded while a load-more was in flight, so that reply is dropped.
     */
    protected boolean mLoadMoreStale = false;

    @Override
    public void onSuccess(String requestTag, Object tag, String response) {
        // The type tag sent with list requests is copied from each model's key before the list is
        // stored in DataController and put into the popup. A null parse counts as an empty list,
        // leaving only the all-categories entry.
        if ("tag_bussiness_type".equals(requestTag)) {
            ArrayList<BussinessTypeModel> typeModels = NBSGsonInstrumentation.fromJson(SandboxApp.GSON, response, new TypeToken<ArrayList<BussinessTypeModel>>() {
            }.getType());
            if (typeModels == null) {
                typeModels = new ArrayList<>();
            }
            for (BussinessTypeModel typeModel : typeModels) {
                typeModel.setType_tag(typeModel.getKey());
            }
            DataController.setBussinessTypeModelHashMap(typeModels);
            initTypePopupwindow(typeModels);
            checkTebLoad();
        } else if ("tag_bussiness_locationg".equals(requestTag)) {
            ArrayList<LocationModel> locationModels = NBSGsonInstrumentation.fromJson(SandboxApp.GSON, response, new TypeToken<ArrayList<LocationModel>>() {
            }.getType());
            // Locations are appended to mLocationList, the list the location popup is built on;
            // initLocationPopupwindow creates the popup only if none exists yet.
            if (locationModels != null && locationModels.size() > 0) {
                mLocationList.addAll(locationModels);
            }

            initLocationPopupwindow();
            checkTebLoad();
        } else if ("tag_bussiness_sort".equals(requestTag)) {
            // The sort choices are built locally, so this reply only re-checks whether the filter
            // bar has finished loading.
            checkTebLoad();
        } else if ("tag_bussiness_item".equals(requestTag)) {
            ArrayList<BussinessItemModel> bussinessItemModels = NBSGsonInstrumentation.fromJson(SandboxApp.GSON, response, new TypeToken<ArrayList<BussinessItemModel>>() {
            }.getType());
            // A list reply replaces the items: the empty view shows when nothing came back, and
            // endOfListReached is cleared only when the reply parsed, so a new result set can load
            // more again.
            mBussinessItem.clear();
            if (bussinessItemModels != null && bussinessItemModels.size() > 0) {
                ViewController.hideView(ll_empty);
            } else {
                ViewController.showView(ll_empty);
            }

            if (bussinessItemModels != null) {
                for (BussinessItemModel bussinessItemModel : bussinessItemModels) {
                    mBussinessItem.add(new BussinessItemViewModel(activity, bussinessItemModel));
                }

                endOfListReached = false;
            }
            ((FlexibleAdapter) mAdapter).updateDataSet(mBussinessItem);
            rv_items.smoothScrollToPosition(0);

            // Stops the pull-to-refresh spinner if a swipe started this reload.
            if (srl_refresh_layout.isRefreshing()) {
                srl_refresh_layout.setRefreshing(false);
            }
        } else if ("tag_bussiness_more".equals(requestTag)) {
            ArrayList<BussinessItemModel> bussinessItemModels = NBSGsonInstrumentation.fromJson(SandboxApp.GSON, response, new TypeToken<ArrayList<BussinessItemModel>>() {
            }.getType());
            // Cleared before the stale check so the next scroll can request again even when this
            // reply is dropped.
            isLoadMore = false;
            // A reload sent while this request was in flight set the flag; appending these items
            // to the new list would mix two result sets, so the reply is discarded and the flag
            // cleared.
            if (mLoadMoreStale) {
                mLoadMoreStale = false;
                return;
            }
            if (bussinessItemModels != null && bussinessItemModels.size() > 0) {
                for (BussinessItemModel bussinessItemModel : bussinessItemModels) {
                    mBussinessItem.add(new BussinessItemViewModel(activity, bussinessItemModel));
                }

                ((FlexibleAdapter) mAdapter).updateDataSet(mBussinessItem);
            } else {
                // An empty or unparsable page marks the end of the list, which blocks load-more
                // until the next parsed list reply.
                endOfListReached = true;
            }
        }
    }

    protected void checkTebLoad() {
        // The type and sort popups are built in onCreate, so the location popup, made on the
        // location reply or the first location tap, is what completes this check and hides the
        // wait dialog.
        if (mLocationSelectPopupwindow != null && mSortSelectPopupwindow != null && mTypeSelectPopupwindow != null) {
            isTebLoaded = true;
            hideWaitDialog();
        }
    }

    @Override
    public void onSuccess(String requestTag, Object tag, JSONArray response) {

    }

    @Override
    public void onSuccess(String requestTag, Object tag, JSONObject response) {

    }

    @Override
    public void onNetworkUnAvailable(String requestTag, Object tag, boolean isConnectedToInternet) {
        super.onNetworkUnAvailable(requestTag, tag, isConnectedToInternet);
        // Hides the wait dialog so it does not stay up when a request cannot reach the network.
        hideWaitDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bussiness_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests the filter data before the view is created, so the type and sort popups exist
        // by the time the filter bar can be tapped.
        RequestsTabData();
    }

    /**
     * 请求筛选栏的数据
     */
    public void RequestsTabData() {
        BussinessRequests.getBussinessLocation(activity, this);
        // Passing null makes initTypePopupwindow request the types and build the popup with only
        // the all-categories entry until the reply arrives.
        initTypePopupwindow(null);
        initSortPopupwindow();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    protected void findViews(View rootView) {
        setTitle(R.string.hcs_bussiness);

        tv_bussiness_type = (TextView) rootView.findViewById(R.id.tv_bussiness_type);
        tv_bussiness_location = (TextView) rootView.findViewById(R.id.tv_bussiness_location);
        tv_bussiness_sort = (TextView) rootView.findViewById(R.id.tv_bussiness_sort);

        rl_bussiness_type = rootView.findViewById(R.id.rl_bussiness_type);
        rl_bussiness_location = rootView.findViewById(R.id.rl_bussiness_location);
        rl_bussiness_sort = rootView.findViewById(R.id.rl_bussiness_sort);

        srl_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_refresh_layout);
        srl_refresh_layout.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red), resources.getColor(R.color.sandbox_theme_red_70pc));

        rv_items = (RecyclerView) rootView.findViewById(R.id.rv_items);
        ll_empty = rootView.findViewById(R.id.ll_empty);
        fl_cover = rootView.findViewById(R.id.fl_cover);
        ll_tab = rootView.findViewById(R.id.ll_tab);

        layoutManager = new LinearLayoutManager(activity);
        rv_items.setLayoutManager(layoutManager);
        initAdapter();
        rv_items.setAdapter(mAdapter);

        // The first list request uses the default filters: empty type tag, "default" sort and -1
        // for province, city and district, which match the entries selected at position 0.
        askDate(true);

    }

    protected void initAdapter() {
        mAdapter = new BussinessListAdapter(activity, mBussinessItem);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        rl_bussiness_type.setOnClickListener(this);
        rl_bussiness_location.setOnClickListener(this);
        rl_bussiness_sort.setOnClickListener(this);

        srl_refresh_layout.setOnRefreshListener(this);

        rv_items.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // getItemCount is the total number of items in the list, not the number on screen.
                int visibleItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Fires on a scroll state change when there are more than five items and the last
                // one is in view, e.g. with 10 items and position 9 visible, 9 >= 9 starts a
                // load-more.
                if (visibleItemCount > 5 && lastVisibleItem >= visibleItemCount - 1) {

                    if (endOfListReached) {
                        if (!endOfListSnackShowed) {
                            //没有更多数据时提示一次
                            SnackUtils.showSnackToast(parentView, getString(R.string.str_nothing_more_to_show), true);
                            endOfListSnackShowed = true;
                        }
                    } else {
                        loadMore();
                        SnackUtils.showSnackToast(parentView, getString(R.string.str_load_more), true);
                        // Clears the snack flag so the end-of-list notice can show again once the
                        // next page turns out empty.
                        endOfListSnackShowed = false;
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.rl_bussiness_type:
                showTypePopupwindow();
                break;
            case R.id.rl_bussiness_location:
                showLocationPopupwindow();
                break;
            case R.id.rl_bussiness_sort:
                showSortPopupwindow();
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Before the location reply arrives there is no location popup, so it is built here on the
     * current, possibly empty, location list.
     */
    protected void showLocationPopupwindow() {
        if (mLocationSelectPopupwindow == null) {
            initLocationPopupwindow();
        }
        tv_bussiness_location.setTextColor(getResources().getColor(R.color.primary_color_dark));
        fl_cover.setVisibility(View.VISIBLE);
        mLocationSelectPopupwindow.showAsDropDown(ll_tab);
    }

    protected void initLocationPopupwindow() {
        if (mLocationSelectPopupwindow == null) {
            mLocationSelectPopupwindow = new LocationSelectPopupwindow(activity, mLocationList, this);
            mLocationSelectPopupwindow.setOnDismissListener(this);
        }
    }

    protected void showSortPopupwindow() {
        if (mSortSelectPopupwindow == null) {
            initSortPopupwindow();
        }
        tv_bussiness_sort.setTextColor(getResources().getColor(R.color.primary_color_dark));
        fl_cover.setVisibility(View.VISIBLE);
        mSortSelectPopupwindow.showAsDropDown(ll_tab);
    }

    protected void initSortPopupwindow() {
        if (mSortSelectPopupwindow == null) {
            // The null guard means the three sort choices are added only once; the first is
            // selected and tagged "default", the same sort the first list request uses.
            mSortList.add(0,new BussinessSortModel(true, "默认排序", "default"));
            mSortList.add(new BussinessSortModel(false, "购买最多", "purchase"));
            mSortList.add(new BussinessSortModel(false, "浏览最多", "view"));
            mSortSelectPopupwindow = new SortSelectPopupwindow(activity, mSortList, this);
            mSortSelectPopupwindow.setOnDismissListener(this);

        }
    }

    /**
     * No null check here: the type popup is made in onCreate through RequestsTabData.
     */
    protected void showTypePopupwindow() {
        tv_bussiness_type.setTextColor(getResources().getColor(R.color.primary_color_dark));
        fl_cover.setVisibility(View.VISIBLE);
        mTypeSelectPopupwindow.showAsDropDown(ll_tab);
    }

    /**
     * Rebuilds mTypeList on every call with the all-categories entry, whose tag is empty, at index
     * 0 followed by the server types, so type positions count from that entry. An existing popup
     * is given the new list instead of being recreated.
     */
    protected void initTypePopupwindow(List<BussinessTypeModel> bussinessTypeModels) {
        // A null list means no types are known yet, so they are requested; the reply comes back
        // here with the parsed list.
        if (bussinessTypeModels == null) {
            BussinessRequests.getBussinessType(activity, this);
        }
        mTypeList.clear();
        mTypeList.add(0, new BussinessTypeModel(true, "全部类别", ""));
        if (bussinessTypeModels != null && bussinessTypeModels.size() > 0) {
            mTypeList.addAll(bussinessTypeModels);
        }
        if (mTypeSelectPopupwindow == null) {
            mTypeSelectPopupwindow = new TypeSelectPopupwindow(activity, mTypeList, this);
            mTypeSelectPopupwindow.setOnDismissListener(this);
        } else {
            mTypeSelectPopupwindow.updateList(mTypeList);
        }
    }

    @Override
    public void onLocationSelect(int provinceId) {
        askDate(false);
    }

    @Override
    public void onRefresh() {
        askDate(false);
    }

    /**
     * Each reload marks a load-more in flight as stale and otherwise clears the flag. isFisrt
     * sends fixed defaults; otherwise the current type and sort tags and the location popup's ids
     * are sent.
     */
    protected void askDate(boolean isFisrt) {
        // A load-more still in flight belongs to the previous list, so its reply is dropped.
        mLoadMoreStale = isLoadMore;
        if (isFisrt) {
            BussinessRequests.getBussinessList(activity, this, "", "default", -1, -1, -1);
        } else {
            if (mLocationSelectPopupwindow != null) {
                BussinessRequests.getBussinessList(activity, this, mTypeList.get(mTypePosition).getType_tag(), mSortList.get(mSortPosition).getSort_tag(), mLocationSelectPopupwindow.getProvinceId(), mLocationSelectPopupwindow.getCityId(), mLocationSelectPopupwindow.getDistrictId());
            } else {
                // Without a location popup nothing is requested, so the refresh spinner is stopped
                // here.
                srl_refresh_layout.setRefreshing(false);
            }
        }
    }

    /**
     * Sends at most one load-more at a time, with the same filters as askDate(false) plus the
     * number of items already in the list, and only once a location popup exists.
     */
    protected void loadMore() {
        if (!isLoadMore) {
            if (mLocationSelectPopupwindow != null) {
                isLoadMore = true;
                BussinessRequests.getBussinessListMore(activity, this, mTypeList.get(mTypePosition).getType_tag(), mSortList.get(mSortPosition).getSort_tag(), mLocationSelectPopupwindow.getProvinceId(), mLocationSelectPopupwindow.getCityId(), mLocationSelectPopupwindow.getDistrictId(), mBussinessItem.size());
            }
        }
    }

    @Override
    public void onTypeSelect(int position) {
        // Every entry is unselected first so exactly one type ends up marked; position indexes
        // mTypeList, where 0 is all categories.
        for (BussinessTypeModel typeModel : mTypeList) {
            typeModel.setSelect(false);
        }
        mTypeList.get(position).setSelect(true);
        mTypeSelectPopupwindow.notifyDataSetChanged();
        mTypePosition = position;
        askDate(false);
    }

    @Override
    public void onSortSelect(int position) {
        // Same single-selection rule as types: clear all, mark the chosen sort, remember its
        // position and reload.
        for (BussinessSortModel sortModel : mSortList) {
            sortModel.setSelect(false);

        }
        mSortList.get(position).setSelect(true);
        mSortSelectPopupwindow.notifyDataSetChanged();
        mSortPosition = position;
        askDate(false);
    }

    @Override
    public void onDismiss() {
        // Runs when any of the three popups closes and resets the cover and all three labels,
        // whichever popup was open.
        fl_cover.setVisibility(View.GONE);
        tv_bussiness_type.setTextColor(getResources().getColor(R.color.bd_wallet_dialog_titletext));
        tv_bussiness_location.setTextColor(getResources().getColor(R.color.bd_wallet_dialog_titletext));
        tv_bussiness_sort.setTextColor(getResources().getColor(R.color.bd_wallet_dialog_titletext));
    }
}
