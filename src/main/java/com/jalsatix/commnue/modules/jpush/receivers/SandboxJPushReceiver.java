/*
 * Handles broadcasts from the JPush SDK: onReceive dispatches on the intent action, and only the
 * notification-received and notification-opened actions do any work. Both parse the
 * "cn.jpush.android.EXTRA" string as JSON and branch on its "type" field. On receipt, product,
 * shop, lease and event payloads become a NotificationModel that is stored in NotificationModelDB,
 * handed to XMPPServiceController as a Message and counted per user in NotificationPreferences.
 * Service payloads instead become a custom message in the service account's JMessage conversation.
 * On opening, the same four types lower that count, and each listed type opens its screen directly
 * when isAppAlive and SandboxApp.isStart both hold. Otherwise it starts the launcher activity with
 * a "bundle_notification" bundle, except the two order types, which always open their detail page
 * directly.
 */
package com.jalsatix.commnue.modules.jpush.receivers;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

import com.caltevan.akario.XMPPService;
import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.model.InstanceModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.NotificationModel;
import com.caltevan.modules.alerts.storage.NotificationModelDB;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.NotificationPreferences;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.modules.chat.bean.TypeSandboxServiceContent;
import com.jalsatix.commnue.modules.chat.controllers.ChatController;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemKey;
import com.jalsatix.commnue.modules.paymentagent.model.PaymentAgentTargetUserNotificationModel;
import com.jalsatix.commnue.modules.paymentagent.parsers.PaymentAgentParser;
import com.jalsatix.commnue.modules.shop.controllers.ShopOrdersUrlsUtils;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.network.serverRequests.OrdersRequests;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送通知接收者
 */
@NBSInstrumented
public class SandboxJPushReceiver extends BroadcastReceiver {

    /**
     * A null intent or context ignores the broadcast. With no current user and a running
     * XMPPService, every shown notification is cancelled and the broadcast is dropped before its
     * action is read.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle;
        if ((intent != null) && (context != null)) {
            // 取消通知
            if (CurrentSession.getCurrentUser() == null) {
                XMPPService service = CurrentSession.getService();
                // If there is no service either, the user check is passed over and the action is
                // still dispatched without a signed-in user.
                if (service != null) {
                    NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                    //  移除所有推送通知
                    manager.cancelAll();
                    return;
                }
            }
            // Extras may be null; the two handlers that read them check for that themselves.
            bundle = intent.getExtras();
            String action = intent.getAction();

            // Actions not matched by any branch fall through with no effect.
            if ("cn.jpush.android.intent.REGISTRATION".equals(action)) { // 接收到推送下来的 Registration Id
                onRegistrationId(context, bundle);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) { // 接收到推送下来的自定义消息。
                onCustomMessage(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) { // 接收到推送下来的通知
                onNotificationReceived(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) { // 用户点击打开了通知
                onNotificationOpened(context, bundle);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(action)) { // 接收到网页类型的通知
                onRichPush(context, bundle);
            } else if ("cn.jpush.android.intent.CONNECTION".equals(action)) { // 长链接状态的改变
                onConnectionChange(context, bundle);
            }

        }
    }

    /**
     * 接收到推送下来的 Registration Id
     */
    private void onRegistrationId(@NonNull Context context, Bundle bundle) {

    }

    /**
     * 接收到推送下来的自定义消息。
     */
    private void onCustomMessage(@NonNull Context context, Bundle bundle) {
    }

