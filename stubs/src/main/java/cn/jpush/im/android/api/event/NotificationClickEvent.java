/*
 * Stand-in for cn.jpush.im.android.api.event.NotificationClickEvent of the JMessage SDK (not served
 * by any registry): the user tapped the notification of a message. The stand-in posts no
 * notifications; a host or test posts this event itself.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class NotificationClickEvent {

    private final Message message;

    public NotificationClickEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
