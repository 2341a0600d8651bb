package com.caltevan.akario.xmpp;

import android.content.Context;

import com.caltevan.akario.XMPPServiceController;

/**
 * Closes the chat connection, e.g. after a failed login.
 */
public class ConnectionController {

    public static void disconnect(Context context) {
        XMPPServiceController.disConnectConnection(context);
    }
}
