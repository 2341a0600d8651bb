/*
 * Holds a cookie's name and value and renders them as a key=value pair.
 */
package com.jalsatix.commnue.modules.menus.models;

import java.io.Serializable;

/**
 * One cookie a web page needs, filled by CookieInfoParser.
 */
public class CookieInfo implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // For example, key "sid" and value "42" give "sid=42"; a null part prints as "null".
        return key + "=" + value;
    }
}
