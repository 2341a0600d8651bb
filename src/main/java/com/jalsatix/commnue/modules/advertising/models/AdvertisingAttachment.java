/*
 * Serializable holder for one advertisement attachment; each field is set and read through its own
 * getter and setter, with no checks and no derived values.
 */
package com.jalsatix.commnue.modules.advertising.models;

import java.io.Serializable;

/**
 * One attachment (image/video) of an advertisement, filled by AdvertisingAttachmentParser.
 */
public class AdvertisingAttachment implements Serializable {

    /**
     * Serializable is needed because AdvertisingModel, itself Serializable, keeps these in its
     * attachments list; serializing that model fails if an element can't be serialized.
     */
    private int id;
    private int advertising_id;
    /**
     * The String fields stay null until their setters are called.
     */
    private String content;
    private String attachment_type;
    private String filename;
    private String preview;
    /**
     * size, height and width are plain ints, so an attachment whose dimensions were never set
     * reads as 0, which can't be told apart from a real zero.
     */
    private int size;
    private int height;
    private int width;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAdvertising_id() {
        return advertising_id;
    }

    public void setAdvertising_id(int advertising_id) {
        this.advertising_id = advertising_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAttachment_type() {
        return attachment_type;
    }

    public void setAttachment_type(String attachment_type) {
        this.attachment_type = attachment_type;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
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

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
