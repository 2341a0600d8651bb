/*
 * Adapter item for one room type of a building. It builds a BuildingRoomTypeListItemViewHolder
 * from the inflated layout and defines identity by room type id. It uses the same layout resource
 * as the building service item, so both kinds of entry share one row design.
 */
package com.jalsatix.commnue.modules.buildings.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.BuildingRoomTypeModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.viewHolders.BuildingRoomTypeListItemViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class BuildingRoomTypeListItemViewModel extends BaseViewModel<BuildingRoomTypeListItemViewHolder, BuildingRoomTypeModel> {

    public BuildingRoomTypeListItemViewModel(Activity activity, BuildingRoomTypeModel model) {
        super(activity, model);
    }

    @Override
    public boolean equals(Object o) {
        // Only another room type item can match, never a service item with the same id; a null
        // model on either side gives false.
        if (o instanceof BuildingRoomTypeListItemViewModel && item != null) {
            BuildingRoomTypeModel building = ((BuildingRoomTypeListItemViewModel) o).item;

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
    protected BuildingRoomTypeListItemViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {

        return new BuildingRoomTypeListItemViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter);

    }
}
