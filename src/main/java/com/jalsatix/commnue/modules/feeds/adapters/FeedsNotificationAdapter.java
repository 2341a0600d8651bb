/*
 * RecyclerView adapter for feed notification rows. Each row is a FeedsNotificationViewHolder
 * inflated from feeds_notification_view_holder and given the activity and this adapter; binding
 * sets the row's model and then calls updateView. The item list comes from the caller and may be
 * null, which the adapter treats as empty. A SandboxPreferences built for the activity is kept for
 * the rows and can be read or replaced.
 */
package com.jalsatix.commnue.modules.feeds.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.FeedNotificationModel;
import com.caltevan.utils.SandboxPreferences;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.feeds.viewHolders.FeedsNotificationViewHolder;

import java.util.List;

public class FeedsNotificationAdapter extends RecyclerView.Adapter<FeedsNotificationViewHolder> {

    private SandboxPreferences preferences;

    private Activity activity;
    private List<FeedNotificationModel> items;

    public FeedsNotificationAdapter(Activity activity, List<FeedNotificationModel> items) {
        // Stable ids stay off: getItemId gives the feed id, which a like and a comment on the
        // same feed share.
        setHasStableIds(false);

        this.activity = activity;
        this.items = items;
        preferences = new SandboxPreferences(activity);
    }

    public SandboxPreferences getPreferences() {
        return preferences;
    }

    public void setPreferences(SandboxPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public FeedsNotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeedsNotificationViewHolder(LayoutInflater.from(activity).inflate(R.layout.feeds_notification_view_holder, parent, false), activity, this);
    }

    @Override
    public void onBindViewHolder(FeedsNotificationViewHolder holder, int position) {
        // The model must be set before updateView, since a recycled holder still carries the
        // previous notification.
        holder.setModel(getItem(position));
        holder.updateView();
    }

    /**
     * A null list or a position at or beyond the size gives null: with three items, position 3
     * returns null.
     */
    protected FeedNotificationModel getItem(int position) {
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        FeedNotificationModel model = this.getItem(position);
        // A position with no model yields -1; otherwise the notification's feed id.
        return model == null ? -1 : model.getFeedId();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }
}
