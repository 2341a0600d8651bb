/*
 * Lists UsedRoomModel entries in a RecyclerView with one item_my_new_rooms row each, binding each
 * row through MyRoomViewHolder's setModel and then updateView. It holds the caller's list by
 * reference and shows a null list as empty.
 */
package com.jalsatix.commnue.modules.orders.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.UsedRoomModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.orders.viewHolders.MyRoomViewHolder;

import java.util.List;

public class MyRoomsAdapter extends RecyclerView.Adapter<MyRoomViewHolder> {
    private Activity activity;
    private LayoutInflater inflater;
    private final List<UsedRoomModel> items;

    public MyRoomsAdapter(Activity activity, List<UsedRoomModel> items) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        this.items = items;
    }

    @Override
    public MyRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyRoomViewHolder(inflater.inflate(R.layout.item_my_new_rooms, parent, false), activity);
    }

    /**
     * Returning the position as the view type gives every row its own type, so RecyclerView never
     * reuses a holder created for another position. onCreateViewHolder ignores the type and always
     * inflates the same layout; 20 rooms mean 20 distinct types.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(MyRoomViewHolder holder, int position) {
        holder.setModel(getItem(position));
        holder.updateView();
    }

    protected UsedRoomModel getItem(int position) {
        // A null list, or a position at or past size, gives null instead of an element.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which matches getItem returning null in that case.
        return items == null ? 0 : items.size();
    }
}
