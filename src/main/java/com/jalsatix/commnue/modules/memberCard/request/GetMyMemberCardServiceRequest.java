/*
 * Static helpers that build GET requests under the root API path plus "client" and hand them to
 * RequestFactory. Two fetch JSON arrays, the user's cards and the cards offered for one building,
 * and one fetches a single card object by id; each result goes to the given
 * NetworkResponseInterface under the caller's tag.
 */
package com.jalsatix.commnue.modules.memberCard.request;

import android.content.Context;
import android.net.Uri;

import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;

public class GetMyMemberCardServiceRequest extends ServerRequest {
    
    private static String TAG = GetMyMemberCardServiceRequest.class.getSimpleName();

    public static String TAG_GET_MY_MEMBER_CARD = "TAG_GET_MY_MEMBER_CARD";

    /**
     * Callers append more path segments and query parameters to the builder returned here.
     */
    public static Uri.Builder getBuildingMemberBuilder() {
        final Uri.Builder uri=getRootAPIUriBuilder();
        uri.appendPath("client");
        return uri;
    }

    // method 0 is GET
    public static void getMyMemberCardInfo(final Context context,final NetworkResponseInterface networkResponseInterface,final String tag){
        // Gives the path client/membership_cards_my.
        final Uri.Builder uri = getBuildingMemberBuilder();
        uri.appendPath("membership_cards_my");
        // An array request with no body; the response is expected to be a JSON array.
        RequestFactory.makeArrayRequest(context, 0, uri.toString(), null, networkResponseInterface, tag,null);
    }


    public static  void getMemberProduct(final Context context,final NetworkResponseInterface networkResponseInterface,final String tag,final String buildingId){
        final Uri.Builder uri = getBuildingMemberBuilder();
        uri.appendPath("membership_cards");
        // For building "12" the URL ends in client/membership_cards?building=12.
        uri.appendQueryParameter("building", buildingId);
        RequestFactory.makeArrayRequest(context, 0, uri.toString(), null, networkResponseInterface, tag,null);
    }

    public static void getMemberCardById(final Context context,final NetworkResponseInterface networkResponseInterface,final String tag,final String membercardId) {
        final Uri.Builder uri = getBuildingMemberBuilder();
        uri.appendPath("membership_cards_my");
        // Uri.Builder encodes the id as one path segment, so "3" gives
        // client/membership_cards_my/3.
        uri.appendPath(membercardId);
        // An object request, since one card comes back rather than a list.
        RequestFactory.makeObjectRequest(context, 0, uri.toString(), null, networkResponseInterface, tag,null);
    }
}
