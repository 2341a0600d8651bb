/*
 * Adapter item that wraps one data model and draws it through a BaseFlexibleViewHolder.
 * createViewHolder delegates to the subclass's makeViewHolder. On each bind the item is handed to
 * the holder, which then redraws from getModel.
 */
package com.jalsatix.commnue.ui.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.io.Serializable;
import java.util.List;

public abstract class BaseViewModel<VH extends BaseFlexibleViewHolder, DM extends Serializable> extends AbstractFlexibleItem<VH> {
    protected Activity activity;
    protected DM item;

    public BaseViewModel(Activity activity, DM item) {
        this.activity = activity;
        // This model goes to the holder on every bind; FragmentBaseList.getListedItemsCount builds
        // one with null here.
        this.item = item;
    }

    protected abstract VH makeViewHolder(FlexibleAdapter adapter, LayoutInflater layoutInflater,
                                         ViewGroup parent);

    @Override
    public VH createViewHolder(FlexibleAdapter adapter, LayoutInflater layoutInflater, ViewGroup parent) {
        return makeViewHolder(adapter, layoutInflater, parent);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, VH holder, int position, List payloads) {
        // setModel must come before updateView so the redraw reads this item. Position and
        // payloads are ignored, so every bind redraws in full.
        holder.setModel(item);
        holder.updateView();

    }

}