    /**
     * 接收到推送下来的通知
     */
    private void onNotificationReceived(@NonNull Context context, Bundle bundle) {
        // A missing bundle, an empty extra or an extra that is not valid JSON all end handling
        // with nothing stored, counted or shown.
        if (bundle != null) {

            //  接收推送消息拓展字段
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            Log.d("jpush_message", String.valueOf(extra));
            //  没有拓展字段不进行处理
            if (TextUtils.isEmpty(extra)) {
                // TextUtils.isEmpty treats null as empty, so a missing extra also stops here; the
                // log line above prints "null" in that case.
                return;
            }

            JSONObject jsonObject;
            try {
                jsonObject = NBSJSONObjectInstrumentation.init(extra);
            } catch (JSONException e) {
                // Malformed JSON is dropped without logging.
                return;
            }

            // The "type" value selects both the handler and the counter key. The same strings are
            // matched again in onNotificationOpened, so a new type needs a branch in both methods.
            String type = JsonUtils.getString(jsonObject, "type");
            //  产品订单
            if ("product_order".equals(type)) {
                // Storing and forwarding happen before the count is raised, so an exception in the
                // handler leaves the count unchanged.
                onProductOrderNotificationReceived(context, jsonObject);
                // The counter lives in a preferences instance keyed by the current username, under
                // the string form of the SandboxMenuItemKey constant. minusOneNotification reads
                // the same key back when the notification is opened.
                NotificationPreferences.getInstance(context, CurrentSession.getCurrentUserUsername()).addNotificationCountByType(String.valueOf(SandboxMenuItemKey.my_space_order));
            }
            //  商城订单
            else if ("shop".equals(type)) {
                onShopOrderNotificationReceived(context, jsonObject);
                NotificationPreferences.getInstance(context, CurrentSession.getCurrentUserUsername()).addNotificationCountByType(String.valueOf(SandboxMenuItemKey.my_shop_order));
            }
            //  租赁通知
            else if ("lease".equals(type)) {
                onOpenLeaseNotificationReceived(context, jsonObject);
                NotificationPreferences.getInstance(context, CurrentSession.getCurrentUserUsername()).addNotificationCountByType(String.valueOf(SandboxMenuItemKey.my_lease));
            }
            //  活动订单
            else if ("event".equals(type)) {
                onOpenEventNotificationReceived(context, jsonObject);
                NotificationPreferences.getInstance(context, CurrentSession.getCurrentUserUsername()).addNotificationCountByType(String.valueOf(SandboxMenuItemKey.my_activity_order));
            }
            //  直接分享支付
            else if ("other_user_payment".equals(type)) {
            } else if ("service".equals(type)) {
                // Service pushes are not counted. They are written into the service conversation
                // instead, while "other_user_payment" and "expert" do nothing on receipt and only
                // act when opened.
                onReceiveServiceNotification(context, jsonObject);
            } else if ("expert".equals(type)) {
                // 专家消息在此不做处理
            }
        }
    }

