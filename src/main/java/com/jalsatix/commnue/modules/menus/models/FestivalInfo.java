/*
 * Holds the decorative strings attached to a SandboxMenuItem, namely a background color code and
 * several image URLs. It is Serializable so it can travel with its item. No value is checked or
 * parsed here.
 */
package com.jalsatix.commnue.modules.menus.models;

import java.io.Serializable;

public class FestivalInfo implements Serializable {
    /**
     * Kept as a String. Any parsing into a color happens wherever it is read, not in this class.
     */
    private String bgColorCode;
    private String bgUrl;
    /**
     * Both fields start null and are set only through their setters.
     */
    private String qrCodeFrameUrl, bgBottomUrl;
    private String avatarFrameUrl;

    public String getAvatarFrameUrl() {
        return avatarFrameUrl;
    }

    public void setAvatarFrameUrl(String avatarFrameUrl) {
        this.avatarFrameUrl = avatarFrameUrl;
    }

    public String getBgColorCode() {
        return bgColorCode;
    }

    public void setBgColorCode(String bgColorCode) {
        this.bgColorCode = bgColorCode;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getQrCodeFrameUrl() {
        return qrCodeFrameUrl;
    }

    public void setQrCodeFrameUrl(String qrCodeFrameUrl) {
        this.qrCodeFrameUrl = qrCodeFrameUrl;
    }

    public String getBgBottomUrl() {
        return bgBottomUrl;
    }

    public void setBgBottomUrl(String bgBottomUrl) {
        this.bgBottomUrl = bgBottomUrl;
    }
}
