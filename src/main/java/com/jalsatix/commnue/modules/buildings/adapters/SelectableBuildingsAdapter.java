/*
 * Feeds selectable building view models into a FlexibleAdapter, keyed by building id rather than
 * list position.
 */
package com.jalsatix.commnue.modules.buildings.adapters;

import android.support.annotation.NonNull;

import com.jalsatix.commnue.modules.buildings.viewModels.SelectableBuildingViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class SelectableBuildingsAdapter extends FlexibleAdapter<SelectableBuildingViewModel> {
    public SelectableBuildingsAdapter(@NonNull List<SelectableBuildingViewModel> options) {
        super(options);
    }

    @Override
    public long getItemId(int position) {
        // Each row's item id is its building id, so the id follows the building when rows shift.
        return getItem(position).getBuildingId();
    }
}
