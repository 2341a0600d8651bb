package com.caltevan.akario.model.contentdata;

import java.io.Serializable;

/**
 * Typed payload of a chat message, a feed or a feed attachment. The plain form carries a text
 * message; subclasses add file, place or product data.
 */
public class ContentData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kind of payload; the chat list picks its row layout by it.
     */
    public enum ContentType {
        TYPE_MESSAGE,
        TYPE_FILE,
        TYPE_EMAIL,
        TYPE_LOCATION,
        TYPE_VOIP,
        TYPE_PRODUCT_TIP
    }

    private final ContentType contentType;
    private String message;
    private String preview;

    public ContentData(String message) {
        this(ContentType.TYPE_MESSAGE, message, null);
    }

    public ContentData(ContentType contentType, String message, String preview) {
        this.contentType = contentType == null ? ContentType.TYPE_MESSAGE : contentType;
        this.message = message;
        this.preview = preview;
    }

    /**
     * Never null.
     */
    public ContentType getContentType() {
        return contentType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }
}
