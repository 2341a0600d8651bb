/*
 * Stand-in for cn.jpush.im.android.api.model.Message of the JMessage SDK (not served by any
 * registry): one message in one user's conversation. Sending puts a received copy, with its own id,
 * into each recipient's conversation (see InProcessIm).
 */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

public class Message {

    private final int id;
    final Conversation conversation;
    private final MessageContent content;
    private final MessageDirect direct;
    private final UserInfo fromUser;
    private final long createTime;
    volatile MessageStatus status;
    volatile BasicCallback sendCompleteCallback;

    Message(int id, Conversation conversation, MessageContent content, MessageDirect direct, MessageStatus status,
            UserInfo fromUser) {
        this.id = id;
        this.conversation = conversation;
        this.content = content;
        this.direct = direct;
        this.status = status;
        this.fromUser = fromUser;
        this.createTime = System.currentTimeMillis();
    }

    /** Unique in this process. */
    public int getId() {
        return id;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public long getCreateTime() {
        return createTime;
    }

    public ConversationType getTargetType() {
        return conversation.getType();
    }

    /** The conversation's other side: the peer's UserInfo, or the GroupInfo. */
    public Object getTargetInfo() {
        return conversation.getTargetInfo();
    }

    /** Answered once the send is over: 0 when delivered. */
    public void setOnSendCompleteCallback(BasicCallback callback) {
        sendCompleteCallback = callback;
    }
}
