package com.jalsatix.commnue.modules.main.model;

import java.io.Serializable;

/**
 * A page of the dashboard's top banner pager, mapped by Gson: cover is its image URL, url the web
 * page it opens (same shape as the middle banners).
 */
public class NewDashBoardVpModel implements Serializable {

    private int id;
    private String cover;
    private String url;

    public int getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }
}
