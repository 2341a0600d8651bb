/*
 * Passes the guest-user check on to CurrentSession with no extra logic.
 */
package com.jalsatix.commnue.utils;

import android.content.Context;

import com.caltevan.common.CurrentSession;

public class SessionUtils {

    public static boolean isGuestUser(Context context) {
        return CurrentSession.isGuestUser(context);
    }

}
