package com.caltevan.akario.controller.contentdata;

import com.caltevan.akario.model.contentdata.ContentData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds content data from text.
 */
public class ContentDataController {

    private static final String SERVICE = "service";
    private static final String MESSAGE_SHARE = "MessageShare";

    /**
     * Content of the given type (a plain message when null) with the text and preview. A shared
     * message, {"service":"MessageShare","message":text} (how FeedsRequests.addReply sends a reply),
     * gives its text.
     */
    public static ContentData createContentData(String message, String preview, ContentData.ContentType type) {
        return new ContentData(type, sharedMessage(message), preview);
    }

    /**
     * A plain text message.
     */
    public static ContentData createMessageContentData(String message, String preview) {
        return createContentData(message, preview, ContentData.ContentType.TYPE_MESSAGE);
    }

    private static String sharedMessage(String message) {
        if (message == null || !message.trim().startsWith("{")) {
            return message;
        }
        try {
            JSONObject json = new JSONObject(message);
            return MESSAGE_SHARE.equals(json.optString(SERVICE)) ? json.optString("message", message) : message;
        } catch (JSONException e) {
            return message;
        }
    }
}
