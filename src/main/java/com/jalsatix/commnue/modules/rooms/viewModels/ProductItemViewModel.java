/*
 * Wraps a plain room product for a FlexibleAdapter list, inflating item_room_list into a
 * ProductListItemViewHolder and matching wrappers by product id.
 */
package com.jalsatix.commnue.modules.rooms.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.ProductModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.rooms.viewHolders.ProductListItemViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * Model wrapper for ProductModel entity class.
 */
public class ProductItemViewModel extends BaseProductItemViewModel<ProductListItemViewHolder> {

    public ProductItemViewModel(Activity activity, ProductModel item) {
        super(activity, item);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_room_list;
    }

    @Override
    protected ProductListItemViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // The layout comes from getLayoutRes, so changing that method also changes what this
        // holder inflates.
        return new ProductListItemViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter);
    }

    @Override
    public boolean equals(Object object) {
        // A null item on this side, or any other wrapper type, makes the result false.
        if (object instanceof ProductItemViewModel && item != null) {
            ProductModel productModel = (ProductModel) ((ProductItemViewModel) object).item;
            // The other wrapper must also hold a non-null product, and a match needs only equal
            // getId values.
            return productModel != null && item.getId() == productModel.getId();
        }
        return false;
    }
}
