/*
 * Flexible adapter for the dashboard icon view models, adding nothing to the library's behaviour;
 * the item list must be non-null.
 */
package com.jalsatix.commnue.modules.dashboard.adapters;

import android.support.annotation.NonNull;

import com.jalsatix.commnue.modules.dashboard.viewModels.DashboardIconViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class DashboardIconsAdapter extends FlexibleAdapter<DashboardIconViewModel>{

    public DashboardIconsAdapter(@NonNull List<DashboardIconViewModel> items) {
        super(items);
    }
}
