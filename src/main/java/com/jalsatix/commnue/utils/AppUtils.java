/*
 * Gives the app version name, either as a fixed string or as a caller's name with letters, commas
 * and hyphens removed.
 */
package com.jalsatix.commnue.utils;

import android.text.TextUtils;

/**
 * App 工具类
 */
public class AppUtils {

    public static String getAppCanonicalVersionName() {
        String versionName;
        versionName = "1.0.1";
        return versionName;
    }

    public static String getAppCanonicalVersionName(String versionName) {
        if (TextUtils.isEmpty(versionName)) {
            return null;
        }

        // For example "1.0.1-beta" becomes "1.0.1".
        return versionName.replaceAll("[a-zA-Z,-]", "");
    }

}
