/*
 * Converts feed JSON into FeedModel, FeedCommentModel, attachment items and lists of liker ids.
 * parseFeedList and parseFeedCommentList iterate arrays, delegate to per-object parsers and drop
 * entries that parse to null. Each feed and comment builds its owner through UserProfileParser
 * with the given Context and wraps its text through ContentDataController. Attachments go through
 * parseAttachmentsList and parseAttachmentItem, which build one FileContentData per entry. Likes
 * are reduced to a list of author ids.
 */
package com.caltevan.network.parsers;

import android.content.Context;

import com.caltevan.akario.controller.contentdata.ContentDataController;
import com.caltevan.akario.model.AttachmentItem;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.models.FeedCommentModel;
import com.caltevan.models.FeedModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedParser  extends BaseParser{

    /**
     * JSON keys shared with subclasses. Feed objects use owner, comments_count, likes_count,
     * my_like_id and attachments, while comments use payload, author, feed_id and reply_to_user.
     */
    protected static final String PARAM_LIKES_COUNT = "likes_count";
    protected static final String PARAM_OWNER = "owner";
    protected static final String PARAM_COMMENTS_COUNT = "comments_count";
    protected static final String PARAM_PAYLOAD = "payload";
    protected static final String PARAM_ATTACHMENTS = "attachments";
    protected static final String ATTACHMENT_TYPE = "attachment_type";
    protected static final String REPLY_TO_USER = "reply_to_user";
    protected static final String PARAM_AUTHOR = "author";
    protected static final String PARAM_FEED_ID = "feed_id";
    protected static final String PARAM_MY_LIKE_ID = "my_like_id";

    /**
     * Returns null for a null object so parseAttachmentsList can skip it. The numeric id becomes
     * the item's string id, and the same id is also read as a string for the content data. The
     * content and attachment_type values are each passed twice to the FileContentData constructor,
     * with empty strings, false and 0 filling the other positions.
     */
    public static final AttachmentItem parseAttachmentItem(JSONObject json) {
        if (json == null) {
            return null;
        }


        String photoId = String.valueOf(JsonUtils.getInt(json, "id"));
        ContentData contentData = new FileContentData("",
                "",
                JsonUtils.getString(json, "content"),
                JsonUtils.getString(json, "content"),
                JsonUtils.getString(json, ATTACHMENT_TYPE),
                false,
                JsonUtils.getString(json, "id"),
                JsonUtils.getString(json, "filename"),
                JsonUtils.getInt(json, "size"),
                0,
                "",
                JsonUtils.getString(json, ATTACHMENT_TYPE),
                ""
                );

        return new AttachmentItem(photoId, contentData, null);
    }

    /**
     * Unlike the list parsers below, a null array gives null rather than an empty list, so a feed
     * whose attachments array is null ends up with null attachments.
     */
    public static final ArrayList<AttachmentItem> parseAttachmentsList(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        ArrayList<AttachmentItem> photoItems = new ArrayList<AttachmentItem>();
        for (int i = 0; i < jsonArray.length(); i++) {
            AttachmentItem item = parseAttachmentItem(JsonUtils.getJSONObjectFromArray(i, jsonArray));
            if (item != null) {
                photoItems.add(item);
            }
        }
        return photoItems;
    }



    /**
     * Returns null for a null object, which parseFeedList leaves out of its result.
     */
    public static final FeedModel parseFeed(Context context, JSONObject js) {
        if (js == null) {
            return null;
        }
        FeedModel feedModel = new FeedModel();
        feedModel.setId(JsonUtils.getInt(js, "id"));
        feedModel.setLocation(JsonUtils.getString(js, "location"));
        // The content text is wrapped by ContentDataController.createContentData with both extra
        // arguments null.
        ContentData contentData =  ContentDataController.createContentData(JsonUtils.getString(js, "content"),
                null, null);
        feedModel.setContent(contentData);
        // The owner profile comes from the nested owner object and is parsed with the caller's
        // Context.
        feedModel.setOwner(UserProfileParser.parseProfile(context, JsonUtils.getJsonObject(js, PARAM_OWNER)));
        feedModel.setCreation_date(JsonUtils.getString(js, "creation_date"));
        feedModel.setComments_count(JsonUtils.getInt(js, PARAM_COMMENTS_COUNT));
        feedModel.setLikes_count(JsonUtils.getInt(js, PARAM_LIKES_COUNT));
        feedModel.setMy_like_id(JsonUtils.getInt(js, PARAM_MY_LIKE_ID));
        // Receives null here whenever getJsonArray yields null, because parseAttachmentsList
        // passes null through.
        feedModel.setAttachments(parseAttachmentsList(JsonUtils.getJsonArray(js, PARAM_ATTACHMENTS)));
        return feedModel;
    }

   /**
    * Always returns a list, empty for a null array. Entries whose object parses to null are left
    * out.
    */
   public static List<FeedModel> parseFeedList(Context context, JSONArray jsonArray) {
        List<FeedModel> list = new ArrayList<FeedModel>();
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            FeedModel model = parseFeed(context, JsonUtils.getJSONObjectFromArray(i, jsonArray));
            if (model != null) {
                list.add(model);
            }
        }

        return list;
    }

    public static List<FeedCommentModel> parseFeedCommentList(Context context, JSONArray jsonArray) {
        List<FeedCommentModel> commentsList = new ArrayList<>();
        if (jsonArray == null) {
            return commentsList;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            FeedCommentModel model = parseFeedComment(context, JsonUtils.getJSONObjectFromArray(i, jsonArray));
            if (model != null) {
                commentsList.add(model);
            }
        }

        return commentsList;
    }

    /**
     * Comments keep their text under payload and their writer under author, unlike feeds, which
     * use content and owner.
     */
    private static FeedCommentModel parseFeedComment(Context context, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        FeedCommentModel feedCommentModel = new FeedCommentModel();
        feedCommentModel.setId(JsonUtils.getInt(jsonObject, "id"));
        feedCommentModel.setFeed_id(JsonUtils.getInt(jsonObject, PARAM_FEED_ID));
        ContentData contentData =  ContentDataController.createContentData(JsonUtils.getString(jsonObject, PARAM_PAYLOAD),
                null, null);
        feedCommentModel.setContent(contentData);
        feedCommentModel.setOwner(UserProfileParser.parseProfile(context, JsonUtils.getJsonObject(jsonObject, PARAM_AUTHOR)));
        feedCommentModel.setCreation_date(JsonUtils.getString(jsonObject, "creation_date"));
        // The presence of a reply_to_user object decides the reply flag. The replied-to name and
        // user id are read only when that object is present, so non-reply comments leave those
        // fields unset.
        JSONObject replyTo = JsonUtils.getJsonObject(jsonObject, REPLY_TO_USER);
        if (replyTo == null) {
            feedCommentModel.setIsReply(false);
        } else {
            feedCommentModel.setIsReply(true);
            feedCommentModel.setReply_to(JsonUtils.getString(replyTo, "name"));
            feedCommentModel.setReply_to_user_id(JsonUtils.getInt(replyTo, "id"));

        }

        return feedCommentModel;
    }


    /**
     * Collects the authorId of each like object. An id of 0 is dropped, so any entry that yields 0
     * never appears in the result.
     */
    public static ArrayList<Integer> parseFeedLikeList(Context context, JSONArray jsonArray) {
        ArrayList<Integer> likeList = new ArrayList<>();
        if (jsonArray == null) {
            return likeList;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            Integer userId = parseFeedLikes(context, JsonUtils.getJSONObjectFromArray(i, jsonArray));
            if (userId != 0) {
                likeList.add(userId);
            }
        }

        return likeList;
    }

    /**
     * Boxes the authorId value of one like object. The rest of the object is ignored.
     */
    private static Integer parseFeedLikes(Context context, JSONObject jsonObject) {
        return JsonUtils.getInt(jsonObject, "authorId");
    }
}
