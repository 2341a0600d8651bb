package com.caltevan.models;

import java.io.Serializable;

/**
 * A share target: id 1 = WeChat contacts, 2 = Moments; icon and name are resource ids.
 */
public class ShareModel implements Serializable {

    private int id;
    private int icon;
    private int name;

    public ShareModel(int id, int icon, int name) {
        this.id = id;
        this.icon = icon;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public int getName() {
        return name;
    }
}
