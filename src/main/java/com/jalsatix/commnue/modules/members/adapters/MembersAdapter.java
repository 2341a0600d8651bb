package com.jalsatix.commnue.modules.members.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.MemberModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.members.viewHolders.MembersViewHolder;

import java.util.List;

/**
 * RecyclerView adapter that shows one member per row with stable ids taken from the member's id.
 * For each position, the model is fetched, set on the holder, and then the holder redraws itself.
 * A null list counts as empty.
 */
public class MembersAdapter extends RecyclerView.Adapter<MembersViewHolder> {
    private LayoutInflater inflater;
    private Activity activity;
    private List<MemberModel> items;

    public MembersAdapter(Activity activity, List<MemberModel> items) {
        // Stable ids let RecyclerView keep track of rows by member id when the data changes.
        // getItemId has to return matching ids for this to work.
        setHasStableIds(true);
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public MembersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MembersViewHolder(inflater.inflate(R.layout.item_member, parent, false), activity);
    }

    @Override
    public void onBindViewHolder(MembersViewHolder holder, int position) {
        holder.setModel(getItem(position));
        holder.updateView();
    }

    protected MemberModel getItem(int position) {
        // Returns null once the position is at or beyond the list size.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        MemberModel model = getItem(position);
        // A missing model reports -1, the value RecyclerView uses as NO_ID.
        return model == null ? -1 : model.getId();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
