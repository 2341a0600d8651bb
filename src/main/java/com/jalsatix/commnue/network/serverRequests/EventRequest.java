/*
 * Builds event list URLs under commnue/client/events/all on the root API base and requests them as
 * plain strings through RequestFactory. It also builds an event detail URL without sending it. The
 * two list methods differ only in the offset parameter and the tag: TAG_EVENT_ITEMS without an
 * offset, and TAG_EVENT_MORE with one. Status and sort are added only when they are non-empty.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

/**
 * Server Request
 */
public class EventRequest extends ServerRequest{
    //Tags
    public static final String TAG_EVENT_ITEMS = "tag_event_items";
    public static final String TAG_EVENT_MORE = "tag_event_more";

    /**
     * gets the event list data from server
     */
    public static void  getEventListMore(Context context,
                                     NetworkResponseInterface networkResponseInterface,
                                     String status,
                                     String sort, int offset) {
        Uri.Builder builder = getRootAPIUriBuilder();
        builder.appendPath("commnue");
        builder.appendPath("client");
        builder.appendPath("events");
        builder.appendPath("all");
        // Any offset of zero or more is sent, so 0 gives offset=0, while a negative offset leaves
        // the parameter out.
        if (offset >= 0)
            builder.appendQueryParameter("offset", "" + offset);
        if (!TextUtils.isEmpty(status))
            builder.appendQueryParameter("status", status);
        if (!TextUtils.isEmpty(sort))
            builder.appendQueryParameter("sort", sort);
        RequestFactory.makeStringRequest(context,
                Request.Method.GET,
                builder.toString(),
                networkResponseInterface, TAG_EVENT_MORE, null, null);
    }
    /**
     * gets the event list data from server
     */
    public static void  getEventList(Context context,
                                     NetworkResponseInterface networkResponseInterface,
                                     String status,
                                     String sort) {
        Uri.Builder builder = getRootAPIUriBuilder();
        builder.appendPath("commnue");
        builder.appendPath("client");
        builder.appendPath("events");
        builder.appendPath("all");
        if (!TextUtils.isEmpty(status))
            builder.appendQueryParameter("status", status);
        if (!TextUtils.isEmpty(sort))
            builder.appendQueryParameter("sort", sort);
        RequestFactory.makeStringRequest(context,
                Request.Method.GET,
                builder.toString(),
                networkResponseInterface, TAG_EVENT_ITEMS, null, null);
    }

    /**
     * Only returns a URL string and sends nothing. It adds ptype=detail and the id to the event
     * URL base, so 42 gives ptype=detail&id=42.
     */
    public static String getEventDetailUrl( int event_di) {
        Uri.Builder build = getEventUrlBuild();
        build.appendQueryParameter("ptype", "detail");
        build.appendQueryParameter("id", event_di+"");
        return build.toString();
    }

}
