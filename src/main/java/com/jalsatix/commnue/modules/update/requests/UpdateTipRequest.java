/*
 * Sends version-check requests to the API root. Both methods append a path and query parameters,
 * pass no body, and hand the URL to the request factory. The caller's interface receives the
 * result, tagged with requestKey and dataKey.
 */
package com.jalsatix.commnue.modules.update.requests;

import android.content.Context;
import android.net.Uri;

import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;

public class UpdateTipRequest extends ServerRequest{

    public static void makeRequest(Context context, NetworkResponseInterface responseInterface,
                                   String requestKey, Object dataKey){
        Uri.Builder builder = getRootAPIUriBuilder();
        builder.appendPath("version_check");
        // This call always reports the fixed version "1.0.1", whatever the app's version is.
        builder.appendQueryParameter("version", "1.0.1");
        RequestFactory.makeObjectRequest(context, 0, builder.toString(), null,
                responseInterface, requestKey, dataKey, null);
    }

    public static void updateStatus(Context context, NetworkResponseInterface networkResponseInterface, String requestKey,
                                    Object dataKey, String version) {
        // Example with version "2.0": root +
        // "/app_version_check?version=2.0&device=android&platform=commnue".
        Uri.Builder builder = getRootAPIUriBuilder();
        builder.appendPath("app_version_check");
        builder.appendQueryParameter("version", version);
        builder.appendQueryParameter("device", "android");
        builder.appendQueryParameter("platform", "commnue");
        RequestFactory.makeObjectRequest(context, 0, builder.toString(), null , networkResponseInterface,
                requestKey, dataKey, null);
    }
}
