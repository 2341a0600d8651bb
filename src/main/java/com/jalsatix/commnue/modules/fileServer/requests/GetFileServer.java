/*
 * Sends a GET request for the API's fileserver path and passes the result to the given callback
 * under the caller's tag.
 */
package com.jalsatix.commnue.modules.fileServer.requests;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;

public class GetFileServer extends ServerRequest {
    public static void makeRequest(@NonNull Context context, NetworkResponseInterface response, String TAG) {
        Uri.Builder uriBuilder = getRootAPIUriBuilder();
        // The path segment is appended to the root API builder, so the request URL is that root
        // followed by /fileserver.
        uriBuilder.appendPath("fileserver");
        // 0 is the GET method
        RequestFactory.makeObjectRequest(context, 0, uriBuilder.toString(), null, response, TAG, null);
    }
}
