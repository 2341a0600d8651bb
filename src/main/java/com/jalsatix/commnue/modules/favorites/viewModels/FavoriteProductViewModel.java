/*
 * Wraps one ProductModel as a row in a FlexibleAdapter list of favorite products, drawn with the
 * room list layout. makeViewHolder inflates that layout unattached and builds a
 * FavoriteProductViewHolder. bindViewHolder then hands the holder this wrapper and its item before
 * asking it to redraw. Two wrappers are equal when their items share an id.
 */
package com.jalsatix.commnue.modules.favorites.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.ProductModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.favorites.viewHolders.FavoriteProductViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

/**
 * The type Favorite product view model.
 */
public class FavoriteProductViewModel extends BaseViewModel<FavoriteProductViewHolder, ProductModel> {

    /**
     * Instantiates a new Favorite product view model.
     *
     * @param activity the activity
     * @param item     the item
     */
    public FavoriteProductViewModel(Activity activity, ProductModel item) {
        super(activity, item);
    }

    @Override
    public boolean equals(Object o) {
        // A null item on either side makes the result false, even when the other object is this
        // same wrapper.
        return o instanceof FavoriteProductViewModel &&
                item != null && ((FavoriteProductViewModel) o).item != null &&
                item.getId() == ((FavoriteProductViewModel) o).item.getId();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_room_list;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, FavoriteProductViewHolder holder, int position, List payloads) {
        // The holder needs the wrapper and model set before updateView, since a recycled holder
        // still carries the previous product.
        holder.setViewModel(this);
        holder.setModel(item);
        holder.updateView();
    }

    @Override
    protected FavoriteProductViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new FavoriteProductViewHolder(
                inflater.inflate(getLayoutRes(), parent, false),
                activity, adapter);
    }

}
