/*
 * Keeps the two badge counters in a lazily created, process-wide singleton. Every accessor is
 * synchronized on the instance, so a read sees the last write from any thread. The chat count is a
 * snapshot that changes only when setChatMessageCount queries the database again.
 */
package com.caltevan.akario.group_chats.manager;

import android.content.Context;

import com.caltevan.akario.db.controller.MessageDBController;

/**
 * The numbers behind the chat and friend-request badges.
 */
public class MessageCountManager {

    private static MessageCountManager instance;

    private int chatMessageCount;
    private int friendRequestCount;

    public static synchronized MessageCountManager getInstance() {
        if (instance == null) {
            instance = new MessageCountManager();
        }
        return instance;
    }

    /**
     * Recounts the unread chat messages kept on the device.
     */
    public synchronized void setChatMessageCount(Context context) {
        chatMessageCount = MessageDBController.getUnreadMessageCount(context);
    }

    public synchronized int getChatMessageCount() {
        return chatMessageCount;
    }

    public synchronized void setFriendRequestCount(int count) {
        // Negative input is clamped, so -2 is stored as 0.
        friendRequestCount = Math.max(0, count);
    }

    public synchronized int getFriendRequestCount() {
        return friendRequestCount;
    }
}
