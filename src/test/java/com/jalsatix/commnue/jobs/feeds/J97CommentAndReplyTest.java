/*
 * Sends comments through the emoticon keyboard bar on post 2's detail screen, opened by id alone.
 * A plain comment, a reply to the service account's comment, and an empty comment are checked
 * against the list, a toast and the store's comments for feed 2.
 */
package com.jalsatix.commnue.jobs.feeds;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentFeedDetail;

import org.junit.Test;

import sj.keyboard.XhsEmoticonsKeyBoard;

import static org.junit.Assert.assertEquals;

public class J97CommentAndReplyTest extends JobTest {

    /**
     * Puts the text in the bar's input and presses its send button, as a user would.
     */
    private void send(Activity detail, String text) {
        XhsEmoticonsKeyBoard bar = (XhsEmoticonsKeyBoard) detail.findViewById(R.id.ek_bar);
        bar.getEtChat().setText(text);
        bar.getBtnSend().performClick();
    }

    @Test
    public void aCommentAndAReplyAreAddedToThePost() {
        signIn(ALICE, "secret1");
        // Only the post's id is passed; the screen loads the rest.
        Activity detail = open(FragmentFeedDetail.class, FeedDetails.of(2));
        FragmentFeedDetail post = fragment(detail, FragmentFeedDetail.class);
        waitFor(() -> FeedRows.row(post, "Looks great!") != null);

        send(detail, "nice");
        waitFor(() -> FeedRows.row(post, "nice") != null);

        // Tapping the service account's comment answers it.
        FeedRows.row(post, "Looks great!").findViewById(R.id.rl_comments).performClick();
        // Sent after the tap, so the text goes out as a reply to that comment.
        send(detail, "thanks");
        waitFor(() -> FeedRows.row(post, "Reply to Customer service: thanks") != null);
        // Index 2 is the third comment on feed 2: the one that was already there, then "nice",
        // then this reply.
        JsonObject reply = server.getStore().where("comments", "feed_id", 2).get(2);
        // The reply points at user 3, the author of the comment that was tapped.
        assertEquals(3, reply.get("reply_to_user_id").getAsInt());
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        signIn(ALICE, "secret1");
        Activity detail = open(FragmentFeedDetail.class, FeedDetails.of(2));
        FragmentFeedDetail post = fragment(detail, FragmentFeedDetail.class);
        waitFor(() -> FeedRows.row(post, "Looks great!") != null);

        // Empty text is refused before anything is sent.
        send(detail, "");

        assertEquals("Please enter some text", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Only the one comment that was already there.
        assertEquals(1, server.getStore().where("comments", "feed_id", 2).size());
    }
}
