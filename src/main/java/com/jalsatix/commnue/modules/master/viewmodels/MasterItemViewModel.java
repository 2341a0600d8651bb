/*
 * Wraps a MasterItemModel as a list entry that inflates hcs_item_master into a
 * MasterItemViewHolder, and treats two entries as equal when their models share an id.
 */
package com.jalsatix.commnue.modules.master.viewmodels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.master.models.MasterItemModel;
import com.jalsatix.commnue.modules.master.viewholders.MasterItemViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MasterItemViewModel extends BaseViewModel<MasterItemViewHolder, MasterItemModel> {


    public MasterItemViewModel(Activity activity, MasterItemModel item) {
        super(activity, item);
        setEnabled(true);
    }

    @Override
    protected MasterItemViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // The parent supplies layout parameters, but the view is not attached, since the adapter
        // adds it itself; the holder is created without a sticky header.
        return new MasterItemViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, false);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses the id only, so two entries with null items both report -1 and compare
        // equal.
        return obj instanceof MasterItemViewModel &&
                getItemId() == ((MasterItemViewModel) obj).getItemId();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hcs_item_master;
    }

    public int getItemId() {
        // -1 stands for a missing item.
        return item == null ? -1 : item.getId();
    }
}
