/*
 * Builds and sends the feed requests: listing feeds by type or by user, reading, posting and
 * deleting a feed, and reading, adding, replying to and deleting comments and likes. URIs come
 * from a chain of builders (feeds, then a feed id, then comments). Each call hands its URI, an
 * optional JSON body and a TAG constant to RequestFactory, whose result reaches the given
 * NetworkResponseInterface. Posting a feed with attachments is the one asynchronous path: each
 * preview is first uploaded through OssUploadController, and the upload callbacks share a counter
 * and a JSON array under a lock, so the final success sends the post. setUploadDate turns an
 * uploaded attachment into the JSON object that the post carries.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.caltevan.akario.model.AttachmentItem;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.utils.FileTypeTable;
import com.caltevan.utils.MLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.OssUploadController;
import com.jalsatix.commnue.network.RequestFactory;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FeedsRequests extends ServerRequest {

    /**
     * Upload folder handed to OssUploadController for every feed attachment.
     */
    public static final String FEED_DIR="Commnue/feed";

    public static final String TAG_GET_FEEDS    = "get_feeds";
    public static final String TAG_POST_FEED    = "post_feed";
    public static final String TAG_GET_FEED     = "get_feed";
    public static final String TAG_GET_COMMENTS = "get_feed_comments";
    public static final String TAG_ADD_COMMENT  = "add_comment";
    public static final String TAG_ADD_REPLY    = "add_reply";
    public static final String TAG_DELETE_COMMENT  = "delete_comment";
    public static final String TAG_LIKE_FEED    = "like_feed";
    public static final String TAG_UNLIKE_FEED  = "unlike_feed";
    public static final String TAG_DELETE_FEED  = "delete_feed";
    public static final String TAG_GET_LIKES    = "tag_get_likes";

    /**
     * JSON keys of feed posts and comments; setUploadDate writes the same attachment keys as
     * literals.
     */
    public static final String LOCATION         = "location";
    public static final String CONTENT          = "content";
    public static final String PREVIEW          = "preview";
    public static final String FILENAME         = "filename";
    public static final String SIZE             = "size";
    public static final String ATTACHMENT_TYPE  = "attachment_type";
    public static final String FEED_ATTACHMENTS = "feed_attachments";
    public static final String PAYLOAD          = "payload";
    public static final String REPLY_TO_USER_ID   ="reply_to_user_id";
    /**
     * MESSAGE_SHARE is the service value placed inside a reply payload.
     */
    public static final String MESSAGE_SHARE = "MessageShare";
    public static final String SERVICE = "service";

    protected static Uri.Builder getClientFeedsUriBuilder() {
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("feeds");
        return builder;
    }

    /**
     * Appends the feed id as a path segment, e.g. feed 12 gives the feeds path followed by /12;
     * the comments builder extends this one.
     */
    protected static Uri.Builder getClientFeedUriBuilder(int feed_id) {
        Uri.Builder builder = getClientFeedsUriBuilder();
        builder.appendPath(String.valueOf(feed_id));
        return builder;
    }

    protected static Uri.Builder getClientFeedCommentsUriBuilder(int feed_id) {
        Uri.Builder builder = getClientFeedUriBuilder(feed_id);
        builder.appendPath("comments");
        return builder;
    }

    /**
     * Lists feeds of the given type segment for the commnue platform. last_id is added only when
     * positive, so 0 or a negative value leaves it out. It is unboxed for the check, so it must
     * not be null, and it is also passed to RequestFactory with the request.
     */
    public static void getFeeds(Context context, NetworkResponseInterface networkResponseInterface, String type, Integer last_id) {
        Uri.Builder builder = getClientFeedsUriBuilder();
        builder.appendPath(type);
        builder.appendQueryParameter("platform","commnue");
        if(last_id > 0) builder.appendQueryParameter("last_id", last_id.toString());
        // method 0 = GET
        RequestFactory.makeArrayRequest(context, 0, builder.toString(), null, networkResponseInterface, TAG_GET_FEEDS, last_id, null);
    }

    public static void postFeed(final Context context, final NetworkResponseInterface networkResponseInterface, String content, String location,
                                final Map<String ,AttachmentItem> attachmentList) {
        // Each put has its own try, so a failure on one key does not keep the other keys out of
        // the body.
        final JSONObject object = new JSONObject();
        try {
            object.put(CONTENT, content);
        } catch (Exception e) {
            MLog.e(TAG_POST_FEED, e);
        }
        try {
            object.put("platform","commnue");
        } catch (Exception e) {
            MLog.e(TAG_POST_FEED, e);
        }
        try {
            object.put(LOCATION, location);
        } catch (Exception e) {
            MLog.e(TAG_POST_FEED, e);
        }

        // With attachments, each preview file is uploaded first. The feed is posted from the
        // upload callback only after the number of successful uploads reaches the number of
        // attachments with content data. Without such attachments, it is posted at once.
        int withData=0;
        // Only attachments with content data count, e.g. three items where one has no content data
        // give expected 2, and a null map gives 0. Items without content data are neither uploaded
        // nor sent.
        if(null!=attachmentList){
            for(AttachmentItem item:attachmentList.values()){
                if(null!=item.getContentData()) withData++;
            }
        }
        final int expected=withData;
        if(expected>0){
            // A one-element array holds the count because the anonymous listener can only capture
            // final locals; the count and attachmentsArray are shared by every upload callback.
            final int[] uploaded={0};
            final JSONArray attachmentsArray=new JSONArray();
            for(AttachmentItem attachmentItem:attachmentList.values()){
                final ContentData contentData= attachmentItem.getContentData();
                if(null!=contentData){
                    final String path=contentData.getPreview();
                    // One upload starts per attachment. Entries are added to the attachment array
                    // in the order uploads succeed, which need not match the map's iteration
                    // order.
                    OssUploadController.asyncUploadImage(context.getApplicationContext(),FEED_DIR,path,new OssUploadController.OssUploadResultListener(){
                        @Override
                        public void uploadSuccess(String ossKey, String host) {
                            // The returned key replaces the preview and, for files, the url. The
                            // type becomes the key's extension including the dot, e.g. a key
                            // ending in a1.jpg gives .jpg.
                            contentData.setPreview(ossKey);
                            if(contentData instanceof FileContentData){
                                ((FileContentData) contentData).setUrl(ossKey);
                                ((FileContentData) contentData).setType(ossKey.substring(ossKey.lastIndexOf(".")));
                            }

                            boolean done;
                            // Appending, incrementing and comparing happen under one lock, so only
                            // the callback whose increment reaches expected sends the post, with
                            // every uploaded entry already in the array.
                            synchronized (attachmentsArray){
                                attachmentsArray.put(setUploadDate(contentData));
                                uploaded[0]++;
                                done=expected==uploaded[0];
                            }
                            // post the feed once every attachment has been uploaded
                            if(done){
                                try {
                                    object.put(FEED_ATTACHMENTS, attachmentsArray);
                                } catch (Exception e) {
                                }
                                Uri.Builder builder = getClientFeedsUriBuilder();
                                RequestFactory.makeObjectRequest(context, 1, builder.toString(), object, networkResponseInterface, TAG_POST_FEED, null);
                            }
                        }

                        @Override
                        public void uploadFailed() {
                            // Each failed upload reports an error with code -1. The feed is never
                            // posted, because the success count cannot reach the attachment count.
                            networkResponseInterface.onError("",null,-1,null);
                        }
                    });
                }
            }
        }else{//no attachments
            Uri.Builder builder = getClientFeedsUriBuilder();
            RequestFactory.makeObjectRequest(context, 1, builder.toString(), object, networkResponseInterface, TAG_POST_FEED, null);
        }
    }

    /**
     * Builds the JSON for one uploaded attachment: content and preview both take the preview
     * value, which after upload is the storage key. For FileContentData it also writes filename,
     * size and attachment_type. The type becomes picture, video or audio when it is a value in the
     * matching FileTypeTable map, is kept as is otherwise, and is left out when null. Any
     * exception is swallowed, and the object built up to that point is returned.
     */
    public static JSONObject setUploadDate(ContentData contentData){
        JSONObject json=new JSONObject();
        try{
            json.put("content",contentData.getPreview());
            json.put("preview",contentData.getPreview());
            if(contentData instanceof FileContentData){
                String type= ((FileContentData) contentData).getType();
                if(FileTypeTable.imageMimeTypeMap.containsValue(type)){
                    type="picture";
                }else if(FileTypeTable.videoMimeTypeMap.containsValue(type)){
                    type="video";
                }else if(FileTypeTable.audioMimeTypeMap.containsValue(type)){
                    type="audio";
                }
                if(null!=type){
                    json.put("attachment_type",type);
                }
                json.put("filename", ((FileContentData) contentData).getFilename());
                json.put("size", ((FileContentData) contentData).getSize());
            }

        }catch(Exception e){

        }
        return json;
    }

    /**
     * GET of one feed at the feeds path plus its id, with the id also passed to RequestFactory.
     */
    public static void getFeed(Context context, NetworkResponseInterface networkResponseInterface, Integer feed_id) {
        Uri.Builder builder = getClientFeedsUriBuilder();
        builder.appendPath(String.valueOf(feed_id));
        RequestFactory.makeObjectRequest(context, 0, builder.toString(), null, networkResponseInterface, TAG_GET_FEED, feed_id, null);
    }

    /**
     * Pages comments the same way getFeeds pages feeds: last_id is appended only when positive and
     * must not be null.
     */
    public static void getComments(Context context, NetworkResponseInterface networkResponseInterface, Integer feed_id, Integer last_id) {
        Uri.Builder builder = getClientFeedCommentsUriBuilder(feed_id);
        if(last_id > 0) builder.appendQueryParameter("last_id", last_id.toString());
        RequestFactory.makeArrayRequest(context, 0, builder.toString(), null, networkResponseInterface, TAG_GET_COMMENTS, last_id, null);
    }

    /**
     * Lists the likes at the feed path plus /likes, passing nothing besides the tag to
     * RequestFactory.
     */
    public static void getLikes(Context context, NetworkResponseInterface networkResponseInterface, Integer feed_id) {
        Uri.Builder builder = getClientFeedUriBuilder(feed_id);
        builder.appendPath("likes");
        RequestFactory.makeArrayRequest(context, 0, builder.toString(), null, networkResponseInterface, TAG_GET_LIKES, null, null);
    }

    /**
     * Posts a plain comment whose payload is the comment text itself, with method code 1.
     */
    public static void addComment(Context context, NetworkResponseInterface networkResponseInterface, Integer feed_id, String comment) {
        Uri.Builder builder = getClientFeedCommentsUriBuilder(feed_id);
        final JSONObject object = new JSONObject();
        try {
            object.put(PAYLOAD, comment);
        } catch (Exception e) {
            MLog.e(TAG_ADD_COMMENT, e);
        }
        RequestFactory.makeObjectRequest(context, 1, builder.toString(), object, networkResponseInterface, TAG_ADD_COMMENT, null);
    }

    /**
     * A reply differs from a plain comment in its payload, which is a JSON object serialized to a
     * string, e.g.
     * {"payload":"{\"service\":\"MessageShare\",\"message\":\"hi\"}","reply_to_user_id":7}.
     */
    public static void addReply(Context context, NetworkResponseInterface networkResponseInterface, Integer feed_id, String comment,Integer reply_to_user_id) {
        Uri.Builder builder = getClientFeedCommentsUriBuilder(feed_id);
        final JSONObject object = new JSONObject();
        final JSONObject object_payload=new JSONObject();
        try {
            object_payload.put(SERVICE,MESSAGE_SHARE);
            object_payload.put("message",comment);
            // the payload is sent as a JSON string
            object.put(PAYLOAD, NBSJSONObjectInstrumentation.toString(object_payload));
            // Android's JSONObject.put removes the key when the value is null, so a null
            // reply_to_user_id leaves the field out of the body.
            object.put(REPLY_TO_USER_ID,reply_to_user_id);
        } catch (Exception e) {
            MLog.e(TAG_ADD_COMMENT, e);
        }
        RequestFactory.makeObjectRequest(context, 1, builder.toString(), object, networkResponseInterface, TAG_ADD_REPLY, null);
    }

    /**
     * Deletes one comment at the comments path plus the comment id with method code 3, the code
     * that unlikeFeed and deleteFeed also use. The comment id is passed along with the request.
     */
    public static void deleteComment(Context context, NetworkResponseInterface networkResponseInterface, Integer feed_id,Integer comment_id) {
        Uri.Builder builder = getClientFeedCommentsUriBuilder(feed_id);
        builder.appendPath(String.valueOf(comment_id));
        RequestFactory.makeObjectRequest(context, 3, builder.toString(), null, networkResponseInterface, TAG_DELETE_COMMENT, comment_id, null);
    }

    /**
     * Likes and unlikes hit the same feed path plus /likes and differ only in method code, 1 here
     * and 3 in unlikeFeed; neither sends a body.
     */
    public static void likeFeed(Context context, NetworkResponseInterface networkResponseInterface, Integer feed_id) {
        Uri.Builder builder = getClientFeedUriBuilder(feed_id);
        builder.appendPath("likes");
        RequestFactory.makeObjectRequest(context, 1, builder.toString(), null, networkResponseInterface, TAG_LIKE_FEED, feed_id, null);
    }

    /**
     * Assembles the same URI as getClientFeedUriBuilder plus likes, one segment at a time.
     */
    public static void unlikeFeed(Context context, NetworkResponseInterface networkResponseInterface, Integer feed_id) {
        Uri.Builder builder = getClientFeedsUriBuilder();
        builder.appendPath(String.valueOf(feed_id));
        builder.appendPath("likes");
        RequestFactory.makeObjectRequest(context, 3, builder.toString(), null, networkResponseInterface, TAG_UNLIKE_FEED, feed_id, null);
    }

    /**
     * Uses a string request rather than an object or array request, with the feed id passed along.
     */
    public static void deleteFeed(Context context, NetworkResponseInterface networkResponseInterface, Integer feed_id) {
        Uri.Builder builder = getClientFeedsUriBuilder();
        builder.appendPath(String.valueOf(feed_id));
        RequestFactory.makeStringRequest(context, 3, builder.toString(), networkResponseInterface, TAG_DELETE_FEED, feed_id, null, null);
    }

    /**
     * Lists one user's feeds from the my segment, with user_id as a query parameter. Both Integers
     * are dereferenced, so neither may be null, and responses share TAG_GET_FEEDS with getFeeds.
     */
    public static void getFeedsByUserid(Context context, NetworkResponseInterface networkResponseInterface, Integer last_id,Integer user_id) {
        Uri.Builder builder = getClientFeedsUriBuilder();

        builder.appendPath("my");
        if(last_id > 0) builder.appendQueryParameter("last_id", last_id.toString());
        builder.appendQueryParameter("user_id", user_id.toString());
        RequestFactory.makeArrayRequest(context, 0, builder.toString(), null, networkResponseInterface, TAG_GET_FEEDS, last_id, null);
    }
}
