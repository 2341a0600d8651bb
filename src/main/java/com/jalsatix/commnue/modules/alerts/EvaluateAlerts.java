/*
 * Asks the server through OrdersRequests whether an order is waiting for an evaluation. check
 * creates a new instance for each request; that instance holds the activity and receives the reply
 * as its NetworkResponseInterface. A JSONObject reply with a non-empty order_number is copied
 * field by field into an OrderEvaluateModel and shown in SandboxEvaluateAlertDialog. Errors, a
 * missing network and array or string replies are ignored, so no prompt appears in those cases.
 */
package com.jalsatix.commnue.modules.alerts;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.caltevan.models.OrderEvaluateModel;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.modules.alerts.dialogs.SandboxEvaluateAlertDialog;
import com.jalsatix.commnue.network.serverRequests.OrdersRequests;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The prompt to evaluate a finished order: the server's order-evaluation tip, when it names an
 * order, is shown in SandboxEvaluateAlertDialog on the activity that asked.
 */
public class EvaluateAlerts implements NetworkResponseInterface {

    /**
     * Used only to show the dialog and to check whether the screen is closing; the request itself
     * is given the application context.
     */
    private final Activity activity;

    /**
     * Private, so instances exist only through check, one for each request.
     */
    private EvaluateAlerts(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks the server whether an order waits for an evaluation and, if one does, prompts for it.
     */
    public static void check(Activity activity) {
        OrdersRequests.requestOrderEvaluate(activity.getApplicationContext(), new EvaluateAlerts(activity));
    }

    @Override
    public void onSuccess(String tag, Object tagObject, JSONObject response) {
        // The reply is dropped when it carries a different tag, when the activity is finishing (so
        // no dialog opens over a closing screen), or when order_number is missing or empty, for
        // example a reply of {}.
        if (!OrdersRequests.TAG_GET_ORDER_EVALUATE.equals(tag) || activity.isFinishing()
                || TextUtils.isEmpty(JsonUtils.getString(response, "order_number"))) {
            return;
        }
        // Each model field is read under its own key; the existing guard makes sure only
        // order_number is present, and the other keys are passed to their setters as
        // JsonUtils.getString returns them.
        OrderEvaluateModel model = new OrderEvaluateModel();
        model.setOrderNumber(JsonUtils.getString(response, "order_number"));
        model.setName(JsonUtils.getString(response, "name"));
        model.setType(JsonUtils.getString(response, "type"));
        model.setPreview(JsonUtils.getString(response, "preview"));
        model.setStartDate(JsonUtils.getString(response, "start_date"));
        model.setEndDate(JsonUtils.getString(response, "end_date"));
        model.setCity(JsonUtils.getString(response, "city"));
        model.setBuilding(JsonUtils.getString(response, "building"));
        model.setDiscountPrice(JsonUtils.getString(response, "discount_price"));
        model.setBean(JsonUtils.getString(response, "bean"));
        model.setEvaluationUrl(JsonUtils.getString(response, "evaluation_url"));
        // The dialog is filled through updateView before show, so it opens with the order's data
        // already in place.
        SandboxEvaluateAlertDialog dialog = new SandboxEvaluateAlertDialog(activity);
        dialog.updateView(model);
        dialog.show();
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
