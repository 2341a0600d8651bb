/*
 * Shows shop products in a RecyclerView, one ShopProductInfoViewHolder per row built from the
 * item_shop_order_product layout. The adapter holds the list passed to the constructor or to
 * setItems by reference, so rows show whatever that list contains when they are bound.
 */
package com.jalsatix.commnue.modules.alerts.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.alerts.viewHolders.ShopProductInfoViewHolder;
import com.jalsatix.commnue.modules.shop.models.ShopProduct;
import com.jalsatix.commnue.ui.viewHolders.BaseViewHolder;
import com.jalsatix.commnue.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class ShopProductsAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Activity activity;
    private List<ShopProduct> items;
    private LayoutInflater inflater;

    public ShopProductsAdapter(Activity activity, List<ShopProduct> items) {

        this.activity = activity;
        this.items = items;

        inflater = LayoutInflater.from(this.activity);

    }

    @Override
    public int getItemViewType(int position) {
        // The base adapter returns 0, so every row shares one view type and onCreateViewHolder can
        // ignore viewType.
        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; parent is still
        // passed so the row gets its layout params.
        return new ShopProductInfoViewHolder(inflater.inflate(R.layout.item_shop_order_product, parent, false), activity);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // setModel runs before updateView so a recycled holder refreshes with this position's
        // product.
        holder.setModel(getItem(position));
        holder.updateView();
    }

    protected Serializable getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return !CollectionUtils.validPosition(items, position) ? null : items.get(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows its row slot, not its product, when the
        // list changes.
        return position;
    }

    public void setItems(List<ShopProduct> items) {
        this.items = items;
        // Redraws every row because the new list comes with no finer change information.
        notifyDataSetChanged();
    }
}
