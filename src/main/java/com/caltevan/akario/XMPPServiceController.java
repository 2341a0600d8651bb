package com.caltevan.akario;

import android.content.Context;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.caltevan.common.CurrentSession;

/**
 * Glue between the screens and the chat service: the service commands, delivery of a message to
 * the foreground screen, and the service's log.
 */
public class XMPPServiceController {

    private static final String TAG = "XMPPService";

    public static void printStackTrace(Throwable throwable) {
        if (throwable != null) {
            Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
        }
    }

    public static void showLog(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    /**
     * Hands the message to the foreground screen (CurrentSession's current client); without one
     * it is dropped.
     */
    public static void sendToServiceCurrentClient(Message message) {
        Messenger client = CurrentSession.getCurrentClient();
        if (message == null || client == null) {
            return;
        }
        try {
            client.send(message);
        } catch (RemoteException e) {
            printStackTrace(e);
        }
    }

    /**
     * Asks the service to load the stored session; it answers 101 or 150.
     */
    public static Message getCheckLoadMessage() {
        return Message.obtain(null, XMPPService.CMD_CHECK_LOAD);
    }

    /**
     * Asks the service to sign out and forget the stored login.
     */
    public static Message getLogoutMessage() {
        return Message.obtain(null, XMPPService.CMD_LOGOUT);
    }

    /**
     * Signs the running service out at the XMPP server.
     */
    public static void disConnectConnection(Context context) {
        XMPPService service = CurrentSession.getService();
        if (service != null) {
            service.disconnect();
        }
    }
}
