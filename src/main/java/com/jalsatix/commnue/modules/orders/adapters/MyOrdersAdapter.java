/*
 * Shows MyOrderItem models in a RecyclerView, one item_my_orders row per entry. The adapter stores
 * the caller's list by reference, so later changes to that list appear only after the caller
 * notifies the adapter. Each bind hands the row's model to MyOrderItemViewHolder and then asks the
 * holder to update its view.
 */
package com.jalsatix.commnue.modules.orders.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.orders.models.MyOrderItem;
import com.jalsatix.commnue.modules.orders.viewHolders.MyOrderItemViewHolder;
import com.jalsatix.commnue.utils.CollectionUtils;

import java.util.List;

public class MyOrdersAdapter extends RecyclerView.Adapter<MyOrderItemViewHolder> {
    /**
     * The single view type returned for every position, so all rows share one pool of recycled
     * holders.
     */
    private static final int MY_ORDER_ITEM = 0x1;

    private Activity activity;
    private LayoutInflater inflater;
    private final List<MyOrderItem> items;

    public MyOrdersAdapter(Activity activity, List<MyOrderItem> items) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        this.items = items;
    }

    @Override
    public MyOrderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyOrderItemViewHolder(inflater.inflate(R.layout.item_my_orders, parent, false), activity);
    }

    @Override
    public int getItemViewType(int position) {
        return MY_ORDER_ITEM;
    }

    @Override
    public void onBindViewHolder(MyOrderItemViewHolder holder, int position) {
        // The model is set before updateView is called on the same holder. A position that getItem
        // rejects passes null into setModel.
        holder.setModel(getItem(position));
        holder.updateView();
    }

    protected MyOrderItem getItem(int position) {
        // Returns null whenever CollectionUtils.validPosition rejects the position; otherwise
        // returns the list element.
        return !CollectionUtils.validPosition(items, position) ? null : items.get(position);
    }

    @Override
    public int getItemCount() {
        // The count comes from the stored list reference, so it reflects that list's size at the
        // time RecyclerView asks.
        return CollectionUtils.size(items);
    }
}
