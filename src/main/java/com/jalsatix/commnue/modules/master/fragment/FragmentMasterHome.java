/*
 * Lists experts with type, location and sort filters, reusing the business home screen's views,
 * popups and paging fields. RequestsTabData requests the type and location lists and builds the
 * sort popup. Each of those replies fills its list, builds its popup once and calls checkTebLoad.
 * askDate loads a first page and replaces mMasterList, and loadMore appends the next page using
 * the list size as offset, guarded by isLoadMore. mLoadMoreStale makes a load-more reply sent
 * before a fresh askDate get dropped.
 */
package com.jalsatix.commnue.modules.master.fragment;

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
import com.jalsatix.commnue.modules.master.adapter.MasterListAdapter;
import com.jalsatix.commnue.modules.master.models.MasterItemModel;
import com.jalsatix.commnue.modules.master.viewmodels.MasterItemViewModel;
import com.jalsatix.commnue.network.serverRequests.MasterRequests;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentMasterHome extends FragmentBussinessHome {


    /**
     * View models backing the adapter. The list is cleared on each full load and appended to on
     * each load-more.
     */
    private List<MasterItemViewModel> mMasterList = new ArrayList<>();


    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }


    @Override
    public void onSuccess(String tag, Object object, String response) {
        if ("tag_master_type".equals(tag)) {   //类型
            ArrayList<BussinessTypeModel> list = SandboxApp.GSON.fromJson(response,
                    new TypeToken<ArrayList<BussinessTypeModel>>() {
                    }.getType());
            // A null type reply is skipped, but the popup is still built, holding at least the
            // "all" entry that initTypePopupwindow inserts.
            if (list != null) {
                mTypeList.addAll(list);
            }
            initTypePopupwindow();
            checkTebLoad();
        } else if ("tag_master_locationg".equals(tag)) {   //地区
            ArrayList<LocationModel> list = SandboxApp.GSON.fromJson(response, new TypeToken<ArrayList<LocationModel>>() {
            }.getType());
            mLocationList.addAll(list);
            initLocationPopupwindow();
            checkTebLoad();
        } else if ("tag_master_item".equals(tag)) {   //列表
            ArrayList<MasterItemModel> list = SandboxApp.GSON.fromJson(response,
                    new TypeToken<ArrayList<MasterItemModel>>() {
                    }.getType());
            // A null reply is treated as an empty page, so the empty view shows and the adapter is
            // emptied.
            if (list == null) {
                list = new ArrayList<>();
            }
            mMasterList.clear();
            if (list.size() <= 0) {
                ViewController.showView(ll_empty);
            } else {
                ViewController.hideView(ll_empty);
            }
            for (MasterItemModel business : list) {
                mMasterList.add(new MasterItemViewModel(activity, business));
            }
            ((FlexibleAdapter) mAdapter).updateDataSet(mMasterList);
            // After a full reload the list scrolls back to the top, and the spinner is stopped if
            // pull-to-refresh started it.
            rv_items.smoothScrollToPosition(0);
            if (srl_refresh_layout.isRefreshing()) {
                srl_refresh_layout.setRefreshing(false);
            }

        } else if ("tag_master_more".equals(tag)) {
            ArrayList<MasterItemModel> list = SandboxApp.GSON.fromJson(response,
                    new TypeToken<ArrayList<MasterItemModel>>() {
                    }.getType());
            // The flag is cleared before the stale check, so the next loadMore can run even when
            // this reply is dropped.
            isLoadMore = false;
            if (mLoadMoreStale) {
                mLoadMoreStale = false;
                return;
            }
            // An empty page marks the end of the list; a non-empty page is appended after the rows
            // already shown.
            if (list.size() <= 0) {
                endOfListReached = true;
            } else {
                for (MasterItemModel business : list) {
                    mMasterList.add(new MasterItemViewModel(activity, business));
                }
                ((FlexibleAdapter) mAdapter).updateDataSet(mMasterList);
            }
        }
    }




    @Override
    protected void findViews(View view) {
        super.findViews(view);
        setTitle(R.string.hcs_master);
    }

    @Override
    public void RequestsTabData() {
        MasterRequests.getMasterType(activity, this);   //类型
        MasterRequests.getMasterLocation(activity, this);   //地点
        initSortPopupwindow();
    }

    @Override
    protected void initAdapter() {
        mAdapter = new MasterListAdapter(activity, mMasterList);
    }

    @Override
    protected void askDate(boolean needRefresh) {
        // A load-more still in flight belongs to the previous list, so its reply is dropped.
        mLoadMoreStale = isLoadMore;
        // needRefresh asks for the unfiltered first page with -1 ids and default sort. Until the
        // location popup exists, the filtered request is skipped and only the spinner is stopped.
        if (needRefresh) {
            MasterRequests.getMasterList(activity, this, -1, "default", -1, -1, -1);
        } else if (mLocationSelectPopupwindow == null) {
            srl_refresh_layout.setRefreshing(false);
        } else {
            // Filters come from the selected type, the selected sort and the location popup's
            // chosen ids.
            MasterRequests.getMasterList(activity, this, mTypeList.get(mTypePosition).getId(), mSortList.get(mSortPosition).getSort_tag(), mLocationSelectPopupwindow.getProvinceId(), mLocationSelectPopupwindow.getCityId(), mLocationSelectPopupwindow.getDistrictId());
        }
    }

    @Override
    protected void loadMore() {
        // The offset is the number of rows already loaded: with 20 rows shown, the next page
        // starts at 20. No request is sent while another load-more is pending or before the
        // location popup exists.
        if (!isLoadMore && mLocationSelectPopupwindow != null) {
            isLoadMore = true;
            MasterRequests.getMasterListMore(activity, this, mTypeList.get(mTypePosition).getId(), mSortList.get(mSortPosition).getSort_tag(), mLocationSelectPopupwindow.getProvinceId(), mLocationSelectPopupwindow.getCityId(), mLocationSelectPopupwindow.getDistrictId(), mMasterList.size());
        }
    }


    @Override
    protected void initSortPopupwindow() {
        // The null guard keeps repeated calls from adding the sort entries twice. Entry 0 is
        // selected by default and uses the "default" tag, matching the unfiltered request.
        if (mSortSelectPopupwindow == null) {
            mSortList.add(0, new BussinessSortModel(true, "默认排序", "default"));
            mSortList.add(new BussinessSortModel(false, "预定最多", "booking"));
            mSortList.add(new BussinessSortModel(false, "浏览最多", "view"));
            mSortSelectPopupwindow = new SortSelectPopupwindow(activity, mSortList, this);
            mSortSelectPopupwindow.setOnDismissListener(this);
        }
    }

    protected void initTypePopupwindow() {
        if (mTypeSelectPopupwindow == null) {
            // The selected "all" entry is inserted at position 0 with id -1, the same id the
            // unfiltered request sends.
            mTypeList.add(0, new BussinessTypeModel(true, "全部类别", -1));
            mTypeSelectPopupwindow = new TypeSelectPopupwindow(activity, mTypeList, this);
            mTypeSelectPopupwindow.setOnDismissListener(this);
        }
    }
}
