package com.jalsatix.commnue.modules.orders.models;

import java.io.Serializable;

/**
 * One entry of the "my orders" menu, filled by MyOrderItemParser. icon is an http URL or Base64
 * image data, never null.
 */
public class MyOrderItem implements Serializable {

    private String name;
    private String icon = "";
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon == null ? "" : icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
