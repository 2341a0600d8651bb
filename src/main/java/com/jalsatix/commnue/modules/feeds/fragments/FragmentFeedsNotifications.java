/*
 * Lists the feed notifications stored in feedsNotificationDB. The items list is refilled from the
 * DB in onCreate and in each onResume, and the adapter, created once around that same list, is
 * then told to redraw. Resuming also sets the session read flag, which makes the feeds home screen
 * clear the DB when it next resumes. Leaving through back, or destroying the fragment, clears the
 * DB directly.
 */
package com.jalsatix.commnue.modules.feeds.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltevan.common.CurrentSession;
import com.caltevan.models.FeedNotificationModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.feeds.adapters.FeedsNotificationAdapter;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentFeedsNotifications extends BaseFragment {

    private RecyclerView rv_items = null;
    private LinearLayoutManager layoutManager;
    private FeedsNotificationAdapter adapter;

    /**
     * Final and shared with the adapter by reference, so it is always refilled in place and never
     * replaced.
     */
    private final List<FeedNotificationModel> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feeds_notifications;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Loading here, before any view exists, gives the first adapter data to show.
        getFeeds();
    }

    private void getFeeds() {

        // Clearing first keeps repeated loads from duplicating entries.
        items.clear();

        items.addAll(feedsNotificationDB.getAllFeedsNotifications());
    }

    @Override
    public void onSuccess(String tag, Object requestBase, JSONObject response2) {

    }

    @Override
    public void onSuccess(String tag, Object requestBase, JSONArray response2) {

    }

    @Override
    public void onSuccess(String tag, Object requestBase, String response2) {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void findViews(View view) {

        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);

        layoutManager = new LinearLayoutManager(activity);

        rv_items.setLayoutManager(layoutManager);

        // The adapter survives view recreation.
        if (adapter == null) {
            adapter = new FeedsNotificationAdapter(activity, items);
        }

        rv_items.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {

        super.setListeners();
    }

    @Override
    public boolean onBackPressed() {
        // The notifications count as seen once the screen is left with back.
        feedsNotificationDB.clearDB();
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Also clears the DB for exits that do not go through back.
        feedsNotificationDB.clearDB();
        super.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();

        setTitle(R.string.title_feeds_notifications);

        getFeeds();

        // Depends on findViews having created the adapter before the fragment resumes.
        adapter.notifyDataSetChanged();

        CurrentSession.setHaveReadFeedNotifications(true);
    }

}
