/*
 * Serializable notification record naming the feed, its author, the action text, an optional
 * comment, a feed excerpt and the time text. All accessors store and return values unchanged,
 * apart from the action getter.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * A like or comment on one of the user's feeds. time is a millisecond timestamp as text;
 * getAction never returns null.
 */
public class FeedNotificationModel implements Serializable {

    private int feedId;
    private int authorId;
    private String authorName;
    private String action;
    /**
     * May be null; unlike action, its getter has no fallback.
     */
    private String comment;
    private String feedContent;
    /**
     * Kept as text and not parsed here; turning it into a date needs Long.parseLong, which throws
     * on null or on text that is not digits.
     */
    private String time;

    public int getFeedId() {
        return feedId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getFeedContent() {
        return feedContent;
    }

    public void setFeedContent(String feedContent) {
        this.feedContent = feedContent;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAction() {
        return action == null ? "" : action;
    }
}
