/*
 * Wraps a CommunitiesFilter as a list row with a radio-style layout and builds its view holder.
 * The holder gets the activity, the adapter and the filter-change listener, so a choice made in
 * the row can be reported back to the owner. Rows are matched by filter name.
 */
package com.jalsatix.commnue.modules.buildings.viewModels;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.OnFilterChangedListener;
import com.jalsatix.commnue.modules.buildings.models.CommunitiesFilter;
import com.jalsatix.commnue.modules.buildings.viewHolders.RadioFilterViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class RadioFilterViewModel extends BaseViewModel<RadioFilterViewHolder, CommunitiesFilter> {

    /**
     * Handed unchanged to every view holder this model creates; the model never calls it itself.
     */
    private OnFilterChangedListener filterChangedListener;

    public RadioFilterViewModel(Activity activity, CommunitiesFilter item, OnFilterChangedListener filterChangedListener) {
        super(activity, item);
        this.filterChangedListener = filterChangedListener;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if(o instanceof RadioFilterViewModel && item != null) {
            CommunitiesFilter rightItem = ((RadioFilterViewModel) o).item;
            if(rightItem != null) {
                result = TextUtils.equals(item.getName(), rightItem.getName());
            }
        }

        return result;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_radio_filter;
    }

    @Override
    protected RadioFilterViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new RadioFilterViewHolder(
                inflater.inflate(getLayoutRes(), parent, false),
                activity,
                adapter,
                filterChangedListener
        );
    }
}
