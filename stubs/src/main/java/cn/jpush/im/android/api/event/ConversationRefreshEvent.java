/*
 * Stand-in for cn.jpush.im.android.api.event.ConversationRefreshEvent of the JMessage SDK (not served
 * by any registry): after a login with message roaming on, each conversation holding messages is
 * announced with MSG_ROAMING_COMPLETE.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;

public class ConversationRefreshEvent {

    public enum Reason {
        MSG_ROAMING_COMPLETE
    }

    private final Conversation conversation;
    private final Reason reason;

    public ConversationRefreshEvent(Conversation conversation, Reason reason) {
        this.conversation = conversation;
        this.reason = reason;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public Reason getReason() {
        return reason;
    }
}
