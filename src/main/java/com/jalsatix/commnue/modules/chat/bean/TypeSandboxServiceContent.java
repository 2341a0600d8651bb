package com.jalsatix.commnue.modules.chat.bean;

/**
 * An official service push shown in the conversation with the service account. The field names
 * url, cover and title are the map keys built by getHashMapValue, so they must not change.
 */
public class TypeSandboxServiceContent extends TypeBeanJson {

    private String url;
    private String cover;
    private String title;

    public TypeSandboxServiceContent() {
        // Fixes the service type so the map identifies this payload.
        this.service = CUSTOM_TYPE_SANDBOX_SERVICE_CONTENT;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
