package com.jalsatix.commnue.modules.redBeans.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One way to earn beans, filled by FetchMoreBeansParser or built locally with a title and a
 * description. Both keys are never null: an unknown or missing key is none.
 */
public class FetchMoreBeansModel implements Serializable {

    private String title = "";
    private String description;
    private String url;
    private boolean status;
    private BeansOpenKey beansOpenKey = BeansOpenKey.none;
    private BeansMenuKey beansMenuKey = BeansMenuKey.none;

    public FetchMoreBeansModel() {
    }

    public FetchMoreBeansModel(String title, String description) {
        setTitle(title);
        this.description = description;
    }

    /**
     * Never null, because view models compare titles.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * True when the task is already done.
     */
    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public BeansOpenKey getBeansOpenKey() {
        return beansOpenKey;
    }

    public void setBeansOpenKey(String key) {
        beansOpenKey = BeansOpenKey.none;
        if (!TextUtils.isEmpty(key)) {
            try {
                beansOpenKey = BeansOpenKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                // Unknown key: stays none.
            }
        }
    }

    public BeansMenuKey getBeansMenuKey() {
        return beansMenuKey;
    }

    public void setBeansMenuKey(String key) {
        beansMenuKey = BeansMenuKey.none;
        if (!TextUtils.isEmpty(key)) {
            try {
                beansMenuKey = BeansMenuKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                // Unknown key: stays none.
            }
        }
    }
}
