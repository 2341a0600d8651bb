/*
 * Stand-in for cn.jpush.im.android.api.event.OfflineMessageEvent of the JMessage SDK (not served by
 * any registry): after a login, the messages a conversation received while its user was logged out.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import java.util.ArrayList;
import java.util.List;

public class OfflineMessageEvent {

    private final Conversation conversation;
    private final List<Message> offlineMessages;

    public OfflineMessageEvent(Conversation conversation, List<Message> offlineMessages) {
        this.conversation = conversation;
        this.offlineMessages = new ArrayList<>(offlineMessages);
    }

    public Conversation getConversation() {
        return conversation;
    }

    public List<Message> getOfflineMessageList() {
        return new ArrayList<>(offlineMessages);
    }
}
