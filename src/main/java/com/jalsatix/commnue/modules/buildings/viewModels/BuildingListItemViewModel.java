/*
 * Adapter item for one building in the buildings list: it names the row layout, builds a
 * BuildingListItemViewHolder from that inflated layout, and defines identity by building id so the
 * adapter can match entries.
 */
package com.jalsatix.commnue.modules.buildings.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.BuildingModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.viewHolders.BuildingListItemViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class BuildingListItemViewModel extends BaseViewModel<BuildingListItemViewHolder, BuildingModel> {

    public BuildingListItemViewModel(Activity activity, BuildingModel model) {
        super(activity, model);
    }

    @Override
    public boolean equals(Object o) {
        // Only another BuildingListItemViewModel can match; ids compare with ==, e.g. two items
        // wrapping buildings with id 12 are equal, and a null model on either side gives false.
        if (o instanceof BuildingListItemViewModel && item != null) {
            BuildingModel building = ((BuildingListItemViewModel) o).item;

            if (building != null) {
                return item.getId() == building.getId();
            }
        }

        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_buildings_list;
    }

    @Override
    protected BuildingListItemViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {

        return new BuildingListItemViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter);

    }
}
