/*
 * A list item for a FetchMoreBeansModel that is drawn with the item_get_more_beans_new layout in a
 * NewFetchMoreBeansItemViewHolder. Unlike the record items, it is not keyed by id; two of these
 * items count as equal when their models have equal titles.
 */
package com.jalsatix.commnue.modules.redBeans.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.redBeans.model.FetchMoreBeansModel;
import com.jalsatix.commnue.modules.redBeans.viewHolders.NewFetchMoreBeansItemViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class FetchMoreBeansRecordItemViewModel extends BaseViewModel<NewFetchMoreBeansItemViewHolder, FetchMoreBeansModel> {
    public FetchMoreBeansRecordItemViewModel(Activity activity, FetchMoreBeansModel item) {
        super(activity, item);
    }

    @Override
    protected NewFetchMoreBeansItemViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup viewGroup) {
        return new NewFetchMoreBeansItemViewHolder(inflater.inflate(getLayoutRes(), viewGroup, false), activity, adapter, false);
    }

    @Override
    public boolean equals(Object o) {
        boolean res = false;
        // Returns false for any other item type and for an item whose own model is null.
        if (o instanceof FetchMoreBeansRecordItemViewModel && item != null) {
            FetchMoreBeansModel rightItem = ((FetchMoreBeansRecordItemViewModel)o).item;
            // Only the title is compared, so two models with the same title and different other
            // fields count as the same item.
            res = item.getTitle().equals(rightItem.getTitle());
        }
        return res;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_get_more_beans_new;
    }
}
