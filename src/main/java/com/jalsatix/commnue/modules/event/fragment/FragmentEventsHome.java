/*
 * Lists events by reusing the business home screen's layout, popups and paging state, with the
 * location filter hidden and the type filter turned into a status filter. RequestsTabData starts
 * the location request and fills the sort and status option lists. askDate and loadMore later read
 * those lists through mSortPosition and mTypePosition, so RequestsTabData must run before any
 * filtered request. The String onSuccess routes replies by tag: a fresh list replaces mEventList
 * through updateList, and a further page is appended through addteList unless a refresh started
 * while that page was in flight.
 */
package com.jalsatix.commnue.modules.event.fragment;

import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.google.gson.reflect.TypeToken;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.modules.bussiness.fragment.FragmentBussinessHome;
import com.jalsatix.commnue.modules.bussiness.models.BussinessSortModel;
import com.jalsatix.commnue.modules.bussiness.models.BussinessTypeModel;
import com.jalsatix.commnue.modules.bussiness.models.LocationModel;
import com.jalsatix.commnue.modules.bussiness.view.SortSelectPopupwindow;
import com.jalsatix.commnue.modules.bussiness.view.TypeSelectPopupwindow;
import com.jalsatix.commnue.modules.event.model.EventItemModel;
import com.jalsatix.commnue.modules.favorites.adapters.FavoritesEventAdapter;
import com.jalsatix.commnue.network.serverRequests.EventRequest;
import com.jalsatix.commnue.network.serverRequests.MasterRequests;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentEventsHome extends FragmentBussinessHome{

    /**
     * The list handed to the adapter in initAdapter; the list methods change it in place and never
     * reassign it.
     */
    private ArrayList<EventItemModel> mEventList = new ArrayList<>();

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        setTitle(R.string.hcs_new_dashboard_main_hot_activity);
        ViewController.hideView(rl_bussiness_location);
        // The label reads "status", because the type popup on this screen holds event states.
        tv_bussiness_type.setText("状态");
    }

    @Override
    public void RequestsTabData() {
        MasterRequests.getMasterLocation(activity, this);
        initSortPopupwindow();
        initTypePopupwindow();
    }

    @Override
    protected void initAdapter() {
        mAdapter = new FavoritesEventAdapter(mEventList, activity,null);
    }

    @Override
    protected void askDate(boolean v) {
        // A load-more still in flight belongs to the previous list, so its reply is dropped.
        mLoadMoreStale = isLoadMore;
        // With v true the request carries empty type and sort tags and ignores the popup choices;
        // otherwise it sends the selected entries' tags, so picking 报名中 sends "registering".
        if (v) {
            EventRequest.getEventList(activity, this, "", "");
        } else {
            EventRequest.getEventList(activity, this, mTypeList.get(mTypePosition).getType_tag(), mSortList.get(mSortPosition).getSort_tag());
        }

    }

    @Override
    protected void loadMore() {
        // isLoadMore keeps a second page request from starting while one is in flight; the request
        // carries the count already loaded, which is 20 when 20 events are shown.
        if (!isLoadMore) {
            isLoadMore = true;
            EventRequest.getEventListMore(activity, this, mTypeList.get(mTypePosition).getType_tag(), mSortList.get(mSortPosition).getSort_tag(), mEventList.size());
        }
    }

    @Override
    public void onSuccess(String requestTag, Object response, String model) {
        if ("tag_master_locationg".equals(requestTag)) {
            ArrayList<LocationModel> locationList = SandboxApp.GSON.fromJson(model, new TypeToken<ArrayList<LocationModel>>() {
            }.getType());
            // Locations are added only when the reply parses to a non-empty list, but the popup is
            // built and checkTebLoad is called either way.
            if (locationList != null && locationList.size() > 0) {
                mLocationList.addAll(locationList);
            }
            initLocationPopupwindow();
            checkTebLoad();
        } else if ("tag_event_items".equals(requestTag)) {
            ArrayList<EventItemModel> itemList = SandboxApp.GSON.fromJson(model, new TypeToken<ArrayList<EventItemModel>>() {
            }.getType());
            // A null parse only shows the empty view. An empty list also shows it and still goes
            // through updateList, which clears the old rows.
            if (itemList == null) {
                ViewController.showView(ll_empty);
            } else {
                if (itemList.size() <= 0) {
                    ViewController.showView(ll_empty);
                } else {
                    ViewController.hideView(ll_empty);
                }
                updateList(itemList);
            }
        } else if ("tag_event_more".equals(requestTag)) {
            ArrayList<EventItemModel> addteList = SandboxApp.GSON.fromJson(model, new TypeToken<ArrayList<EventItemModel>>() {
            }.getType());
            // isLoadMore is cleared before the stale check so that a dropped reply does not block
            // the next loadMore.
            isLoadMore = false;
            if (mLoadMoreStale) {
                mLoadMoreStale = false;
                return;
            }
            addteList(addteList);
        }
    }

    /**
     * Replies in JSON array or object form are ignored by this screen.
     */
    @Override
    public void onSuccess(String requestTag, Object response, JSONArray model) {

    }

    @Override
    public void onSuccess(String requestTag, Object response, JSONObject model) {

    }

    @Override
    protected void initSortPopupwindow() {
        if (mSortSelectPopupwindow == null) {
            // Runs only while the popup is still null. The default option goes in at index 0,
            // selected, with an empty tag like the unfiltered request in askDate.
            mSortList.add(0, new BussinessSortModel(true, "默认排序", ""));
            mSortList.add(new BussinessSortModel(false, "报名最多", "registering"));
            mSortList.add(new BussinessSortModel(false, "浏览最多", "view"));
            mSortSelectPopupwindow = new SortSelectPopupwindow(activity, mSortList, this);
            mSortSelectPopupwindow.setOnDismissListener(this);
        }
    }

    protected void initTypePopupwindow() {
        if (mTypeSelectPopupwindow == null) {
            // Status options follow the same pattern: a selected "all" entry with an empty tag,
            // then the three event states by tag.
            mTypeList.add(0, new BussinessTypeModel(true, "全部状态", ""));
            mTypeList.add(new BussinessTypeModel(false, "预热中", "preheating"));
            mTypeList.add(new BussinessTypeModel(false, "报名中", "registering"));
            mTypeList.add(new BussinessTypeModel(false, "报名结束", "registered"));
            mTypeSelectPopupwindow = new TypeSelectPopupwindow(activity, mTypeList, this);
            mTypeSelectPopupwindow.setOnDismissListener(this);
        }
    }

    /**
     * 列表项目展示
     *
     * @param itemList
     */
    public void updateList(ArrayList<EventItemModel> itemList) {
        if (srl_refresh_layout.isRefreshing())
            srl_refresh_layout.setRefreshing(false);
        mEventList.clear();
        mEventList.addAll(itemList);
        mAdapter.notifyDataSetChanged();
        // Scrolls back to the top because the new list replaces what was shown rather than
        // extending it.
        rv_items.smoothScrollToPosition(0);
    }

    /**
     * 加载更多列表项目展示
     *
     * @param itemList
     */
    private void addteList(ArrayList<EventItemModel> itemList) {
        if (srl_refresh_layout.isRefreshing())
            srl_refresh_layout.setRefreshing(false);
        // A null or empty page sets endOfListReached and leaves the shown rows as they are.
        if (itemList == null || itemList.size() == 0) {
            endOfListReached = true;
        } else {
            mEventList.addAll(itemList);
            mAdapter.notifyDataSetChanged();
        }
    }

}
