/*
 * Stand-in for cn.jpush.im.android.api.event.LoginStateChangeEvent of the JMessage SDK (not served
 * by any registry): the server ended the session (user_logout: logged in on another device). One
 * process has one device, so the stand-in never posts it; a host or test does.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.UserInfo;

public class LoginStateChangeEvent {

    public enum Reason {
        user_password_change, user_logout, user_deleted
    }

    private final UserInfo myInfo;
    private final Reason reason;

    public LoginStateChangeEvent(UserInfo myInfo, Reason reason) {
        this.myInfo = myInfo;
        this.reason = reason;
    }

    public UserInfo getMyInfo() {
        return myInfo;
    }

    public Reason getReason() {
        return reason;
    }
}
