/*
 * Registers this device with JPush under an alias and a single language tag. The alias comes
 * either from the stored REST user id or from the caller, and the SDK callback only logs the
 * result code.
 */
package com.jalsatix.commnue.modules.jpush.controllers;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.caltevan.utils.BstXMPPPreferences;
import com.jalsatix.commnue.network.networkUtils.LanguageController;

import java.util.HashSet;
import java.util.Set;

public class JPushController {

    /**
     * 更新极光推送服务别名标签
     */
    public static void updateAliasAndTags(Context context) {
        BstXMPPPreferences preferences = BstXMPPPreferences.getInstance(context);

        int restId = preferences.getRestUserId();
        // A non-positive id gives an empty alias; for example, 0 or -1 gives "" while 42 gives
        // "42".
        String alias = restId <= 0 ? "" : String.valueOf(restId);
        updateAliasAndTags(context, alias);
    }

    public static void updateAliasAndTags(Context context, String alias) {
        Set<String> tags = new HashSet<>();
        // Only one tag is sent: "lang_" followed by the app's current language string from
        // LanguageController.
        tags.add("lang_" + LanguageController.getStrLanguage(context));

        JPushInterface.setAliasAndTags(context, alias, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Log.d("djh", "setAliasAndTags:" + i);
            }
        });
    }
}
