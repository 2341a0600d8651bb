/*
 * Stand-in for cn.jpush.im.android.api.event.ContactNotifyEvent of the JMessage SDK (not served by
 * any registry): a friend request or answer. The app keeps its contacts on its own server, so the
 * stand-in never posts it.
 */
package cn.jpush.im.android.api.event;

public class ContactNotifyEvent {
}
