/*
 * Shows a list of buildings in a swipe-to-refresh RecyclerView, with a separate view shown when
 * the list is empty. The fragment never loads data itself: onCreate, onResume and a swipe only
 * tell the registered OnBuildingListRefreshListener, so rows arrive only when updateBuildingList
 * is called from outside. updateBuildingList rebuilds buildingViewModels, wrapping each
 * BuildingModel with getAdapterViewItem, and then refreshList stops the spinner and hands that
 * same list to the adapter. findViews must have run before setListeners or enableViews, because
 * both use srl_refresh_layout without a null check.
 */
package com.jalsatix.commnue.modules.buildings.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.BuildingModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.BuildingList;
import com.jalsatix.commnue.modules.buildings.adapters.BuildingListAdapter;
import com.jalsatix.commnue.modules.buildings.viewModels.BuildingListItemViewModel;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.CollectionUtils;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentBuildingsList extends BaseFragment implements BuildingList, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public interface OnBuildingListRefreshListener {
        void onBuildingListRefresh();

        void onBuildingListCreate();

        void onBuildingListResume();
    }

    /**
     * Optional callback target. Each lifecycle or refresh event is skipped while it is null.
     */
    private OnBuildingListRefreshListener onBuildingListRefresh;

    /**
     * Set this before the fragment's onCreate runs, or the onBuildingListCreate call is missed.
     */
    public void setOnBuildingListRefresh(OnBuildingListRefreshListener onBuildingListRefresh) {
        this.onBuildingListRefresh = onBuildingListRefresh;
    }

    /**
     * List<AbstractFlexibleItem> adapter
     */
    private BuildingListAdapter adapter;

    /**
     * adapter data source
     */
    private final List<AbstractFlexibleItem> buildingViewModels = new ArrayList<>();

    /**
     * Swipe refresh layout
     */
    private SwipeRefreshLayout srl_refresh_layout;

    /**
     * Recycler View
     */
    private RecyclerView rv_items;

    /**
     * View show when buidling list is empty
     */
    private View relative_list_empty;

    /**
     * make buildings arguments
     */
    public static Bundle makeArguments() {
        // The fragment reads no arguments, so the bundle is empty.
        return new Bundle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sb_fragment_locations_list;
    }

    /**
     * Show Circle Refresh Animation
     */
    public void initShowRefreshAnimation() {
        if (srl_refresh_layout != null) {
            // Places the spinner's travel between 0 and 100 pixels from the top before showing it,
            // so refreshing can be started from code rather than by a swipe.
            srl_refresh_layout.setProgressViewOffset(false, 0, 100);
            srl_refresh_layout.setRefreshing(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onBuildingListRefresh != null) {
            onBuildingListRefresh.onBuildingListCreate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (onBuildingListRefresh != null) {
            onBuildingListRefresh.onBuildingListResume();
        }
    }

    @Override
    protected void findViews(View view) {
        srl_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        relative_list_empty = view.findViewById(R.id.relative_list_empty);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        // The adapter gets the buildingViewModels list itself, so later changes to that list reach
        // it through refreshList.
        adapter = new BuildingListAdapter(activity, buildingViewModels);
        rv_items.setLayoutManager(new LinearLayoutManager(activity));
        rv_items.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        srl_refresh_layout.setOnRefreshListener(this);
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {
    }

    @Override
    public void updateBuildingList(List<BuildingModel> buildingModelList, int cityId, boolean isNewest) {
        // Clearing first means an empty or null input leaves no old rows behind, and the empty
        // view is shown in their place.
        buildingViewModels.clear();
        if (CollectionUtils.isEmpty(buildingModelList)) {
            refreshList();
            ViewController.setVisible(true, relative_list_empty);
            return;
        }

        ViewController.setVisible(false, relative_list_empty);

        // Rows keep the input order, one view model per building.
        for (int i = 0; i < buildingModelList.size(); i++) {
            BuildingModel buildingModel = buildingModelList.get(i);
            buildingViewModels.add(getAdapterViewItem(buildingModel));
        }

        refreshList();
    }

    /**
     * This is public and non-final, so overriding it changes the row type that updateBuildingList
     * builds.
     */
    public AbstractFlexibleItem getAdapterViewItem(BuildingModel buildingModel) {
        return new BuildingListItemViewModel(activity, buildingModel);
    }

    @Override
    public void refreshList() {
        // Both null checks let refreshList be called before findViews without failing.
        if (srl_refresh_layout != null) {
            srl_refresh_layout.setRefreshing(false);
        }
        if (adapter != null) {
            adapter.updateDataSet(buildingViewModels);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onRefresh() {
        // A swipe only forwards the event. The spinner keeps turning until refreshList or
        // enableViews stops it.
        if (onBuildingListRefresh != null) {
            onBuildingListRefresh.onBuildingListRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void enableViews() {
        super.enableViews();
        // Stops a spinner that may still be running from a swipe or from initShowRefreshAnimation.
        srl_refresh_layout.setRefreshing(false);
    }

}
