/*
 * Stand-in for cn.jpush.im.android.api.content.CustomContent of the JMessage SDK (not served by any
 * registry): a message of the app's own key/value pairs.
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import java.util.HashMap;
import java.util.Map;

public class CustomContent extends MessageContent {

    private final Map<String, String> values = new HashMap<>();

    public synchronized void setAllValues(Map<? extends String, ? extends String> values) {
        if (values != null) {
            this.values.putAll(values);
        }
    }

    /** Null when not set. */
    public synchronized String getStringValue(String key) {
        return values.get(key);
    }

    public synchronized Map<String, String> getAllStringValues() {
        return new HashMap<>(values);
    }

    @Override
    public ContentType getContentType() {
        return ContentType.custom;
    }
}
