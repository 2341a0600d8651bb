/*
 * Holds the result of an app version check: whether the update is forced, the notice text and
 * where to download the update.
 */
package com.jalsatix.commnue.modules.update.models;

public class UpdateStatusModel  {

    private boolean isForce;

    private String notification;

    private String downloadUrl;

    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean force) {
        isForce = force;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
