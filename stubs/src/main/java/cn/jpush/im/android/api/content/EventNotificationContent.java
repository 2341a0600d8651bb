/*
 * Stand-in for cn.jpush.im.android.api.content.EventNotificationContent of the JMessage SDK (not
 * served by any registry): the IM's notice, in a group conversation, of a change to the group.
 */
package cn.jpush.im.android.api.content;

import android.text.TextUtils;

import cn.jpush.im.android.api.enums.ContentType;

import java.util.ArrayList;
import java.util.List;

public class EventNotificationContent extends MessageContent {

    public enum EventNotificationType {
        group_member_added, group_member_removed, group_member_exit, group_info_updated
    }

    private final EventNotificationType type;
    private final List<String> userNames;

    /** userNames: the users the event is about (e.g. those added). */
    public EventNotificationContent(EventNotificationType type, List<String> userNames) {
        this.type = type;
        this.userNames = new ArrayList<>(userNames);
    }

    public EventNotificationType getEventNotificationType() {
        return type;
    }

    public List<String> getUserNames() {
        return new ArrayList<>(userNames);
    }

    /** E.g. "alice, bob joined the group". */
    public String getEventText() {
        String names = TextUtils.join(", ", userNames);
        switch (type) {
            case group_member_added:
                return names + " joined the group";
            case group_member_removed:
                return names + " left the group (removed)";
            case group_member_exit:
                return names + " left the group";
            default:
                return names + " changed the group info";
        }
    }

    @Override
    public ContentType getContentType() {
        return ContentType.eventNotification;
    }
}
