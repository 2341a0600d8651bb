package com.caltevan.akario.controller.contentdata;

import com.caltevan.akario.model.contentdata.ContentData;

/**
 * Builds content data from text.
 */
public class ContentDataController {

    /**
     * Content of the given type (a plain message when null) with the text and preview.
     */
    public static ContentData createContentData(String message, String preview, ContentData.ContentType type) {
        return new ContentData(type, message, preview);
    }

    /**
     * A plain text message.
     */
    public static ContentData createMessageContentData(String message, String preview) {
        return createContentData(message, preview, ContentData.ContentType.TYPE_MESSAGE);
    }
}
