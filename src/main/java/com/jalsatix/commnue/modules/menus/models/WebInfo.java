package com.jalsatix.commnue.modules.menus.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A web page a menu item opens: its URL and the cookies to set for it, filled by WebInfoParser.
 */
public class WebInfo implements Serializable {

    private String url;
    private ArrayList<CookieInfo> cookies;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<CookieInfo> getCookies() {
        return cookies;
    }

    public void setCookies(ArrayList<CookieInfo> cookies) {
        this.cookies = cookies;
    }
}
