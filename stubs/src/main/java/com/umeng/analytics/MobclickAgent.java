// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent). The served jar reports to public Umeng
// hosts, so this one records and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
