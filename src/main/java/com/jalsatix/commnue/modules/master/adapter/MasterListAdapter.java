/*
 * Thin FlexibleAdapter over MasterItemViewModel items that passes the activity to the library as
 * its listeners argument and uses positions as item ids.
 */
package com.jalsatix.commnue.modules.master.adapter;

import android.app.Activity;

import com.jalsatix.commnue.modules.master.viewmodels.MasterItemViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class MasterListAdapter extends FlexibleAdapter<MasterItemViewModel> {
    public MasterListAdapter(Activity activity, List<MasterItemViewModel> items) {
        super(items, activity);
    }

    /**
     * Returning the position means ids are not stable across inserts, removals or moves.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
