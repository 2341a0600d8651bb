/*
 * Serializable feed post record: id, location, content, owner profile, creation date text, comment
 * and like counts, the user's like id, attachment items and a likeInitiated flag. Every accessor
 * stores or returns the value unchanged, so no count here is derived from any list.
 */
package com.caltevan.models;

import com.caltevan.akario.model.AttachmentItem;
import com.caltevan.akario.model.contentdata.ContentData;

import java.io.Serializable;
import java.util.List;

/**
 * One feed post. my_like_id is the user's like on it (0 or less: not liked). Lists of feeds also
 * hold its FeedLikeModel and FeedCommentModel subclasses.
 */
public class FeedModel implements Serializable {

    private int id;
    private String location;
    private ContentData content;
    private UserProfileModel owner;
    private String creation_date;
    /**
     * Stored counts only: changing my_like_id leaves likes_count as it was. For example, setting
     * my_like_id from 0 to 12 keeps likes_count at whatever value it held.
     */
    private int comments_count;
    private int likes_count;
    private int my_like_id;
    /**
     * Has no initializer, so it is null until setAttachments is called, and callers iterating it
     * need a null check.
     */
    private List<AttachmentItem> attachments;
    /**
     * A plain flag, false by default; nothing in this class sets it on its own.
     */
    private boolean likeInitiated;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public ContentData getContent() {
        return content;
    }

    public void setContent(ContentData content) {
        this.content = content;
    }

    public UserProfileModel getOwner() {
        return owner;
    }

    public void setOwner(UserProfileModel owner) {
        this.owner = owner;
    }

    public String getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(String creation_date) {
        this.creation_date = creation_date;
    }

    public int getComments_count() {
        return comments_count;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    public int getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(int likes_count) {
        this.likes_count = likes_count;
    }

    public int getMy_like_id() {
        return my_like_id;
    }

    public void setMy_like_id(int my_like_id) {
        this.my_like_id = my_like_id;
    }

    public List<AttachmentItem> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentItem> attachments) {
        this.attachments = attachments;
    }

    public boolean isLikeInitiated() {
        return likeInitiated;
    }

    public void setLikeInitiated(boolean likeInitiated) {
        this.likeInitiated = likeInitiated;
    }
}
