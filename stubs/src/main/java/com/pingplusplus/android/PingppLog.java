// Stand-in for the Ping++ One payment SDK (com.pingplusplus), which no registry serves. Payment is not available
// here: every request is answered "not paid", never with success.
package com.pingplusplus.android;

import android.util.Log;

public class PingppLog {
    private static final String TAG = "PING++";

    private PingppLog() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
