/*
 * Requests dashboard data from a separate API base, getCommnueAPIUriBuilder plus "client":
 * commercial slots (banners, middles, micros), the hot event, hot communities and paged community
 * lists. Each call builds its own URL and sends a string GET through RequestFactory, passing nulls
 * for the three trailing arguments. The community list is split into a first-page call without an
 * offset and a follow-up call that always sends one, each under its own tag.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

public class NewDashBoardRequest extends ServerRequest{

    public static final String TAG_GET_COMMUNITIES = "get_communities";
    public static final String TAG_GET_COMMUNITIES_MORE = "get_communities_more";
    public static final String TAG_GET_HOT_COMMUNITIES = "get_hot_communities";
    public static final String TAG_GET_BANNERS = "get_banners";
    public static final String TAG_GET_HOT_EVENT = "get_hot_event";
    public static final String TAG_GET_MIDDELS = "get_middels";
    public static final String TAG_GET_MICROS = "get_micros";

    /**
     * This base differs from getClientAPIUriBuilder used in the other request classes; the
     * commercial and communities helpers both extend it.
     */
    protected static Uri.Builder getCommnueUriBuilder() {
        Uri.Builder builder = getCommnueAPIUriBuilder();
        builder.appendPath("client");
        return builder;
    }

    protected static Uri.Builder getCommercialBuilder() {
        Uri.Builder builder = getCommnueUriBuilder();
        builder.appendPath("commercial");
        return builder;
    }

    protected static Uri.Builder getCommunitiesBuilder() {
        Uri.Builder builder = getCommnueUriBuilder();
        builder.appendPath("communities");
        return builder;
    }

    public static void getVpBanners(Context context, NetworkResponseInterface networkResponseInterface) {
        Uri.Builder builder = getCommercialBuilder();
        builder.appendPath("banners");
        RequestFactory.makeStringRequest(context, Request.Method.GET, builder.toString(), networkResponseInterface, TAG_GET_BANNERS, null, null, null);

    }

    public static void getMiddlesBanners(Context context, NetworkResponseInterface networkResponseInterface) {
        Uri.Builder builder = getCommercialBuilder();
        builder.appendPath("middles");
        RequestFactory.makeStringRequest(context, Request.Method.GET, builder.toString(), networkResponseInterface, TAG_GET_MIDDELS, null, null, null);

    }

    public static void getMicros(Context context, NetworkResponseInterface networkResponseInterface) {
        Uri.Builder builder = getCommercialBuilder();
        builder.appendPath("micros");
        RequestFactory.makeStringRequest(context, Request.Method.GET, builder.toString(), networkResponseInterface, TAG_GET_MICROS, null, null, null);
    }

    public static void getHotEvent(Context context, NetworkResponseInterface networkResponseInterface) {
        Uri.Builder uriBuilder = getCommnueUriBuilder();
        uriBuilder.appendPath("events");
        uriBuilder.appendPath("hot");
        RequestFactory.makeStringRequest(context, Request.Method.GET, uriBuilder.toString(), networkResponseInterface, TAG_GET_HOT_EVENT, null, null, null);
    }

    /**
     * Coordinates are sent through String.valueOf, so latitude 31.2 becomes lat=31.2.
     */
    public static void getHotCommunities(Context context, NetworkResponseInterface networkResponseInterface, double latitude, double longitude) {
        Uri.Builder uriBuilder = getCommunitiesBuilder();
        uriBuilder.appendPath("hot");
        uriBuilder.appendQueryParameter("lat", String.valueOf(latitude));
        uriBuilder.appendQueryParameter("lng", String.valueOf(longitude));
        RequestFactory.makeStringRequest(context, Request.Method.GET, uriBuilder.toString(), networkResponseInterface, TAG_GET_HOT_COMMUNITIES, null, null, null);
    }

    /**
     * Sort is dropped when empty. Province, city and district ids are each sent only when zero or
     * greater, so passing -1 leaves that filter out. limit=10 is always appended last, and no
     * offset is sent.
     */
    public static void getCommunities(Context context, NetworkResponseInterface networkResponseInterface, double latitude, double longitude, String sort, int province_id, int city_id, int district_id) {
        Uri.Builder uriBuilder = getCommunitiesBuilder();
        uriBuilder.appendQueryParameter("lat", String.valueOf(latitude));
        uriBuilder.appendQueryParameter("lng", String.valueOf(longitude));
        if(!TextUtils.isEmpty(sort)) {
            uriBuilder.appendQueryParameter("sort", sort);
        }

            if (province_id >= 0) {
                uriBuilder.appendQueryParameter("province", "" + province_id);
            }

            if (city_id >= 0) {
                uriBuilder.appendQueryParameter("city", "" + city_id);
            }

            if (district_id >= 0) {
                uriBuilder.appendQueryParameter("district", "" + district_id);
            }

        uriBuilder.appendQueryParameter("limit", "" + 10);
        RequestFactory.makeStringRequest(context, Request.Method.GET, uriBuilder.toString(), networkResponseInterface, TAG_GET_COMMUNITIES, null, null, null);
    }

    /**
     * Same filters as getCommunities, but limit=10 and offset are placed first and offset is
     * always sent, even when it is 0.
     */
    public static void getMoreCommunities(Context context, NetworkResponseInterface networkResponseInterface, double latitude, double longitude, String sort, int province_id, int city_id, int district_id, int offset) {
        Uri.Builder uriBuilder = getCommunitiesBuilder();
        uriBuilder.appendQueryParameter("limit", "10");
        uriBuilder.appendQueryParameter("offset", "" + offset);
        uriBuilder.appendQueryParameter("lat", String.valueOf(latitude));
        uriBuilder.appendQueryParameter("lng", String.valueOf(longitude));

        if(!TextUtils.isEmpty(sort)) {
            uriBuilder.appendQueryParameter("sort", sort);
        }

        if (province_id >= 0) {
            uriBuilder.appendQueryParameter("province", "" + province_id);
        }

        if (city_id >= 0) {
            uriBuilder.appendQueryParameter("city", "" + city_id);
        }

        if (district_id >= 0) {
            uriBuilder.appendQueryParameter("district", "" + district_id);
        }

        RequestFactory.makeStringRequest(context, Request.Method.GET, uriBuilder.toString(), networkResponseInterface, TAG_GET_COMMUNITIES_MORE, null, null, null);
    }
}
