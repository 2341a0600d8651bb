/*
 * Stand-in for cn.jpush.im.android.api.options.MessageSendingOptions of the JMessage SDK (not served
 * by any registry): how the recipient's notification looks. The stand-in posts no notifications, so
 * the options are kept with the call and nothing reads them.
 */
package cn.jpush.im.android.api.options;

public class MessageSendingOptions {

    private boolean showNotification = true;
    private boolean customNotificationEnabled;
    private String notificationTitle;
    private String notificationText;

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public void setCustomNotificationEnabled(boolean customNotificationEnabled) {
        this.customNotificationEnabled = customNotificationEnabled;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }
}
