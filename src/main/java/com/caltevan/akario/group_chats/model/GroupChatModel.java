package com.caltevan.akario.group_chats.model;

import com.caltevan.akario.model.ChatModel;

/**
 * A group chat room (or a customer-service room). Its JID is the room JID "roomId@host".
 */
public class GroupChatModel extends ChatModel {

    private static final long serialVersionUID = 1L;

    private int roomId;
    private long gid;
    private int ownerId;
    private String groupAvatarUrl;
    private boolean directOpenChat = true;

    public GroupChatModel() {
    }

    /**
     * The REST id of the room; 0 when unknown (then it is the number before "@" in the room JID).
     */
    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomJID() {
        return getJIDString();
    }

    /**
     * The id of the group in the IM service.
     */
    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    /**
     * The REST user id of the room's creator.
     */
    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public String getGroupAvatarUrl() {
        return groupAvatarUrl;
    }

    public void setGroupAvatarUrl(String groupAvatarUrl) {
        this.groupAvatarUrl = groupAvatarUrl;
    }

    /**
     * False for an entry that groups other chats (the service centre) instead of opening one.
     */
    public boolean isDirectOpenChat() {
        return directOpenChat;
    }

    public void setDirectOpenChat(boolean directOpenChat) {
        this.directOpenChat = directOpenChat;
    }

    @Override
    public Integer getRestUserId() {
        return roomId;
    }
}
