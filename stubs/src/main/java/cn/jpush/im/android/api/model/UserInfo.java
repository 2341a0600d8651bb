/*
 * Stand-in for cn.jpush.im.android.api.model.UserInfo of the JMessage SDK (not served by any
 * registry). The process holds one UserInfo per user name, so a nickname set here is what every
 * conversation shows. The stand-in keeps no avatars.
 */
package cn.jpush.im.android.api.model;

import android.graphics.Bitmap;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserInfo {

    /** The fields JMessageClient.updateMyInfo can store (the app sets only the nickname). */
    public enum Field {
        nickname
    }

    private final String userName;
    private volatile String nickname = "";

    UserInfo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    /** "" when not set. */
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname == null ? "" : nickname;
    }

    public String getAppKey() {
        return InProcessIm.APP_KEY;
    }

    /** No extras are kept: always empty. */
    public Map<String, String> getExtras() {
        return new HashMap<>();
    }

    /** Null: no avatar. */
    public File getAvatarFile() {
        return null;
    }

    /** Answers a non-zero code: no avatar. */
    public void getAvatarBitmap(GetAvatarBitmapCallback callback) {
        InProcessIm.answer(callback, InProcessIm.NO_AVATAR, "user has no avatar", (Bitmap) null);
    }
}
