package com.jalsatix.commnue.jobs.feeds;

import com.caltevan.models.FeedModel;
import com.caltevan.network.parsers.FeedParser;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentFeedDetail;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import android.os.Bundle;

/** The arguments of a post's detail screen, as a list row hands them over. */
final class FeedDetails {

    private FeedDetails() {
    }

    /** The detail arguments of a post known only by its id (the screen loads the rest). */
    static Bundle of(int feedId) {
        try {
            FeedModel feed = FeedParser.parseFeed(RuntimeEnvironment.getApplication(),
                    new JSONObject().put("id", feedId).put("creation_date", "2024-05-03 15:20:00")
                            .put("attachments", new org.json.JSONArray()));
            return FragmentFeedDetail.makeArguments(feed, null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
