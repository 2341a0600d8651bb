/*
 * Stand-in for cn.jpush.im.android.api.content.MessageContent of the JMessage SDK (not served by
 * any registry): the body of a message, with string extras riding along.
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import java.util.HashMap;
import java.util.Map;

public abstract class MessageContent {

    private final Map<String, String> stringExtras = new HashMap<>();

    public abstract ContentType getContentType();

    /** Null when not set. */
    public synchronized String getStringExtra(String key) {
        return stringExtras.get(key);
    }

    public synchronized void setStringExtra(String key, String value) {
        stringExtras.put(key, value);
    }
}
