/*
 * Holds business item view models in a FlexibleAdapter tied to the given activity and adds only
 * its own id rule.
 */
package com.jalsatix.commnue.modules.bussiness.adapter;

import android.app.Activity;

import com.jalsatix.commnue.modules.bussiness.viewmodels.BussinessItemViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class BussinessListAdapter extends FlexibleAdapter<BussinessItemViewModel> {

    public BussinessListAdapter(Activity activity, List<BussinessItemViewModel> items) {
        super(items, activity);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
