/*
 * Event object carrying one MyEvent value, login success or group creation, which can be replaced
 * through setMe.
 */
package com.jalsatix.commnue.modules.chat.event;

public class CustomEvent {

    public enum MyEvent {
        EVENT_Login_SUCCESS, EVENT_CREATE_GROUP,
    }

    private MyEvent me;

    public CustomEvent(MyEvent me) {
        this.me = me;
    }

    public MyEvent getMe() {
        return me;
    }

    public void setMe(MyEvent me) {
        this.me = me;
    }

}
