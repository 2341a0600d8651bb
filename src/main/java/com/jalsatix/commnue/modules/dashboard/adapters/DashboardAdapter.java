/*
 * Flexible adapter for the dashboard's mixed item list, built from the activity and items.
 */
package com.jalsatix.commnue.modules.dashboard.adapters;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class DashboardAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

    public DashboardAdapter(Activity activity, List<AbstractFlexibleItem> items
    ) {
        super(items, activity
        );
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever items are inserted, removed or
        // moved.
        return position;
    }
}
