/*
 * Adapter item for one selectable city. It builds an OptionCitiesViewHolder from the inflated city
 * layout and defines identity by city id through getCityId.
 */
package com.jalsatix.commnue.modules.buildings.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.CityModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.viewHolders.OptionCitiesViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class OptionCitiesViewModel extends BaseViewModel<OptionCitiesViewHolder, CityModel> {

    public OptionCitiesViewModel(Activity activity, CityModel item) {
        super(activity, item);
    }

    @Override
    public boolean equals(Object o) {

        // Equal only when both are city items with the same id; this item's own model must be
        // non-null.
        return o instanceof OptionCitiesViewModel && item != null ? getCityId() == ((OptionCitiesViewModel) o).getCityId() : false;
    }

    public int getCityId(){
        // Returns -1 when there is no model, so the comparison above can still run when the other
        // item's model is null.
        return item == null ? -1 : item.getId();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_option_city;
    }

    @Override
    protected OptionCitiesViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new OptionCitiesViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, false);
    }
}
