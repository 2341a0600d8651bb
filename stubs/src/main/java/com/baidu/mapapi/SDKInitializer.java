/*
 * Stand-in for com.baidu.mapapi.SDKInitializer of the Baidu map SDK (not served here; the real one
 * loads native libraries and checks the key). Nothing to load: it records the coordinate type.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        // No native library and no key check.
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
