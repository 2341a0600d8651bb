/*
 * Specialises the business home screen into a list of community entries filtered by location and
 * sort order. RequestsTabData asks for master locations first. When they arrive, onSuccess fills
 * mLocationList and builds the location popup, and list requests depend on that popup. Replies
 * come back as strings and are told apart only by tag. A first page replaces mCommunitiesList
 * through updateList, and a load-more page is appended through addteList with the current list
 * size as offset. isLoadMore allows one load-more at a time, and mLoadMoreStale drops a page that
 * was in flight when a new list request started. The business type row is hidden, and three fixed
 * sort options are supplied here.
 */
package com.jalsatix.commnue.modules.buildings.fragments;

import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.google.gson.reflect.TypeToken;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.SandboxSharedPreferences;
import com.jalsatix.commnue.modules.bussiness.fragment.FragmentBussinessHome;
import com.jalsatix.commnue.modules.bussiness.models.BussinessSortModel;
import com.jalsatix.commnue.modules.bussiness.models.BussinessTypeModel;
import com.jalsatix.commnue.modules.bussiness.models.LocationModel;
import com.jalsatix.commnue.modules.bussiness.view.SortSelectPopupwindow;
import com.jalsatix.commnue.modules.bussiness.view.TypeSelectPopupwindow;
import com.jalsatix.commnue.modules.main.adapter.NewHotSpaceAdapter;
import com.jalsatix.commnue.modules.main.model.NewDashBoardCommunititesModel;
import com.jalsatix.commnue.network.serverRequests.MasterRequests;
import com.jalsatix.commnue.network.serverRequests.NewDashBoardRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热门位置主页Fragment
 */
public class FragmentCommunitiesHome extends FragmentBussinessHome {

    private ArrayList<NewDashBoardCommunititesModel> mCommunitiesList = new ArrayList<>();

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

