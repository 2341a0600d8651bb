/*
 * Binds a business item model to a list row for a FlexibleAdapter. It inflates the item layout
 * into a view holder and identifies rows by the model's id, so two view models count as equal when
 * their items share an id.
 */
package com.jalsatix.commnue.modules.bussiness.viewmodels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.bussiness.models.BussinessItemModel;
import com.jalsatix.commnue.modules.bussiness.viewholders.BussinessItemViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class BussinessItemViewModel extends BaseViewModel<BussinessItemViewHolder, BussinessItemModel> {

    @SuppressWarnings("ConstantConditions")
    public BussinessItemViewModel(Activity activity, BussinessItemModel item) {
        super(activity, item);
        // Every instance starts enabled as soon as it is built.
        setEnabled(true);
    }


    @Override
    protected BussinessItemViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // Inflates without attaching to the parent, which leaves the adapter's list to add the row
        // itself.
        return new BussinessItemViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, false);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BussinessItemViewModel && getItemId() == ((BussinessItemViewModel) o).getItemId();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hcs_item_bussiness;
    }

    public int getItemId() {
        // A missing item yields -1, so two view models built with null items compare equal in
        // equals.
        return item == null ? -1 : item.getId();
    }
}
