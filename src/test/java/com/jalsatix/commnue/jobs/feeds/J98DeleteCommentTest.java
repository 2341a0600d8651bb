/*
 * Checks that the author of a comment can delete it. A comment row is put straight into the server
 * store and the post's detail screen loads it. A long press on the row and a confirmed dialog then
 * remove it, and both the screen and the store must lack it afterwards.
 */
package com.jalsatix.commnue.jobs.feeds;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentFeedDetail;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class J98DeleteCommentTest extends JobTest {

    @Test
    public void theAuthorOfACommentDeletesItAfterConfirming() {
        JsonObject mine = new JsonObject();
        mine.addProperty("feed_id", 1);
        mine.addProperty("user_id", 1);
        mine.addProperty("payload", "See you at the open day");
        mine.addProperty("creation_date", "2024-05-04 09:00:00");
        server.getStore().insert("comments", mine);
        signIn(ALICE, "secret1");
        Activity detail = open(FragmentFeedDetail.class, FeedDetails.of(1));
        FragmentFeedDetail post = fragment(detail, FragmentFeedDetail.class);
        // The row appears only after the detail screen has fetched the comments from the server,
        // so the long press has to wait for it.
        waitFor(() -> FeedRows.row(post, "See you at the open day") != null);

        // The long press goes to the row's rl_comments view, and the confirmation dialog opened by
        // it is answered with the positive button.
        FeedRows.row(post, "See you at the open day").findViewById(R.id.rl_comments).performLongClick();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        waitFor(() -> FeedRows.row(post, "See you at the open day") == null);
        // Zero holds only if the store has no other comment on feed 1, so seed data that adds one
        // there would break this check.
        assertEquals(0, server.getStore().where("comments", "feed_id", 1).size());
    }
}
