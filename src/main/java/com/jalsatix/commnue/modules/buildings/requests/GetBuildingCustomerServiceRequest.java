/*
 * Sends a POST to the client/customerservice endpoint, built on the API root, to ask for
 * customer-service info for one building. The reply goes to the caller's NetworkResponseInterface
 * under TAG_GET_SERVICE_INFO.
 */
package com.jalsatix.commnue.modules.buildings.requests;

import android.content.Context;
import android.net.Uri;

import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBuildingCustomerServiceRequest extends ServerRequest {
    /**
     * Sent as the "tag" body field on every request.
     */
    private final static String REQUESTTAG = "customer";
    private static String TAG = GetBuildingCustomerServiceRequest.class.getSimpleName();
    /**
     * Passed to RequestFactory as the request tag, so a handler can tell this reply apart from
     * others.
     */
    public static String TAG_GET_SERVICE_INFO = "TAG_GET_SERVICE_INFO";

    public static Uri.Builder getBuildingCustomerServiceBuilder() {
        Uri.Builder builder = getRootAPIUriBuilder();
        builder.appendPath("client");
        builder.appendPath("customerservice");
        return builder;
    }

    /**
     * The body always holds three fields: building_id, the fixed tag and the platform name.
     */
    public static void getGetBuildingCustomerServiceInfo(Context context, NetworkResponseInterface responseInterface, int buildingId){
        JSONObject jPostParams = new JSONObject();
        try {
            jPostParams.put("building_id",buildingId);
            jPostParams.put("tag",REQUESTTAG);
            jPostParams.put("platform","commnue");
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still sent with whatever fields
            // were put before it.
            e.printStackTrace();
        }

        // method 1: POST
        RequestFactory.makeObjectRequest(context, 1, getBuildingCustomerServiceBuilder().toString(),
                jPostParams, responseInterface, TAG_GET_SERVICE_INFO, null);

    }
}
