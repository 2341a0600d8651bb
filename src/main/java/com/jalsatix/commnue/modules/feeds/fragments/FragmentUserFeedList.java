/*
 * A feed list for one user: the id from the fragment arguments keys both the cached response in
 * FeedsPreferences and the server request for feeds.
 */
package com.jalsatix.commnue.modules.feeds.fragments;

import android.os.Bundle;

import com.caltevan.network.parsers.FeedParser;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.network.serverRequests.FeedsRequests;

import org.json.JSONArray;

public class FragmentUserFeedList extends FragmentFeedList {

    @Override
    protected void saveFeedsResponse(JSONArray response) {
        feedsPreferences.saveUserFeedsRespone(response, user_id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle childBundle;
        childBundle = getArguments();
        // With no arguments, or no USER_ID key, user_id stays 0.
        if (childBundle != null) {
            user_id = childBundle.getInt(USER_ID, 0);
        }
        super.onCreate(savedInstanceState);

    }

    public static final String USER_ID = "user_id";

    private int user_id = 0;

    /**
     * Builds the arguments that onCreate reads back under USER_ID.
     */
    public static Bundle makeArguments(int user_id){
        Bundle arguments = new Bundle();
        arguments.putInt(USER_ID,user_id);
        return arguments;
    }

    @Override
    protected int getEmptyBannerResource() {
        return R.string.str_no_feeds;
    }

    @Override
    protected String getFeedType() {
        return "all";
    }

    @Override
    protected void loadStoredFeedResponse() {
        // Parses the response cached for this user; the getter yields null if stored text fails to
        // parse.
        updateFeedList(FeedParser.parseFeedList(activity, feedsPreferences.getUserFeedsResponse(user_id)));

    }

    @Override
    protected void onRequestRefresh(int mLastFeedId) {
        // Requests feeds for this user, passing mLastFeedId through to the request.
        FeedsRequests.getFeedsByUserid(context, this, mLastFeedId,user_id);
    }
}
