package com.jalsatix.commnue.modules.buildings.fragments;

import android.os.Message;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.evaluations.requests.GetEvaluations;

/**
 * Every evaluation of one building, page by page (the detail tab shows only the first five).
 * Opened with makeArguments(buildingId) inherited from FragmentBuildingBaseEvaluationsList.
 */
public class FragmentBuildingEvaluationsList extends FragmentBuildingBaseEvaluationsList {

    public FragmentBuildingEvaluationsList() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.modui2_fragment_building_evaluations_list;
    }

    @Override
    protected int getAddEvaluationViewId() {
        return R.id.tv_add_evaluation;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.sb_buildings_detail_evaluations);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    protected void onEvaluationPosted() {
        rv_items.scrollToPosition(0);
        requestData();
        showWaitDialog();
    }

    @Override
    protected void requestData() {
        GetEvaluations.makeRequest(activity, this, TAG_GET_ITEMS, null, buildingId, ITEMS_PER_REQUEST, 0, 0.0f, 0.0f, false);
    }

    /**
     * The next page starts after the rows already listed.
     */
    @Override
    protected void loadMoreData() {
        GetEvaluations.makeRequest(activity, this, TAG_GET_MORE_ITEMS, null, buildingId, ITEMS_PER_REQUEST, getListedItemsCount(), 0.0f, 0.0f, false);
    }
}
