package com.jalsatix.commnue.modules.authentication.requests;

import android.content.Context;
import android.net.Uri;

import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBindAuthenticationServiceRequest extends ServerRequest {
    public static final String TAG_GET_BIND_AUTHENTICATION = "TAG_GET_BIND_AUTHENTICATION";

    /**
     * Codes of a 400 reply body {"code", "message"}; each value equals its name's suffix.
     */
    public static final int FAILED_CODE_400001 = 400001;
    public static final int FAILED_CODE_400002 = 400002;
    public static final int FAILED_CODE_400003 = 400003;

    /**
     * Appends client/user/authentication to the root API path.
     */
    public static Uri.Builder getBindAuthenticationBuilder() {
        Uri.Builder builder = getClientUserUriBuilder();
        builder.appendPath("authentication");
        return builder;
    }

    /**
     * Posts the identity to bind. type is "id_card" (country and photos null) or "passport"; null
     * values are left out of the body. The reply {"id", "status"} is routed under
     * TAG_GET_BIND_AUTHENTICATION.
     */
    public static void getGetBindAuthenticationService(Context context, NetworkResponseInterface responseInterface,
                                                       String name, String type, String credentialNo, String country,
                                                       String holdingPhotoUrl, String frontPhotoUrl) {
        JSONObject jPostParams = new JSONObject();
        try {
            jPostParams.put("name", name);
            jPostParams.put("type", type);
            jPostParams.put("credential_no", credentialNo);
            jPostParams.putOpt("country", country);
            jPostParams.putOpt("holding_photo", holdingPhotoUrl);
            jPostParams.putOpt("front_photo", frontPhotoUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // method 1: POST
        RequestFactory.makeObjectRequest(context, 1, getBindAuthenticationBuilder().toString(),
                jPostParams, responseInterface, TAG_GET_BIND_AUTHENTICATION, null);
    }
}
