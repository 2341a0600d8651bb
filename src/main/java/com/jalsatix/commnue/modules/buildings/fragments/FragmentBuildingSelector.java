/*
 * Lets the user pick one building by filling in the hooks of the generic list fragment.
 * requestData sends a single buildings request tagged TAG_GET_ITEMS, parseArray turns the JSON
 * reply into BuildingModels, and makeViewModel wraps each model for SelectableBuildingsAdapter.
 * Every load-more request is completed at once, so no second page is ever requested.
 */
package com.jalsatix.commnue.modules.buildings.fragments;

import android.os.Bundle;

import com.caltevan.models.BuildingModel;
import com.caltevan.network.parsers.LocationsParser;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.adapters.SelectableBuildingsAdapter;
import com.jalsatix.commnue.modules.buildings.viewModels.SelectableBuildingViewModel;
import com.jalsatix.commnue.network.serverRequests.LocationsRequests;
import com.jalsatix.commnue.ui.fragments.FragmentBaseList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Building picker. A tapped row (SelectableBuildingViewHolder) ends the host with result code 4
 * and the BuildingModel in the "buildings" extra.
 */
public class FragmentBuildingSelector extends
        FragmentBaseList<SelectableBuildingsAdapter, SelectableBuildingViewModel, BuildingModel> {

    public FragmentBuildingSelector() {
    }

    /**
     * The picker takes no arguments.
     */
    public static Bundle makeArguments() {
        return new Bundle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_selector;
    }

    @Override
    protected SelectableBuildingsAdapter makeAdapter() {
        // The adapter starts with an empty list of view models. Rows only appear after a reply has
        // been parsed and wrapped by makeViewModel.
        return new SelectableBuildingsAdapter(new ArrayList<SelectableBuildingViewModel>());
    }

    @Override
    protected int getEmptyListViewId() {
        // No empty-list view id is given here, so 0 is returned.
        return 0;
    }

    @Override
    protected void requestData() {
        // This fragment is passed in as the receiver of the reply. TAG_GET_ITEMS marks the reply
        // as belonging to this list request.
        LocationsRequests.getBuildings(context, this, TAG_GET_ITEMS);
    }

    /**
     * The whole list comes in one reply.
     */
    @Override
    protected void loadMoreData() {
        adapter.onLoadMoreComplete(null);
    }

    @Override
    protected List<BuildingModel> parseArray(JSONArray response) {
        return LocationsParser.parseBuilding(response);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set in onResume rather than once, so it is put back each time the fragment
        // returns to the front.
        setTitle(R.string.modui2_select_building);
    }

    @Override
    protected SelectableBuildingViewModel makeViewModel(BuildingModel model) {
        return new SelectableBuildingViewModel(activity, model);
    }
}
