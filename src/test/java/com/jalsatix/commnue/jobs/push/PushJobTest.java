package com.jalsatix.commnue.jobs.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;

import com.caltevan.common.CurrentSession;
import com.caltevan.utils.NotificationPreferences;
import com.caltevan.utils.SandboxPreferences;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;

import org.robolectric.RuntimeEnvironment;

import sandbox.host.Host;

/**
 * Push jobs. The push server and the JPush client are the far side: a push arrives as JPush delivers
 * it, a notification it shows and the broadcasts "cn.jpush.android.intent.NOTIFICATION_RECEIVED"
 * and, when the user taps it, "...NOTIFICATION_OPENED", both with the push's extras JSON under
 * "cn.jpush.android.EXTRA", to the app's receiver (SandboxJPushReceiver, declared in the manifest).
 */
abstract class PushJobTest extends JobTest {

    static final String RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    static final String OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    private int notificationId;

    /** The JPush client's broadcast of a push to the app. */
    static Intent broadcast(String action, String extra) {
        Context app = RuntimeEnvironment.getApplication();
        return new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", extra);
    }

    /** A push arrives: JPush shows its notification (tapping it opens the push) and tells the app. */
    PendingIntent push(String extra) {
        Context app = RuntimeEnvironment.getApplication();
        PendingIntent open = PendingIntent.getBroadcast(app, ++notificationId, broadcast(OPENED, extra),
                PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(app).setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Commnue").setContentIntent(open).setAutoCancel(true).build();
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
        app.sendBroadcast(broadcast(RECEIVED, extra));
        Host.settle(100);
        return open;
    }

    /** The user taps the push's notification. */
    void open(PendingIntent notification) throws PendingIntent.CanceledException {
        notification.send();
        Host.settle(100);
    }

    /** The app has run before: the launcher goes on to the stored session instead of the tutorial. */
    static void notFirstRun() {
        SandboxPreferences.getInstance(RuntimeEnvironment.getApplication(), CurrentSession.getCurrentUserUsername())
                .setIsFirstRun(false);
    }

    /** The count of unseen pushes of a kind (a badge key) for the signed-in user. */
    static int count(String key) {
        return NotificationPreferences.getInstance(RuntimeEnvironment.getApplication(),
                CurrentSession.getCurrentUserUsername()).getNotificationCountByType(key);
    }
}
