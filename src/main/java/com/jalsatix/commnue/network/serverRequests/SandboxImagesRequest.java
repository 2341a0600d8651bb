package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

/**
 * GET-only lists of avatar and background images. These build on getUserUriBuilder, not the client
 * user builders used by the other request classes.
 */
public class SandboxImagesRequest extends ServerRequest {

    public static final String TAG_AVATAR_IMAGES = "TAG_AVATAR_IMAGES";
    public static final String TAG_BACKGROUND_IMAGES = "TAG_BACKGROUND_IMAGES";

    /**
     * Appends /background/attachments to the user path.
     */
    protected static Uri.Builder getUserBackgroundAttachmentsUriBuilder() {
        Uri.Builder builder = getUserUriBuilder();
        builder.appendPath("background");
        builder.appendPath("attachments");
        return builder;
    }

    protected static Uri.Builder getUserAvatarAttachmentsUriBuilder() {
        Uri.Builder builder = getUserUriBuilder();
        builder.appendPath("avatar");
        builder.appendPath("attachments");
        return builder;
    }

    /**
     * Sends no body. makeArrayRequest is used, so the response is handled as a JSON array.
     */
    public static void getBackgroundImages( Context context, NetworkResponseInterface listener) {
        RequestFactory.makeArrayRequest(context,  Request.Method.GET, getUserBackgroundAttachmentsUriBuilder().toString(),
                null, listener, TAG_BACKGROUND_IMAGES, null);
    }

    public static void getAvatarImages( Context context, NetworkResponseInterface listener) {
        RequestFactory.makeArrayRequest(context,  Request.Method.GET, getUserAvatarAttachmentsUriBuilder().toString(),
                null, listener, TAG_AVATAR_IMAGES, null);
    }
}
