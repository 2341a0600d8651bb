/*
 * Displays OrderModel entries in a RecyclerView using the item_order layout and OrderViewHolder,
 * one row per entry of the caller's list, which is held by reference. Binding sets the row's model
 * on the holder and then has it update its view.
 */
package com.jalsatix.commnue.modules.orders.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.OrderModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.orders.viewHolders.OrderViewHolder;
import com.jalsatix.commnue.utils.CollectionUtils;

import java.util.List;

public class OrdersAdapter extends RecyclerView.Adapter<OrderViewHolder> {
    /**
     * The single view type used for all rows, which lets any recycled OrderViewHolder be reused at
     * any position.
     */
    private static final int ORDER_VIEW = 0x1;

    private Activity activity;
    private LayoutInflater inflater;
    private final List<OrderModel> items;

    public OrdersAdapter(Activity activity, List<OrderModel> items) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        this.items = items;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(inflater.inflate(R.layout.item_order, parent, false), activity);
    }

    @Override
    public int getItemViewType(int position) {
        return ORDER_VIEW;
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        // setModel comes before updateView on the same holder. A position that
        // CollectionUtils.validPosition rejects sends null to the holder.
        holder.setModel(getItem(position));
        holder.updateView();
    }

    protected OrderModel getItem(int position) {
        return !CollectionUtils.validPosition(items, position) ? null : items.get(position);
    }

    @Override
    public int getItemCount() {
        // CollectionUtils.size supplies the row count from the stored list, so items added to that
        // list show only after the adapter is notified.
        return CollectionUtils.size(items);
    }
}
