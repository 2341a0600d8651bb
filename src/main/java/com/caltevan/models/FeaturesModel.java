/*
 * Serializable holder of one feature's id, name, type, url and readiness flag, each stored and
 * returned unchanged.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * A server-side feature (for example the invoice page): its url and whether it is ready.
 */
public class FeaturesModel implements Serializable {

    private int id;
    private String name;
    private String type;
    /**
     * Null until set; nothing here ties it to ready.
     */
    private String url;
    /**
     * Defaults to false, so a model whose flag was never set reads as not ready; it is written
     * through setIsReady.
     */
    private boolean ready;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isReady() {
        return ready;
    }

    public void setIsReady(boolean ready) {
        this.ready = ready;
    }
}
