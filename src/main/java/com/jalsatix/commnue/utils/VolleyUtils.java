package com.jalsatix.commnue.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Turns a failed request into what the user reads. Error replies carry {"code", "message"}.
 */
public class VolleyUtils {

    private static final String TAG = VolleyUtils.class.getSimpleName();

    /**
     * Logs the error and shows the server's message, or a network notice when there is none;
     * without an anchor as a toast.
     */
    public static void showVolleyErrorLogAndSnack(Context context, View anchor, VolleyError error) {
        Log.e(TAG, "request failed", error);
        String message = messageOf(getErrorObject(error));
        if (TextUtils.isEmpty(message)) {
            boolean offline = error instanceof NoConnectionError || error instanceof TimeoutError;
            message = context.getString(offline ? R.string.network_unavailable : R.string.str_network_error);
        }
        if (anchor != null) {
            SnackUtils.showSnackToast(anchor, message, true);
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The error reply's body as JSON, or null when there is no reply or it is not a JSON object.
     */
    public static JSONObject getErrorObject(VolleyError error) {
        if (error == null || error.networkResponse == null || error.networkResponse.data == null) {
            return null;
        }
        try {
            return new JSONObject(new String(error.networkResponse.data, "UTF-8"));
        } catch (JSONException | UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Shows the "message" of an error body; a generic network error when there is none.
     */
    public static void showErrorSnack(JSONObject errorObject, View anchor) {
        String message = messageOf(errorObject);
        if (TextUtils.isEmpty(message)) {
            SnackUtils.showSnackToast(anchor, R.string.str_network_error, true);
        } else {
            SnackUtils.showSnackToast(anchor, message, true);
        }
    }

    private static String messageOf(JSONObject errorObject) {
        if (errorObject == null || errorObject.isNull("message")) {
            return null;
        }
        return errorObject.optString("message");
    }
}
