/*
 * Configures the shared feed list screen for the "building" feed. It does this by choosing which
 * stored response to read and write, the feed type string, and the banner text shown for an empty
 * list.
 */
package com.jalsatix.commnue.modules.feeds.fragments;

import com.caltevan.network.parsers.FeedParser;
import com.jalsatix.commnue.R;

import org.json.JSONArray;

public class FragmentBuildingFeedList extends FragmentFeedList{
    @Override
    protected void loadStoredFeedResponse() {
        // Parses the cached building-feeds JSON and passes the resulting list to updateFeedList.
        updateFeedList(FeedParser.parseFeedList(activity,feedsPreferences.getBuildingFeedsResponse()));
    }

    @Override
    protected void saveFeedsResponse(JSONArray response) {
        feedsPreferences.saveBuildingFeedsResponse(response);
    }

    @Override protected String getFeedType() {
        return "building";
    }

    @Override
    protected int getEmptyBannerResource() {
        return R.string.str_no_feeds_from_community;
    }
}
