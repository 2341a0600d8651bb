package com.caltevan.akario.model;

import com.caltevan.akario.model.contentdata.ContentData;

import java.io.Serializable;

import tigase.jaxmpp.core.client.JID;

/**
 * One message of a one-to-one chat as kept on the device. The owner is the signed-in user, the
 * remote user the chat partner, and the sender one of the two. JIDs are kept as their text so
 * the message stays serializable.
 */
public class ChatMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Delivery status of a message that could not be sent yet.
     */
    public static final int STATUS_UNSENT = 2;

    private final String owner;
    private final String remoteUser;
    private final String sender;
    private final ContentData contentData;
    private final int type;
    private int deliveryStatus;
    private final long counter;
    private final String id;
    private final FileModel fileModel;
    private long timeStamp;
    private boolean read;

    /**
     * @param type           kind of message as the caller codes it (kept as given)
     * @param deliveryStatus 2 = not sent yet
     * @param counter        the session's message counter when the message was made
     * @param id             unique message id
     */
    public ChatMessage(JID owner, JID remoteUser, JID sender, ContentData contentData, int type,
                       int deliveryStatus, long counter, String id, FileModel fileModel) {
        this(text(owner), text(remoteUser), text(sender), contentData, type, deliveryStatus, counter, id,
                fileModel);
    }

    public ChatMessage(String owner, String remoteUser, String sender, ContentData contentData, int type,
                       int deliveryStatus, long counter, String id, FileModel fileModel) {
        this.owner = owner;
        this.remoteUser = remoteUser;
        this.sender = sender;
        this.contentData = contentData;
        this.type = type;
        this.deliveryStatus = deliveryStatus;
        this.counter = counter;
        this.id = id;
        this.fileModel = fileModel;
        this.read = getIsFromMe();
    }

    private static String text(JID jid) {
        return jid == null ? null : jid.toString();
    }

    public String getOwnerString() {
        return owner;
    }

    public String getSenderString() {
        return sender;
    }

    public JID getRemoteUser() {
        return remoteUser == null ? null : JID.jidInstance(remoteUser);
    }

    public String getRemoteUserBareJIDString() {
        return JIDObject.toBare(remoteUser);
    }

    public ContentData getContentData() {
        return contentData;
    }

    /**
     * The type of the content; a message without content counts as a plain message.
     */
    public ContentData.ContentType getMessageType() {
        return contentData == null ? ContentData.ContentType.TYPE_MESSAGE : contentData.getContentType();
    }

    /**
     * True when the sender is the owner (compared without resource).
     */
    public boolean getIsFromMe() {
        String senderBare = JIDObject.toBare(sender);
        return senderBare != null && senderBare.equals(JIDObject.toBare(owner));
    }

    public int getType() {
        return type;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public long getCounter() {
        return counter;
    }

    public String getId() {
        return id;
    }

    public FileModel getFileModel() {
        return fileModel;
    }

    public long getTimeStampValue() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Messages sent by the owner start read; received ones start unread.
     */
    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
