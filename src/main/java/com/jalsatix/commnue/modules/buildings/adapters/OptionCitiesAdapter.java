/*
 * Feeds city option view models into a FlexibleAdapter, keyed by city id instead of list position.
 */
package com.jalsatix.commnue.modules.buildings.adapters;

import android.support.annotation.NonNull;

import com.jalsatix.commnue.modules.buildings.viewModels.OptionCitiesViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class OptionCitiesAdapter extends FlexibleAdapter<OptionCitiesViewModel> {

    public OptionCitiesAdapter(@NonNull List<OptionCitiesViewModel> options) {
        super(options);
    }

    @Override
    public long getItemId(int position) {
        // The row's city id becomes its item id, so it moves with the option.
        return getItem(position).getCityId();
    }
}
