/*
 * Turns an order push into an alert on the current screen. handle reads the NotificationModel from
 * the Message and starts one request: the product order detail when what is 176, or the shop order
 * by the notification's id when what is 182. A new OrderAlerts receives each reply. onSuccess
 * expects the notification back as tagObject, parses the order according to the tag and fills the
 * matching dialog, using the push text chosen by alertText. Errors, a missing network and array or
 * string replies are ignored, so no alert appears in those cases.
 */
package com.jalsatix.commnue.modules.alerts;

import android.app.Activity;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.NotificationModel;
import com.caltevan.models.OrderModel;
import com.caltevan.models.RoomModel;
import com.caltevan.utils.SandboxPreferences;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.modules.alerts.dialogs.SandboxOrderAlertDialog;
import com.jalsatix.commnue.modules.alerts.dialogs.SandboxShopOrderAlertDialog;
import com.jalsatix.commnue.modules.orders.utils.OrderUtils;
import com.jalsatix.commnue.modules.reservation.models.ProductOrderDetail;
import com.jalsatix.commnue.modules.reservation.parsers.ProductOrderDetailParser;
import com.jalsatix.commnue.modules.shop.controllers.ShopOrdersUrlsUtils;
import com.jalsatix.commnue.modules.shop.models.ShopOrder;
import com.jalsatix.commnue.modules.shop.parsers.ShopOrderParser;
import com.jalsatix.commnue.modules.shop.requests.ShopOrdersRequests;
import com.jalsatix.commnue.network.networkUtils.LanguageController;
import com.jalsatix.commnue.network.serverRequests.OrdersRequests;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The alert of an order push on the current screen. SandboxJPushReceiver passes a product-order
 * push (176) or a shop-order push (182) to the current screen with its NotificationModel; the
 * order is fetched and shown in SandboxOrderAlertDialog or SandboxShopOrderAlertDialog with the
 * push's text.
 */
public class OrderAlerts implements NetworkResponseInterface {

    /**
     * These what values select the request: 176 for a product order and 182 for a shop order.
     */
    public static final int MSG_PRODUCT_ORDER = 176;
    public static final int MSG_SHOP_ORDER = 182;

    private final Activity activity;

    private OrderAlerts(Activity activity) {
        this.activity = activity;
    }

    /**
     * Fetches the order of an order push and shows its alert; other messages are left alone.
     */
    public static void handle(Activity activity, Message msg) {
        // A null activity, or a Message whose obj is null or not a NotificationModel, is ignored;
        // what values other than 176 and 182 send no request.
        if (activity == null || !(msg.obj instanceof NotificationModel)) {
            return;
        }
        NotificationModel notification = (NotificationModel) msg.obj;
        if (msg.what == MSG_PRODUCT_ORDER) {
            OrdersRequests.getProductOrderDetail(activity, new OrderAlerts(activity), notification);
        } else if (msg.what == MSG_SHOP_ORDER) {
            ShopOrdersRequests.getOrder(activity, new OrderAlerts(activity), notification, notification.getId());
        }
    }

    @Override
    public void onSuccess(String tag, Object tagObject, JSONObject response) {
        // A reply is dropped while the screen is finishing, or when it does not carry the
        // NotificationModel that supplies the alert text and the order number.
        if (activity.isFinishing() || !(tagObject instanceof NotificationModel)) {
            return;
        }
        NotificationModel notification = (NotificationModel) tagObject;
        if (OrdersRequests.TAG_GET_PRODUCT_ORDER_DETAIL.equals(tag)) {
            showProductOrder(notification, ProductOrderDetailParser.parseObject(response, null));
        } else if (ShopOrdersRequests.TAG_GET_ORDER_BY_ID.equals(tag)) {
            showShopOrder(notification, ShopOrderParser.parseObject(response, null));
        }
    }

    /**
     * The room as title, picture and size, the order's time, the page of the order and, when the
     * server offers a renewal, the room's booking page.
     */
    private void showProductOrder(NotificationModel notification, ProductOrderDetail detail) {
        OrderModel order = detail.getOrder();
        // With no product there is no room, so the title falls back to the push's order number and
        // the icon and size are cleared.
        RoomModel room = order.getProduct() == null ? null : order.getProduct().getRoom();
        SandboxOrderAlertDialog dialog = new SandboxOrderAlertDialog(activity);
        dialog.setTitle(room == null ? notification.getOrder_number() : room.getName());
        // The icon is the content of the room's first attachment, or null when the room has no
        // attachments or the attachment list is null.
        dialog.setIcon(room == null || room.getAttachments() == null || room.getAttachments().isEmpty()
                ? null : room.getAttachments().get(0).getContent());
        dialog.setMessage(alertText(notification));
        if (room != null) {
            dialog.setType(room.getAllowed_people());
        } else {
            // The cast passes null as a String so that setType's String form is chosen and the
            // size is cleared.
            dialog.setType((String) null);
        }
        dialog.setTime(OrderUtils.getOrderTime(order));
        dialog.setDetail(OrdersRequests.getOrderDetailUrl(order.getId()));
        // The renew link appears only when the server sets the renew flag and the order has a
        // product whose id can build the booking page; in every other case null is passed.
        dialog.setRenew(detail.isRenewButton() && order.getProduct() != null ? bookingUrl(order.getProduct().getId()) : null);
        dialog.show();
    }

    private void showShopOrder(NotificationModel notification, ShopOrder order) {
        SandboxShopOrderAlertDialog dialog = new SandboxShopOrderAlertDialog(activity);
        // A shop order has no room, so the title is the order number, the icon and the renew link
        // are null, and the product list comes from the parsed ShopOrder.
        dialog.setTitle(notification.getOrder_number());
        dialog.setIcon(null);
        dialog.setMessage(alertText(notification));
        // The detail page is built from the signed-in user's preferences and the notification's
        // id, the same id that handle used to fetch the order.
        dialog.setDetail(ShopOrdersUrlsUtils.getShopOrderDetailUrl(activity,
                SandboxPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername()), notification.getId()));
        dialog.setRenew(null);
        dialog.setProductList(order.getShopProducts());
        dialog.show();
    }

    /**
     * The push's text in the app's language, the other one when that one is empty.
     */
    private String alertText(NotificationModel notification) {
        // Every language other than ENGLISH reads the Chinese text. For example, in English with
        // an empty alert_en and a filled alert_zh, alert_zh is returned; when both are empty, the
        // other text is returned as it is, which may be null.
        boolean english = LanguageController.ENGLISH.equals(LanguageController.getStrLanguage(activity));
        String text = english ? notification.getAlert_en() : notification.getAlert_zh();
        return TextUtils.isEmpty(text) ? (english ? notification.getAlert_zh() : notification.getAlert_en()) : text;
    }

    /**
     * The booking page of the product, as the building's product list opens it.
     */
    private String bookingUrl(int productId) {
        // For product id 42 this gives the mobile web base with the path book and ptype=detail,
        // productid=42 and lang set to the app's language string.
        Uri.Builder builder = ServerRequest.getMobileWebUriBuilder();
        builder.appendPath("book");
        builder.appendQueryParameter("ptype", "detail");
        builder.appendQueryParameter("productid", String.valueOf(productId));
        builder.appendQueryParameter("lang", LanguageController.getStrLanguage(activity));
        return builder.toString();
    }

    @Override
    public void onSuccess(String tag, Object tagObject, JSONArray response) {
    }

    @Override
    public void onSuccess(String tag, Object tagObject, String response) {
    }

    @Override
    public void onError(String tag, Object tagObject, int statusCode, VolleyError error) {
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object tagObject, boolean isConnectedToInternet) {
    }
}
