/*
 * Taps the preview of a post in the building list. A picture preview opens the media viewer with
 * the picture's URL. A video preview starts the video activity with the clip's URL.
 */
package com.jalsatix.commnue.jobs.feeds;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentBuildingFeedList;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentFeedsHome;
import com.jalsatix.commnue.modules.media.activities.PlayVideoActivity;
import com.jalsatix.commnue.modules.media.fragments.FragmentShowMedia;

import org.junit.Test;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J95OpenPostAttachmentTest extends JobTest {

    @Test
    public void aPicturePreviewOpensTheMediaViewer() {
        signIn(ALICE, "secret1");
        Activity home = open(FragmentFeedsHome.class, FragmentFeedsHome.makeArguments());
        FragmentBuildingFeedList building = FeedRows.page(home, FragmentBuildingFeedList.class);
        waitFor(() -> FeedRows.row(building, "New posters for the open day") != null);

        // iv_preview is the row's attachment preview, not its card.
        FeedRows.row(building, "New posters for the open day").findViewById(R.id.iv_preview).performClick();

        Activity viewer = next(home);
        // The viewer gets the picture's URL through the imageUrl argument.
        String url = fragment(viewer, FragmentShowMedia.class).getArguments().getString("imageUrl");
        assertTrue(url, url.endsWith("/files/placeholder.png"));
    }

    @Test
    public void aVideoPreviewOpensThePlayer() {
        // One attachment of type video/mp4, which decides that its preview starts the player
        // rather than the picture viewer.
        JsonObject clip = new JsonObject();
        clip.addProperty("id", 7);
        clip.addProperty("content", "{base}/files/clip.mp4");
        clip.addProperty("preview", "");
        clip.addProperty("attachment_type", "video/mp4");
        clip.addProperty("filename", "clip.mp4");
        clip.addProperty("size", 10);
        JsonArray attachments = new JsonArray();
        attachments.add(clip);
        JsonObject feed = new JsonObject();
        // The post belongs to user 1 and carries a creation date and the clip above.
        feed.addProperty("user_id", 1);
        feed.addProperty("content", "The open day in a minute");
        feed.addProperty("location", "");
        feed.addProperty("platform", "commnue");
        feed.addProperty("creation_date", "2024-05-05 10:00:00");
        feed.add("attachments", attachments);
        // The feed is inserted before sign-in and before the home screen opens, so the first load
        // of the list includes it.
        server.getStore().insert("feeds", feed);
        signIn(ALICE, "secret1");
        Activity home = open(FragmentFeedsHome.class, FragmentFeedsHome.makeArguments());
        FragmentBuildingFeedList building = FeedRows.page(home, FragmentBuildingFeedList.class);
        waitFor(() -> FeedRows.row(building, "The open day in a minute") != null);

        FeedRows.row(building, "The open day in a minute").findViewById(R.id.iv_preview).performClick();

        // Only the intent that was started is checked; the player activity itself is not launched.
        Intent player = Host.nextStarted(home);
        assertEquals(PlayVideoActivity.class.getName(), player.getComponent().getClassName());
        // The clip's content reaches the player through param_url.
        assertTrue(player.getStringExtra("param_url").endsWith("/files/clip.mp4"));
    }
}
