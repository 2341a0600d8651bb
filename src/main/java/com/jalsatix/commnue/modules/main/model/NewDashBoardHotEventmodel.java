package com.jalsatix.commnue.modules.main.model;

import java.io.Serializable;

/**
 * A hot event, mapped by Gson: content is its image URL, url the web page it opens.
 */
public class NewDashBoardHotEventmodel implements Serializable {

    private int id;
    private String name;
    private String address;
    private String content;
    private String url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
