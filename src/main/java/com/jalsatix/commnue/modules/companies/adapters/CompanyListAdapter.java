package com.jalsatix.commnue.modules.companies.adapters;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

/**
 * Thin FlexibleAdapter over the given items, built with the activity; item ids are positions, so
 * they follow slots rather than particular items.
 */
public class CompanyListAdapter extends FlexibleAdapter<AbstractFlexibleItem> {
    public CompanyListAdapter(Activity activity, List<AbstractFlexibleItem> items) {
        super(items, activity);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
