/*
 * RecyclerView adapter for the list of members being added. Each row is bound with its own member
 * and also receives the member in the row just above it, so the holder can look at the two
 * together. A null list counts as empty.
 */
package com.jalsatix.commnue.modules.members.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.MemberModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.members.viewHolders.AddMemberViewHolder;
import com.jalsatix.commnue.ui.activities.BaseActivity;

import java.util.List;

public class AddMembersAdapter extends RecyclerView.Adapter<AddMemberViewHolder> {
    private LayoutInflater inflater;
    private BaseActivity baseActivity;
    private List<MemberModel> items;

    public AddMembersAdapter(BaseActivity baseActivity, List<MemberModel> items) {
        this.baseActivity = baseActivity;
        this.inflater = LayoutInflater.from(baseActivity);
        this.items = items;
    }

    @Override
    public AddMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddMemberViewHolder(inflater.inflate(R.layout.add_member_list_item_view, parent, false), baseActivity);
    }

    @Override
    public void onBindViewHolder(AddMemberViewHolder holder, int position) {
        holder.setModel(getItem(position));
        // Gives the holder the previous row's member. At position 0 this is getItem(-1), which
        // returns null because of the bounds check.
        holder.updateView(getItem(position - 1));
    }

    protected MemberModel getItem(int position) {
        // Returns null for a null list or any index outside 0 to size-1, so callers can pass
        // neighbouring positions without checking them first.
        return items != null && items.size() > position && position >= 0 ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
