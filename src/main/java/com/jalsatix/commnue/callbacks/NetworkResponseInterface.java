package com.jalsatix.commnue.callbacks;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The one callback of every RequestFactory call. tag names the request type, tagObject is the
 * caller's own object, handed back unchanged. Exactly one of the calls fires per request.
 */
public interface NetworkResponseInterface {

    void onSuccess(String tag, Object tagObject, JSONArray response);

    void onSuccess(String tag, Object tagObject, JSONObject response);

    /**
     * The raw reply body of a string request.
     */
    void onSuccess(String tag, Object tagObject, String response);

    /**
     * statusCode is the HTTP status of the reply, or -1 when there was none (no connection,
     * timeout, local failure).
     */
    void onError(String tag, Object tagObject, int statusCode, VolleyError error);

    /**
     * Fired instead of sending when the device has no connection.
     */
    void onNetworkUnAvailable(String tag, Object tagObject, boolean isConnectedToInternet);
}
