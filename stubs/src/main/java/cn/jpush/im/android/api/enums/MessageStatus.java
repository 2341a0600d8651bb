/*
 * Stand-in for cn.jpush.im.android.api.enums.MessageStatus of the JMessage SDK (not served by any
 * registry): created, then send_going while sending, then send_success or send_fail; a received
 * message is receive_success.
 */
package cn.jpush.im.android.api.enums;

public enum MessageStatus {
    created, send_going, send_success, send_fail, receive_success
}
