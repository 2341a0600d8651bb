package com.caltevan.akario.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Comparator;

import tigase.jaxmpp.core.client.JID;

/**
 * A conversation in the chat list: the partner's JID, a name, the last message and how many
 * messages are unread. The JID is kept as text so the model stays serializable.
 */
public class ChatModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String jid;
    private String name;
    private ChatMessage lastChatMessage;
    private int unreadMessageCount;
    private Integer restUserId;

    public ChatModel() {
    }

    public JID getJID() {
        return jid == null ? null : JID.jidInstance(jid);
    }

    public void setJID(JID jid) {
        this.jid = jid == null ? null : jid.toString();
    }

    public String getJIDString() {
        return jid;
    }

    public String getBareJID() {
        return JIDObject.toBare(jid);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The name, or the local part of the JID when there is no name.
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        String localPart = JIDObject.toLocalPart(jid);
        return localPart == null ? "" : localPart;
    }

    public ChatMessage getLastChatMessage() {
        return lastChatMessage;
    }

    public void setLastChatMessage(ChatMessage lastChatMessage) {
        this.lastChatMessage = lastChatMessage;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    /**
     * The partner's REST user id. When none was set it is the JID's local part if that is a
     * number, else -1. Never null.
     */
    public Integer getRestUserId() {
        if (restUserId != null) {
            return restUserId;
        }
        String localPart = JIDObject.toLocalPart(jid);
        if (localPart != null && localPart.matches("\\d{1,9}")) {
            return Integer.valueOf(localPart);
        }
        return -1;
    }

    public void setRestUserId(Integer restUserId) {
        this.restUserId = restUserId;
    }

    /**
     * Most unread messages first; equal counts put the newest last message first.
     */
    public static class ChatComparatorByNewMessageCount implements Comparator<ChatModel> {

        public ChatComparatorByNewMessageCount() {
        }

        @Override
        public int compare(ChatModel first, ChatModel second) {
            int byCount = compareLong(second.getUnreadMessageCount(), first.getUnreadMessageCount());
            if (byCount != 0) {
                return byCount;
            }
            return compareLong(lastTime(second), lastTime(first));
        }

        private static long lastTime(ChatModel model) {
            return model.getLastChatMessage() == null ? 0 : model.getLastChatMessage().getTimeStampValue();
        }

        private static int compareLong(long a, long b) {
            return a < b ? -1 : (a == b ? 0 : 1);
        }
    }
}
