/*
 * Serializable holder of one app build's platform, version and url, each a plain string set and
 * read through getters and setters with no checks.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * One published app build: its platform ("android"), version name and download url.
 */
public class AppModel implements Serializable {

    private String platform;
    /**
     * The version is kept as text, so nothing here compares or orders two versions.
     */
    private String version;
    private String url;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
