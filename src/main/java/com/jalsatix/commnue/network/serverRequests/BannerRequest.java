/*
 * Builds the banners URL under the client API root and requests either the full banner list as an
 * array or a single banner, by id, as an object, each reply carrying its own fixed tag.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

public class BannerRequest extends ServerRequest {

    public static final String TAG_GET_ALL_BANNER = "TAG_GET_ALL_BANNER";
    public static final String TAG_GET_BANNER_BY_ID = "TAG_GET_BANNER_BY_ID";

    public static Uri.Builder getBannersUriBuilder(){
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("banners");
        return builder;
    }

    public static void getAllBanners(Context context,
                                     NetworkResponseInterface callback){

        Uri.Builder builder = getBannersUriBuilder();
        // No query parameters are added, so all banners come back in one request.
        RequestFactory.makeArrayRequest(context, 0, builder.toString(),
                null, callback, TAG_GET_ALL_BANNER, null);

    }

    public static void getNewsByID(Context context, NetworkResponseInterface callback, int id){

        Uri.Builder builder = getBannersUriBuilder();
        // The id becomes a path segment, e.g. id 12 gives banners/12.
        builder.appendPath(String.valueOf(id));

        RequestFactory.makeObjectRequest(context, 0, builder.toString(),
                null, callback, TAG_GET_BANNER_BY_ID, null);
    }
}
