/*
 * Gives product endpoints their URI builder by adding a products segment to the client API base;
 * subclasses append further path segments.
 */
package com.jalsatix.commnue.modules.rooms.requests;

import android.net.Uri;

import com.jalsatix.commnue.network.serverRequests.ServerRequest;

public class BaseProductsRequest extends ServerRequest {
    public static Uri.Builder getClientProductsUriBuilder(){
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("products");
        return builder;
    }
}
