/*
 * Stand-in for cn.jpush.im.android.api.enums.MessageDirect of the JMessage SDK (not served by any
 * registry): whether this side sent or received a message.
 */
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
