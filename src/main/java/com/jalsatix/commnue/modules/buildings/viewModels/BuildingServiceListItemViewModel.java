/*
 * Adapter item for one building service. It builds a BuildingServiceListItemViewHolder from the
 * inflated service icon layout and defines identity by service id, so the adapter can match
 * entries across updates.
 */
package com.jalsatix.commnue.modules.buildings.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.BuildingServiceModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.viewHolders.BuildingServiceListItemViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class BuildingServiceListItemViewModel extends BaseViewModel<BuildingServiceListItemViewHolder, BuildingServiceModel> {

    public BuildingServiceListItemViewModel(Activity activity, BuildingServiceModel model) {
        super(activity, model);
    }

    @Override
    public boolean equals(Object o) {
        // Only another service item can match; ids compare with ==, e.g. two wrappers of service
        // id 3 are equal, and a null model on either side gives false.
        if (o instanceof BuildingServiceListItemViewModel && item != null) {
            BuildingServiceModel building = ((BuildingServiceListItemViewModel) o).item;

            if (building != null) {
                return item.getId() == building.getId();
            }
        }

        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_building_service_icon;
    }

    @Override
    protected BuildingServiceListItemViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {

        return new BuildingServiceListItemViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter);

    }
}
