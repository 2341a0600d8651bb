/*
 * Decides whether a build flavor counts as a store build: any non-empty flavor except web, staging
 * and _test does.
 */
package com.jalsatix.commnue.utils;

import android.text.TextUtils;

public class BuildUtils {

    public static boolean isMarketBuild() {
        // The fixed flavor here matches none of the three excluded names, so this overload always
        // returns true.
        String flavorName = "xiaomi";
        return isMarketBuild(flavorName);
    }

    public static boolean isMarketBuild(String flavorName) {
        if (TextUtils.isEmpty(flavorName)) {
            return false;
        }
        boolean isMarket;
        if (!flavorName.equals("web") && !flavorName.equals("staging") && !flavorName.equals("_test")) {
            isMarket = true;
        } else {
            isMarket = false;
        }

        return isMarket;
    }

}
