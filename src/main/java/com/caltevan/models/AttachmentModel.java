/*
 * Serializable record of one attachment: server id, url, file name, type, preview and size, plus a
 * list position kept by the caller; every accessor stores or returns the value unchanged.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * A picture or file attached to a building, room or evaluation. content is its url.
 */
public class AttachmentModel implements Serializable {

    private int id;
    private String content;
    private String filename;
    /**
     * Free text; no value is checked or mapped here.
     */
    private String attachment_type;
    private String preview;
    /**
     * An int with no unit enforced here, 0 until set.
     */
    private int size;
    /**
     * Nothing here keeps this index in step with any list, so whoever moves the attachment to
     * another position has to call setPostionInArrayList again.
     */
    private int postionInArrayList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getAttachment_type() {
        return attachment_type;
    }

    public void setAttachment_type(String attachment_type) {
        this.attachment_type = attachment_type;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getPostionInArrayList() {
        return postionInArrayList;
    }

    public void setPostionInArrayList(int postionInArrayList) {
        this.postionInArrayList = postionInArrayList;
    }
}
