/*
 * Stand-in for cn.jpush.android.api.TagAliasCallback of the JPush client SDK (not served by any
 * registry). Answer of JPushInterface.setAliasAndTags: code 0 on success.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