        if ("tag_master_locationg".equals(tag)) {

            ArrayList<LocationModel> lLocationList = SandboxApp.GSON.fromJson(response, new TypeToken<ArrayList<LocationModel>>() {
            }.getType());

            // Locations replace the contents of mLocationList.
            mLocationList.clear();
            mLocationList.addAll(lLocationList);

            // The popup is built only after mLocationList is filled, so it sees the fetched
            // locations.
            initLocationPopupwindow();

            checkTebLoad();

        } else if ("get_communities".equals(tag)) {

            // The TypeToken here comes from a different package than the imported one used for
            // locations.
            ArrayList<NewDashBoardCommunititesModel> lNewDashBoardCommunititesList = SandboxApp.GSON.fromJson(response, new com.google.gson.jpush.reflect.TypeToken<ArrayList<NewDashBoardCommunititesModel>>() {
            }.getType());

            // The empty view follows the size of the first page only; appended pages never change
            // it.
            if (lNewDashBoardCommunititesList.size() <= 0) {
                ViewController.showView(ll_empty);
            } else {
                ViewController.hideView(ll_empty);
            }

            updateList(lNewDashBoardCommunititesList);

        } else if ("get_communities_more".equals(tag)) {

            ArrayList<NewDashBoardCommunititesModel> lNewDashBoardCommunititesList = SandboxApp.GSON.fromJson(response, new com.google.gson.jpush.reflect.TypeToken<ArrayList<NewDashBoardCommunititesModel>>() {
            }.getType());

            // The flag is cleared before the stale check, so a dropped page does not block the
            // next loadMore.
            isLoadMore = false;
            // Example: loadMore sets isLoadMore, then a pull to refresh reaches askDate, which
            // copies true into mLoadMoreStale. When the old page arrives it is discarded instead
            // of being appended to the new list.
            if (mLoadMoreStale) {
                mLoadMoreStale = false;
                return;
            }

            addteList(lNewDashBoardCommunititesList);
        }
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        setTitle(R.string.hcs_new_dashboard_main_hot_space);
        // Only the type filter row is hidden; the location and sort controls stay.
        ViewController.hideView(rl_bussiness_type);
    }

    @Override
    public void RequestsTabData() {
        // Sort options are ready before any list request, since askDate and loadMore read
        // mSortList at mSortPosition.
        MasterRequests.getMasterLocation(activity, this);
        initSortPopupwindow();
    }

    @Override
    protected void initAdapter() {
        // The adapter wraps mCommunitiesList directly, so updateList and addteList only change
        // that list and notify.
        mAdapter = new NewHotSpaceAdapter(mCommunitiesList, activity, null);
    }

    @Override
    protected void askDate(boolean lIsRefresh) {
        // A load-more still in flight belongs to the previous list, so its reply is dropped.
        mLoadMoreStale = isLoadMore;
        // A refresh sends only the coordinates, with an empty sort tag and -1 for the province,
        // city and district ids, ignoring the popup selections.
        if (lIsRefresh) {
            NewDashBoardRequest.getCommunities(activity, this,
                    SandboxSharedPreferences.getInstance(activity).getLocationModel().getLatitude(),
                    SandboxSharedPreferences.getInstance(activity).getLocationModel().getLongitude(),
                    "", -1, -1, -1);
        } else if (mLocationSelectPopupwindow == null) {
            // Until the locations reply has built the popup, there is nothing to filter by, so the
            // spinner just stops.
            srl_refresh_layout.setRefreshing(false);
        } else {
            // mSortPosition must index mSortList.
            NewDashBoardRequest.getCommunities(activity, this,
                    SandboxSharedPreferences.getInstance(activity).getLocationModel().getLatitude(),
                    SandboxSharedPreferences.getInstance(activity).getLocationModel().getLongitude(),
                    mSortList.get(mSortPosition).getSort_tag(),
                    mLocationSelectPopupwindow.getProvinceId(),
                    mLocationSelectPopupwindow.getCityId(),
                    mLocationSelectPopupwindow.getDistrictId());
        }
    }

    @Override
    protected void loadMore() {
        // Nothing is sent before the location popup exists or while another load-more is pending.
        if (!isLoadMore && mLocationSelectPopupwindow != null) {
            isLoadMore = true;

            // The offset is the number of rows already held. For example, with 20 rows loaded the
            // request asks for rows from position 20.
            NewDashBoardRequest.getMoreCommunities(activity, this,
                    SandboxSharedPreferences.getInstance(activity).getLocationModel().getLatitude(),
                    SandboxSharedPreferences.getInstance(activity).getLocationModel().getLongitude(),
                    mSortList.get(mSortPosition).getSort_tag(),
                    mLocationSelectPopupwindow.getProvinceId(),
                    mLocationSelectPopupwindow.getCityId(),
                    mLocationSelectPopupwindow.getDistrictId(),
                    mCommunitiesList.size());
        }
    }

    @Override
    protected void initSortPopupwindow() {
        if (null == mSortSelectPopupwindow) {
            // The null guard makes sure the three options are added only once. The default entry
            // goes to index 0 with an empty sort tag and the first argument true.
            mSortList.add(0, new BussinessSortModel(true, "默认排序", ""));
            mSortList.add(new BussinessSortModel(false, "购买最多", "purchase"));
            mSortList.add(new BussinessSortModel(false, "浏览最多", "view"));
            mSortSelectPopupwindow = new SortSelectPopupwindow(activity, mSortList, this);
            mSortSelectPopupwindow.setOnDismissListener(this);
        }
    }

    protected void initTypePopupwindow() {
        if (null == mTypeSelectPopupwindow) {
            // Same pattern for types: a single default entry at index 0 with an empty tag, added
            // once.
            mTypeList.add(0, new BussinessTypeModel(true, "全部类别", ""));
            mTypeSelectPopupwindow = new TypeSelectPopupwindow(activity, mTypeList, this);
            mTypeSelectPopupwindow.setOnDismissListener(this);
        }
    }

    public void updateList(ArrayList<NewDashBoardCommunititesModel> pNewDashBoardCommunititesList) {
        // Ends a pull-to-refresh animation if one is running.
        if (srl_refresh_layout.isRefreshing()) {
            srl_refresh_layout.setRefreshing(false);
        }

        mCommunitiesList.clear();
        mCommunitiesList.addAll(pNewDashBoardCommunititesList);
        mAdapter.notifyDataSetChanged();
        // After replacement the view scrolls back to the first row.
        rv_items.smoothScrollToPosition(0);
    }

    private void addteList(ArrayList<NewDashBoardCommunititesModel> pNewDashBoardCommunititesList) {
        if (srl_refresh_layout.isRefreshing()) {
            srl_refresh_layout.setRefreshing(false);
        }

        // A null or empty page sets endOfListReached instead of appending anything.
        if (pNewDashBoardCommunititesList != null
                && pNewDashBoardCommunititesList.size() != 0) {
            mCommunitiesList.addAll(pNewDashBoardCommunititesList);
            mAdapter.notifyDataSetChanged();
        } else {
            endOfListReached = true;
        }
    }
}
