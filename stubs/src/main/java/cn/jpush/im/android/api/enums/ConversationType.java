/*
 * Stand-in for cn.jpush.im.android.api.enums.ConversationType of the JMessage SDK (not served by
 * any registry).
 */
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single, group
}
