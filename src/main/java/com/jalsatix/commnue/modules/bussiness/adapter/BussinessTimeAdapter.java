/*
 * Shows each string of a given list as one row holding a single text view. Rows are inflated from
 * mContext and bound by their position in the list. The list reference is kept as it is, so the
 * caller changes what is shown by editing that same list and then notifying the adapter.
 */
package com.jalsatix.commnue.modules.bussiness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsatix.commnue.R;

import java.util.List;

/**
 * One row per service time ("start - end"). The list is the caller's own, refilled before
 * notifyDataSetChanged.
 */
public class BussinessTimeAdapter extends RecyclerView.Adapter<BussinessTimeAdapter.TimeViewHolder> {

    private final Context mContext;
    /**
     * Stored as given, not copied, so edits the caller makes to the list show up after a notify
     * call.
     */
    private final List<String> mList;

    public BussinessTimeAdapter(Context context, List<String> items) {
        mContext = context;
        mList = items;
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row takes the parent's layout params while RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.modui2_item_bussiness_time, parent, false);
        return new TimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TimeViewHolder holder, int position) {
        holder.tv_content.setText(mList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never reads from it.
        return mList == null ? 0 : mList.size();
    }

    static class TimeViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_content;

        TimeViewHolder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