    /**
     * 专家消息
     */
    private void onReceiveExpertNotification(Context context, JSONObject jsonObject) {
        // Builds and posts a local notification whose title is the payload's "title". Because
        // notify is always called with id 1, each new post replaces the previous one. A payload
        // without "title" throws JSONException, which is logged, and nothing is posted.
        try {
            Log.d("jpush_exper", "接收到了信息");
            Log.d("jpush_exper", "title:" + jsonObject.getString("title"));
            String content = jsonObject.getString("title");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.ic_launcher);
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ic_launcher);
            builder.setLargeIcon(bitmap);
            builder.setContentTitle(content);
            builder.setAutoCancel(true);
            builder.setOnlyAlertOnce(true);
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
            builder.setPriority(Notification.PRIORITY_DEFAULT);
            Intent intent = new Intent(context, NewMainActivity.class);
            // CLEAR_TOP brings an existing NewMainActivity forward and removes activities above it
            // instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putString("expert", "expert");
            intent.putExtra("bundle_notification", bundle);
            // Request code 0 with FLAG_UPDATE_CURRENT means a later call reuses the same
            // PendingIntent and overwrites its extras with the new ones.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(1, builder.build());

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("jpush_exper", "不知道哪里错了");
        }

    }

    /**
     * 点击打开支付分享消息
     */
    private void onOpenPaymentNotification(Context context, JSONObject jsonObject) {

        // The payload is parsed into the payment target user. The direct path uses only its XMPP
        // username and name, while the launcher path passes the whole model as a Serializable
        // under "direct_payment".
        PaymentAgentTargetUserNotificationModel patun = PaymentAgentParser.parsePaymentAgent(jsonObject);
        // The app counts as running only if a process named after the package exists and
        // SandboxApp.isStart is set; both must hold for the chat to open directly.
        if (isAppAlive(context, "com.jalsatix.commnue") && SandboxApp.isStart) {
            ChatController.openJMessageChat(context, patun.getXmppUsername(), 0, patun.getName());
        } else {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.jalsatix.commnue");
            // NEW_TASK is needed because a receiver's context is not an activity.
            // RESET_TASK_IF_NEEDED lets an existing task be brought forward in its launch state.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle bundle = new Bundle();
            bundle.putSerializable("direct_payment", patun);
            intent.putExtra("bundle_notification", bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 收到活动通知
     */
    private void onOpenEventNotificationReceived(Context context, JSONObject jsonObject) {

        // parseNotificationObject returns null only for a null object, and the caller always
        // passes the object it has just parsed successfully, so the insert gets a model.
        NotificationModel notificationModel = parseNotificationObject(jsonObject);
        //noinspection ConstantConditions
        new NotificationModelDB(context).insertItem(notificationModel);
        // The Message has no target handler. Its code differs per payload type, the model travels
        // in obj, and XMPPServiceController passes it to the current client.
        Message msg = Message.obtain(null, 184);
        msg.obj = notificationModel;
        XMPPServiceController.sendToServiceCurrentClient(msg);

    }

    /**
     * 收到租赁通知
     */
    private void onOpenLeaseNotificationReceived(Context context, JSONObject jsonObject) {
        // Same store-and-forward path as the event handler; only the message code differs.
        NotificationModel notificationModel = parseNotificationObject(jsonObject);
        //noinspection ConstantConditions
        new NotificationModelDB(context).insertItem(notificationModel);
        Message msg = Message.obtain(null, 183);
        msg.obj = notificationModel;
        XMPPServiceController.sendToServiceCurrentClient(msg);
    }

    /**
     * 收到产品订单更新的消息
     */
    private void onProductOrderNotificationReceived(@NonNull Context context, JSONObject jsonObject) {
        // Same store-and-forward path as the other received handlers, here with the code used for
        // product orders.
        NotificationModel notificationModel = parseNotificationObject(jsonObject);
        //noinspection ConstantConditions
        new NotificationModelDB(context).insertItem(notificationModel);
        Message msg = Message.obtain(null, 176);
        msg.obj = notificationModel;
        XMPPServiceController.sendToServiceCurrentClient(msg);

    }

    /**
     * 商城订单更新的消息
     */
    private void onShopOrderNotificationReceived(@NonNull Context context, JSONObject jsonObject) {
        // Same store-and-forward path, with the code used for shop orders.
        NotificationModel notificationModel = parseNotificationObject(jsonObject);
        //noinspection ConstantConditions
        new NotificationModelDB(context).insertItem(notificationModel);
        Message msg = Message.obtain(null, 182);
        msg.obj = notificationModel;
        XMPPServiceController.sendToServiceCurrentClient(msg);
    }


    /**
     * SandBox 官方推送
     */
    private void onReceiveServiceNotification(Context context, JSONObject jsonObject) {

        // Only url, cover and title are copied from the payload; other fields are ignored.
        TypeSandboxServiceContent content =
                new TypeSandboxServiceContent();
        content.setUrl(JsonUtils.getString(jsonObject, "url"));
        content.setCover(JsonUtils.getString(jsonObject, "cover"));
        content.setTitle(JsonUtils.getString(jsonObject, "title"));
        // The single conversation with the service account is created on the first service push and
        // reused afterwards.
        Conversation conversation = JMessageClient.getSingleConversation(InstanceModel.getServiceXmppJid());
        if (conversation == null) {
            conversation = Conversation.createSingleConversation(InstanceModel.getServiceXmppJid());
        }
        // The conversation is keyed by the service JID from InstanceModel, the same JID
        // onOpenServiceNotification opens in chat. The custom message is built from the content's
        // map form.
        conversation.createSendCustomMessage(content.getHashMapValue());
    }

    /**
     * 用户点击打开了通知
     */
    private void onNotificationOpened(@NonNull Context context, Bundle bundle) {
        // Parsing and early returns mirror onNotificationReceived, but here payment and expert
        // also act, and unlisted types do nothing.
        if (bundle != null) {

            //  接收推送消息拓展字段
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            //  没有拓展字段不进行处理
            if (TextUtils.isEmpty(extra)) {
                return;
            }

            JSONObject jsonObject;
            try {
                jsonObject = NBSJSONObjectInstrumentation.init(extra);
            } catch (JSONException e) {
                return;
            }

            String type = JsonUtils.getString(jsonObject, "type");
            //  产品订单
            if ("product_order".equals(type)) {
                onOpenProductOrderNotification(context, jsonObject);
            }
            //  商城订单
            else if ("shop".equals(type)) {
                onOpenShopOrderNotification(context, jsonObject);
            }
            //  租赁通知
            else if ("lease".equals(type)) {
                onOpenLeaseNotification(context, jsonObject);
            }
            //  活动订单
            else if ("event".equals(type)) {
                onOpenActivityNotification(context, jsonObject);
            }
            //  直接分享支付
            else if ("other_user_payment".equals(type)) {
                onOpenPaymentNotification(context, jsonObject);
            } else if ("service".equals(type)) {
                onOpenServiceNotification(context, jsonObject);
            } else if ("expert".equals(type)) {//专家
                onOpenExpertNotification(context, jsonObject);
            }
        }
    }

    /**
     * 点击打开专家信息
     */
    private void onOpenExpertNotification(Context context, JSONObject jsonObject) {
        // When the app is running, NewMainActivity is started directly with the "expert" marker. A
        // Message without an object is then also sent to the current client.
        if (isAppAlive(context, "com.jalsatix.commnue") && SandboxApp.isStart) {
            //如果用户在应用内,那么就进入
            Intent intentA = new Intent(context, NewMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("expert", "expert");
            intentA.putExtra("bundle_notification", bundle);
            intentA.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentA);

            Message msg = Message.obtain(null, 376);
            XMPPServiceController.sendToServiceCurrentClient(msg);

        } else {//如果应用在后台或者没有启动,就进行跳转
            // getLaunchIntentForPackage on the app's own package gives its launcher activity,
            // which gets the same "expert" marker as the direct path.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.jalsatix.commnue");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle bundle = new Bundle();
            bundle.putString("expert", "expert");
            intent.putExtra("bundle_notification", bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 点击打开服务消息
     */
    private void onOpenServiceNotification(@NonNull Context context, JSONObject jsonObject) {

        // The chat title is the localized service name. The launcher path carries only the boolean
        // "notification_service_news" instead of a chat target.
        if (isAppAlive(context, "com.jalsatix.commnue") && SandboxApp.isStart) {
            ChatController.openJMessageChat(context, InstanceModel.getServiceXmppJid(), 0, GetResourceUtil.getString(context, R.string.sb_sandbox_service_name));
        } else {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.jalsatix.commnue");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle bundle = new Bundle();
            bundle.putBoolean("notification_service_news", true);
            intent.putExtra("bundle_notification", bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 减少相应的消息数量
     *
     * @param notificationKey 消息类型
     */
    private void minusOneNotification(Context context, String notificationKey) {
        // The count is clamped at zero, and the value is always saved back even when unchanged;
        // for example, 3 becomes 2 and 0 stays 0.
        int num = NotificationPreferences.getInstance(context, CurrentSession.getCurrentUserUsername()).getNotificationCountByType(notificationKey);
        if (num > 0) {
            --num;
        }
        NotificationPreferences.getInstance(context, CurrentSession.getCurrentUserUsername()).saveNotificationCountByType(notificationKey, num);
    }

    /**
     * 打开产品订单页面
     */
    private void onOpenProductOrderNotification(@NonNull Context context, JSONObject jsonObject) {
        // The count is lowered first. This path opens the detail page directly, with no isAppAlive
        // check, so it never goes through the launcher.
        minusOneNotification(context, String.valueOf(SandboxMenuItemKey.my_space_order));
        NotificationModel notificationModel = parseNotificationObject(jsonObject);
        // The web page loads the order detail URL built from the order id and uses the order
        // number as its title; for example, order {id: 7, order_number: "A1"} opens the detail URL
        // for 7 titled A1.
        Intent intent = DetailActivityNoCollapsing.makeIntent(context,
                FragmentWebView.class.getName(),
                FragmentWebView.makeArguments(
                        OrdersRequests.getOrderDetailUrl(notificationModel.getId()), notificationModel.getOrder_number()
                        , false, null), true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开租赁通知
     */
    private void onOpenLeaseNotification(Context context, JSONObject jsonObject) {
        minusOneNotification(context, String.valueOf(SandboxMenuItemKey.my_lease));
        // Without a url nothing opens, but the lease count has already been lowered above.
        String url = JsonUtils.getString(jsonObject, "url");
        if (!TextUtils.isEmpty(url)) {
            if (isAppAlive(context, "com.jalsatix.commnue") && SandboxApp.isStart) {
                DetailActivityNoCollapsing fragment = new DetailActivityNoCollapsing();
                Intent intent = DetailActivityNoCollapsing.makeIntent(context,
                        FragmentWebView.class.getName(),
                        FragmentWebView.makeArguments(url, "Notification", false, null), true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.jalsatix.commnue");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                Bundle bundle = new Bundle();
                // The url travels in the bundle under "notification_url", the same key the event
                // handler uses.
                bundle.putString("notification_url", url);
                intent.putExtra("bundle_notification", bundle);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 打开商城订单页面
     */

    private void onOpenShopOrderNotification(@NonNull Context context, JSONObject jsonObject) {
        // The detail URL comes from ShopOrdersUrlsUtils, using the per-user SandboxPreferences and
        // the order id. As with product orders, it opens directly whatever the app state.
        minusOneNotification(context, String.valueOf(SandboxMenuItemKey.my_shop_order));
        NotificationModel notificationModel = parseNotificationObject(jsonObject);
        Intent intent = DetailActivityNoCollapsing.makeIntent(context,
                FragmentWebView.class.getName(),
                FragmentWebView.makeArguments(ShopOrdersUrlsUtils.getShopOrderDetailUrl(context, SandboxPreferences.getInstance(context,
                        CurrentSession.getCurrentUserUsername()), notificationModel.getId()), notificationModel.getOrder_number()
                        , false, null), true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开活动
     */
    private void onOpenActivityNotification(Context context, JSONObject jsonObject) {
        // Same flow as onOpenLeaseNotification; only the counter key differs.
        minusOneNotification(context, String.valueOf(SandboxMenuItemKey.my_activity_order));
        String url = JsonUtils.getString(jsonObject, "url");
        if (!TextUtils.isEmpty(url)) {
            if (isAppAlive(context, "com.jalsatix.commnue") && SandboxApp.isStart) {
                DetailActivityNoCollapsing fragment = new DetailActivityNoCollapsing();
                Intent intent = DetailActivityNoCollapsing.makeIntent(context,
                        FragmentWebView.class.getName(),
                        FragmentWebView.makeArguments(url, "Notification", false, null), true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.jalsatix.commnue");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                Bundle bundle = new Bundle();
                bundle.putString("notification_url", url);
                intent.putExtra("bundle_notification", bundle);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 接收到推送下来的网页类型的通知
     */
    private void onRichPush(@NonNull Context context, Bundle bundle) {

    }

    /**
     * 接收到极光服务器状态变更的通知
     */
    private void onConnectionChange(@NonNull Context context, Bundle bundle) {

    }

    /**
     * Reads type, action and timestamp from the top level, id and order_number from the nested
     * "order" object, and English and Chinese alert text from the nested "alert" object. For
     * example, {type:"shop", order:{id:12, order_number:"S12"}, alert:{en:"Shipped"}} gives a
     * model with id 12 and order number S12.
     */
    private static NotificationModel parseNotificationObject(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }
        NotificationModel model = new NotificationModel();
        String type = JsonUtils.getString(jsonObject, "type");
        model.setNotification_type(type);
        String action = JsonUtils.getString(jsonObject, "action");
        model.setActionByName(action);
        JSONObject orderObject = JsonUtils.getJsonObject(jsonObject, "order");
        model.setId(JsonUtils.getInt(orderObject, "id"));
        model.setOrder_number(JsonUtils.getString(orderObject, "order_number"));
        model.setTimestamp(JsonUtils.getString(jsonObject, "timestamp"));
        JSONObject alertObject = JsonUtils.getJsonObject(jsonObject, "alert");
        model.setAlert_en(JsonUtils.getString(alertObject, "en"));
        model.setAlert_zh(JsonUtils.getString(alertObject, "zh"));

        return model;
    }

    /**
     * 判断app是否在运行
     *
     * @param context     上下文
     * @param packageName app的包名
     * @return 如果存在 true，否则 false
     */
    public static boolean isAppAlive(Context context, String packageName) {
        // Scans the running processes and returns true on the first whose process name equals the
        // package name exactly. A process with a suffixed name does not match.
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> processInfos
                = activityManager.getRunningAppProcesses();
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(packageName)) {
                ActivityManager.RunningAppProcessInfo appProcess = processInfos.get(i);
                Log.i("NotificationLaunch",
                        String.format("the %s is running, isAppAlive return true ", packageName));
                return true;
            }
        }
        Log.i("NotificationLaunch",
                String.format("the %s is not running, isAppAlive return false ", packageName));
        return false;

    }
}
