/*
 * Presents a BuildingModel as a selectable list row: it names the row layout, creates the matching
 * view holder with the activity and adapter, and identifies rows by building id.
 */
package com.jalsatix.commnue.modules.buildings.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.BuildingModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.viewHolders.SelectableBuildingViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class SelectableBuildingViewModel extends BaseViewModel<SelectableBuildingViewHolder, BuildingModel> {

    public SelectableBuildingViewModel(Activity activity, BuildingModel item) {
        super(activity, item);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SelectableBuildingViewModel
                && getBuildingId() == ((SelectableBuildingViewModel) o).getBuildingId();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_selectable_data;
    }

    @Override
    protected SelectableBuildingViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new SelectableBuildingViewHolder(
                inflater.inflate(getLayoutRes(), parent, false),
                activity,
                adapter
        );
    }

    /**
     * Returns -1 when no building is attached, so callers get a number rather than a null
     * dereference.
     */
    public int getBuildingId() {
        return item == null ? -1 : item.getId();
    }
}
