/*
 * Fetches the feature list from the features path under the root API URI, using a single GET array
 * request tagged TAG_FEATURES.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

public class FeaturesRequest extends ServerRequest {

    public static final String TAG_FEATURES = "TAG_FEATURES";

    protected static Uri.Builder getFeaturesUriBuilder() {
        Uri.Builder builder = getRootAPIUriBuilder();
        builder.appendPath("features");
        return builder;
    }

    public static void getFeatures(Context context, NetworkResponseInterface networkResponseInterface) {
        // With a null context or callback the call does nothing, so no error is reported either.
        if (context != null && networkResponseInterface != null) {
            // method 0 = GET
            RequestFactory.makeArrayRequest(context, 0, getFeaturesUriBuilder().toString(), null, networkResponseInterface, TAG_FEATURES, null);
        }
    }
}
