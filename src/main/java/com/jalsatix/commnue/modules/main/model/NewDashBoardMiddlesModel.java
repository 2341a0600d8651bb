package com.jalsatix.commnue.modules.main.model;

import java.io.Serializable;

/**
 * A middle banner, mapped by Gson: cover is its image URL, url the web page it opens.
 */
public class NewDashBoardMiddlesModel implements Serializable {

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
