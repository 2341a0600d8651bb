/*
 * Wraps one BuildingModel as a row in a FlexibleAdapter list of favorite buildings. makeViewHolder
 * inflates the buildings list layout without attaching it to the parent and builds a
 * FavoriteBuildingsViewHolder around it. bindViewHolder then gives that holder this wrapper and
 * its item and asks it to redraw. Equality rests only on the item ids, so two wrappers of the same
 * building match.
 */
package com.jalsatix.commnue.modules.favorites.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.BuildingModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.favorites.viewHolders.FavoriteBuildingsViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

/**
 * The type Favorite building view model.
 */
public class FavoriteBuildingViewModel extends BaseViewModel<FavoriteBuildingsViewHolder, BuildingModel> {

    /**
     * Instantiates a new Favorite building view model.
     *
     * @param activity the activity
     * @param item     the item
     */
    public FavoriteBuildingViewModel(Activity activity, BuildingModel item) {
        super(activity, item);
    }

    /**
     * Equal only when the other object is this type, both items are non-null and their ids match
     * with ==; a wrapper whose item is null equals nothing, not even itself.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof FavoriteBuildingViewModel &&
                item != null && ((FavoriteBuildingViewModel) o).item != null &&
                item.getId() == ((FavoriteBuildingViewModel) o).item.getId();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_buildings_list;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, FavoriteBuildingsViewHolder holder, int position, List payloads) {
        // The holder gets the wrapper and the item before updateView runs, because updateView
        // draws from them and a recycled holder would otherwise show its previous building.
        holder.setViewModel(this);
        holder.setModel(item);
        holder.updateView();
    }

    @Override
    protected FavoriteBuildingsViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // The inflated row is not attached here (false), since the adapter attaches it to the
        // parent itself.
        return new FavoriteBuildingsViewHolder(
                inflater.inflate(getLayoutRes(), parent, false),
                activity, adapter);
    }
}
