/*
 * Builds announcement URLs under the client API root and hands them to RequestFactory: one call
 * fetches a page of announcements as an array, the other fetches a single announcement by id as an
 * object.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

public class AnnouncementsRequests extends ServerRequest {

    /**
     * Tag for single-announcement fetches; the list call uses the caller's tag instead.
     */
    public static final String TAG_GET_ANNOUNCEMENT = "get_announcement";

    public static Uri.Builder getAnnouncementsUriBuilder(){
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("announcements");
        return builder;
    }

    public static void getAnnouncements(Context context,
                                        NetworkResponseInterface callback,
                                        String tag, Integer offset){

        Uri.Builder builder = getAnnouncementsUriBuilder();
        // An offset of 0 or less adds no parameter, so 0 and -5 both ask for the first page, while
        // 20 gives announcements?offset=20; offset must not be null because it is unboxed here.
        if(offset>0){
            builder.appendQueryParameter("offset", offset.toString());
        }

        // The offset is also passed to RequestFactory next to the tag.
        RequestFactory.makeArrayRequest(context, 0, builder.toString(),
        null, callback, tag, offset, null);

    }

    public static void getAnnouncement(Context context, NetworkResponseInterface callback, int id){
        Uri.Builder builder = getAnnouncementsUriBuilder();
        builder.appendPath(String.valueOf(id));
        RequestFactory.makeObjectRequest(context, 0, builder.toString(),
        null, callback, TAG_GET_ANNOUNCEMENT, null);
    }
}
