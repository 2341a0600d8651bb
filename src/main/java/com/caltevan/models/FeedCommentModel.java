/*
 * Adds the parent feed id and reply details to a FeedModel, so a comment also keeps every feed
 * field, such as owner, content and date.
 */
package com.caltevan.models;

/**
 * A comment on a feed; a reply names the user it answers.
 */
public class FeedCommentModel extends FeedModel {

    private int feed_id;
    /**
     * The reply flag, the reply_to text and reply_to_user_id are set independently, so a comment
     * with reply false can still carry a name or id that nothing here clears.
     */
    private boolean reply;
    private String reply_to;
    private int reply_to_user_id;

    public int getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(int feed_id) {
        this.feed_id = feed_id;
    }

    public boolean isReply() {
        return reply;
    }

    public void setIsReply(boolean reply) {
        this.reply = reply;
    }

    public String getReply_to() {
        return reply_to;
    }

    public void setReply_to(String reply_to) {
        this.reply_to = reply_to;
    }

    public int getReply_to_user_id() {
        return reply_to_user_id;
    }

    public void setReply_to_user_id(int reply_to_user_id) {
        this.reply_to_user_id = reply_to_user_id;
    }
}
