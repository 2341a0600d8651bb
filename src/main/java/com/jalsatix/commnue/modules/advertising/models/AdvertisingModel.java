/*
 * Serializable holder for one advertisement and its list of AdvertisingAttachment objects; every
 * field is set and read through plain getters and setters with no checks.
 */
package com.jalsatix.commnue.modules.advertising.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An advertisement with its attachments, filled by AdvertisingModelParser.
 */
public class AdvertisingModel implements Serializable {

    private int id;
    private String content;
    private String source;
    private int source_id;
    private String url;
    /**
     * Null until setAttachments runs. The getter hands back this same list, so anything a caller
     * adds to or removes from it changes the model.
     */
    private ArrayList<AdvertisingAttachment> attachments;

    /**
     * Fields start at Java defaults: ints at 0, strings and attachments at null.
     */
    public AdvertisingModel() {
    }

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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getSource_id() {
        return source_id;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<AdvertisingAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<AdvertisingAttachment> attachments) {
        this.attachments = attachments;
    }
}
