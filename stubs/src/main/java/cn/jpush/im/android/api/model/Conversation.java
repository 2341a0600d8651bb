/*
 * Stand-in for cn.jpush.im.android.api.model.Conversation of the JMessage SDK (not served by any
 * registry): one user's single or group conversation, its messages oldest first and its unread
 * count, kept by the in-process IM (see InProcessIm).
 */
package cn.jpush.im.android.api.model;

import android.text.TextUtils;

import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Conversation {

    final String owner;
    private final ConversationType type;
    final String peer;
    final long groupId;
    private final long createTime = System.currentTimeMillis();
    final List<Message> messages = new ArrayList<>();
    int unread;

    /** peer for a single conversation, groupId for a group one. */
    Conversation(String owner, ConversationType type, String peer, long groupId) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
        this.groupId = groupId;
    }

    /** The logged-in user's conversation with that user, made if missing; null when not logged in. */
    public static Conversation createSingleConversation(String userName) {
        return InProcessIm.singleConversation(userName, true);
    }

    /** The logged-in user's conversation in that group, made if missing; null when not logged in. */
    public static Conversation createGroupConversation(long groupId) {
        return InProcessIm.groupConversation(groupId, true);
    }

    public ConversationType getType() {
        return type;
    }

    /** The peer's user name, or the group id as text. */
    public String getTargetId() {
        return type == ConversationType.single ? peer : String.valueOf(groupId);
    }

    /** UserInfo of the peer, or GroupInfo. */
    public Object getTargetInfo() {
        synchronized (InProcessIm.LOCK) {
            return type == ConversationType.single ? InProcessIm.user(peer) : InProcessIm.groups.get(groupId);
        }
    }

    /** The peer's nickname or else user name; the group name or else its members' names. */
    public String getTitle() {
        synchronized (InProcessIm.LOCK) {
            if (type == ConversationType.single) {
                String nickname = InProcessIm.user(peer).getNickname();
                return nickname.isEmpty() ? peer : nickname;
            }
            GroupInfo group = InProcessIm.groups.get(groupId);
            if (group == null) {
                return String.valueOf(groupId);
            }
            return group.groupName.isEmpty() ? TextUtils.join(",", group.members) : group.groupName;
        }
    }

    public int getUnReadMsgCnt() {
        synchronized (InProcessIm.LOCK) {
            return unread;
        }
    }

    public boolean resetUnreadCount() {
        synchronized (InProcessIm.LOCK) {
            unread = 0;
            return true;
        }
    }

    /** Null when there is none. */
    public Message getLatestMessage() {
        synchronized (InProcessIm.LOCK) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /** Time of the latest message, or of the conversation's making when it has none. */
    public long getLastMsgDate() {
        synchronized (InProcessIm.LOCK) {
            return messages.isEmpty() ? createTime : messages.get(messages.size() - 1).getCreateTime();
        }
    }

    /** Null when not in this conversation. */
    public Message getMessage(int messageId) {
        synchronized (InProcessIm.LOCK) {
            for (Message message : messages) {
                if (message.getId() == messageId) {
                    return message;
                }
            }
            return null;
        }
    }

    /** A page of messages, newest first: skip offset newest, then at most limit. */
    public List<Message> getMessagesFromNewest(int offset, int limit) {
        synchronized (InProcessIm.LOCK) {
            List<Message> page = new ArrayList<>();
            for (int i = messages.size() - 1 - Math.max(offset, 0); i >= 0 && page.size() < limit; i--) {
                page.add(messages.get(i));
            }
            return page;
        }
    }

    /** False when not in this conversation. */
    public boolean deleteMessage(int messageId) {
        synchronized (InProcessIm.LOCK) {
            Message message = getMessage(messageId);
            return message != null && messages.remove(message);
        }
    }

    /** A new outgoing message, stored here with status created; JMessageClient.sendMessage sends it. */
    public Message createSendMessage(MessageContent content) {
        if (content == null) {
            return null;
        }
        synchronized (InProcessIm.LOCK) {
            Message message = new Message(InProcessIm.nextMessageId(), this, content, MessageDirect.send,
                    MessageStatus.created, InProcessIm.user(owner));
            messages.add(message);
            return message;
        }
    }

    public Message createSendTextMessage(String text) {
        return createSendMessage(new TextContent(text));
    }

    public Message createSendCustomMessage(Map<? extends String, ? extends String> values) {
        CustomContent content = new CustomContent();
        content.setAllValues(values);
        return createSendMessage(content);
    }
}
