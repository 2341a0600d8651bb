package com.caltevan.models;

import java.io.Serializable;

/**
 * The WeChat profile of the user: nickname, sex (1 male, 2 female, 0 unknown) and avatar url.
 */
public class WechatUserModel implements Serializable {

    private String nicknae;
    private int sex;
    private String avatarUrl;

    public String getNicknae() {
        return nicknae;
    }

    public void setNicknae(String nicknae) {
        this.nicknae = nicknae;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
