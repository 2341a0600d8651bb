/*
 * Stand-in for cn.jpush.im.android.api.enums.ContentType of the JMessage SDK (not served by any
 * registry): what a message carries.
 */
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text, image, voice, location, file, custom, eventNotification, prompt
}
