/*
 * Represents one portfolio file: an id, its ContentData, an attachment type, a file name, a
 * preview and a size. Instances are either created empty by the no-argument constructor and then
 * filled by setters, or built whole by the six-argument constructor. UserProfileModel keeps a list
 * of these entries.
 */
package com.caltevan.models;

import com.caltevan.akario.model.contentdata.ContentData;

import java.io.Serializable;

/**
 * A portfolio entry of a user or company. content holds a FileContentData with the file url;
 * a negative id marks the "add" tile.
 */
public class PortfolioModel implements Serializable {

    private int id;
    private ContentData content;
    private String attachment_type;
    private String file_name;
    private String preview;
    /**
     * size is an int, so a value above Integer.MAX_VALUE cannot be stored.
     */
    private int size;

    /**
     * Leaves every field at its Java default, 0 or null, for the setters to fill. content stays
     * null until it is set, so readers must check it.
     */
    public PortfolioModel() {
    }

    /**
     * Takes the values in field order and stores them as passed, without checks; a negative id
     * passed here creates the add tile.
     */
    public PortfolioModel(int id, ContentData content, String attachment_type, String file_name, String preview, int size) {
        this.id = id;
        this.content = content;
        this.attachment_type = attachment_type;
        this.file_name = file_name;
        this.preview = preview;
        this.size = size;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ContentData getContent() {
        return content;
    }

    public void setContent(ContentData content) {
        this.content = content;
    }

    public String getAttachment_type() {
        return attachment_type;
    }

    public void setAttachment_type(String attachment_type) {
        this.attachment_type = attachment_type;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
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
}
