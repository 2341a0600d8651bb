/*
 * Builds client API URLs for buddies, buddy requests, company members and member listings, then
 * hands each one to RequestFactory with an HTTP method, an optional JSON body, the caller's
 * callback, a TAG constant and sometimes a model or offset. The protected builder helpers stack
 * path segments on top of one another, so a buddy request URL is the buddies path plus "requests".
 * Request bodies are built here as JSONObject or JSONArray: a single object for a buddy request, a
 * one-entry patch array for accepting one, and an id list for adding company members. Every public
 * method only sends a request.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.MemberModel;
import com.caltevan.models.MemberRequestModel;
import com.caltevan.utils.MLog;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tag constants are passed to RequestFactory with each request; several member-listing calls share
 * TAG_GET_MEMBERS.
 */
public class MemberRequests extends ServerRequest {
    public static final String TAG_GET_BUDDIES = "get_buddies";
    public static final String TAG_ADD_BUDDY = "add_buddy";
    public static final String TAG_GET_BUDDY_REQUESTS = "get_buddy_requests";
    public static final String TAG_ACCEPT_BUDDY = "accept_buddy";
    public static final String TAG_REMOVE_BUDDY = "remove_buddy";
    public static final String TAG_SEARCH_BUDDIES = "search_buddies";
    public static final String TAG_GET_COMPANY_MEMBERS = "get_company_members";
    public static final String TAG_ADD_MEMBER = "add_member";
    public static final String TAG_DELETE_MEMBER = "delete_member";
    public static final String TAG_GET_MEMBERS = "get_members";
    public static final String TAG_SEARCH_MEMBERS = "search_members";
    public static final String TAG_QUIT_COMPANY = "TAG_QUIT_COMPANY";

    protected static Uri.Builder getClientBuddiesUriBuilder() {
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("buddies");
        return builder;
    }

    /**
     * Appends to the buddies path, so the result ends in buddies/requests; removeBuddy and
     * acceptBuddy append an id after a segment in the same way.
     */
    protected static Uri.Builder getClientBuddyRequestsUriBuilder() {
        Uri.Builder builder = getClientBuddiesUriBuilder();
        builder.appendPath("requests");
        return builder;
    }

    protected static Uri.Builder getClientCompanyMembersUriBuilder(int company_id) {
        Uri.Builder builder = getClientCompanyUriBuilder(company_id);
        builder.appendPath("members");
        return builder;
    }

    protected static Uri.Builder getClientMembersUriBuilder() {
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("members");
        return builder;
    }


    public static void getBuddies(Context appContext, NetworkResponseInterface networkResponseInterface) {

        RequestFactory.makeArrayRequest(appContext, Request.Method.GET, getClientBuddiesUriBuilder().toString(), null, networkResponseInterface, TAG_GET_BUDDIES, null);
    }

    /**
     * The "query" parameter is left off when the query is null or empty, so the server receives
     * buddies/search with no filter.
     */
    public static void searchBuddies(Context appContext, NetworkResponseInterface networkResponseInterface, String query) {

        Uri.Builder builder = getClientBuddiesUriBuilder();
        builder.appendPath("search");
        if (!TextUtils.isEmpty(query)) {
            builder.appendQueryParameter("query", query);
        }
        RequestFactory.makeArrayRequest(appContext, Request.Method.GET, builder.toString(), null, networkResponseInterface, TAG_SEARCH_BUDDIES, null);
    }

    /**
     * The message key is added only when it is non-empty. If put throws, the error is logged and
     * the request is still sent with whatever keys were set. buddyRequestModel is passed through
     * to RequestFactory with the tag.
     */
    public static void addBuddy(Context appContext, NetworkResponseInterface networkResponseInterface, int user_id, String message, MemberRequestModel buddyRequestModel) {


        JSONObject data = new JSONObject();

        try {
            data.put("user_id", user_id);
            if (!TextUtils.isEmpty(message)) {
                data.put("message", message);
            }
        } catch (Exception e) {
            MLog.e("Buddy Request", e);
        }

        RequestFactory.makeObjectRequest(appContext, Request.Method.POST, getClientBuddyRequestsUriBuilder().toString(), data, networkResponseInterface, TAG_ADD_BUDDY, buddyRequestModel, null);
    }

    public static void removeBuddy(Context appContext, NetworkResponseInterface networkResponseInterface, Integer buddy_id, MemberModel memberModel) {


        Uri.Builder uriBuilder = getClientBuddiesUriBuilder();
        // appendPath percent-encodes the segment, so the id becomes one path segment, for example
        // buddies/15.
        uriBuilder.appendPath(buddy_id.toString());

        RequestFactory.makeStringRequest(appContext, Request.Method.DELETE, uriBuilder.toString(), networkResponseInterface, TAG_REMOVE_BUDDY, memberModel, null, null);
    }

    /**
     * Sends PATCH to buddies/requests/<id> with a one-element array shaped like a JSON Patch
     * operation: [{"op":"add","path":"/status","value":"accepted"}].
     */
    public static void acceptBuddy(Context appContext, NetworkResponseInterface networkResponseInterface, int id, MemberRequestModel buddyRequestModel) {


        JSONObject data = new JSONObject();

        try {
            data.put("op", "add");
            data.put("path", "/status");
            data.put("value", "accepted");
        } catch (Exception e) {
            MLog.e("Buddy Request", e);
        }

        JSONArray dataArray = new JSONArray();
        dataArray.put(data);

        Uri.Builder builder = getClientBuddyRequestsUriBuilder();
        builder.appendPath(String.valueOf(id));

        RequestFactory.makeArrayRequest(appContext, Request.Method.PATCH, builder.toString(), dataArray, networkResponseInterface, TAG_ACCEPT_BUDDY, buddyRequestModel, null);
    }

    public static void getBuddyRequests(Context appContext, NetworkResponseInterface networkResponseInterface) {

        RequestFactory.makeArrayRequest(appContext, Request.Method.GET, getClientBuddyRequestsUriBuilder().toString(), null, networkResponseInterface, TAG_GET_BUDDY_REQUESTS, null);
    }

    public static void getCompanyMembers(Context appContext, NetworkResponseInterface networkResponseInterface, int company_id) {

        RequestFactory.makeArrayRequest(appContext, Request.Method.GET, getClientCompanyMembersUriBuilder(company_id).toString(), null, networkResponseInterface, TAG_GET_COMPANY_MEMBERS, null);
    }

    /**
     * A null list sends nothing. An empty list still posts an empty JSON array.
     */
    public static void addMemberToCompany(Context appContext, NetworkResponseInterface networkResponseInterface, int company_id, List<MemberModel> dataArray) {

        if (dataArray != null) {
            RequestFactory.makeArrayRequest(appContext, Request.Method.POST, getClientCompanyMembersUriBuilder(company_id).toString(), parseMemebersToJsonArray(dataArray), networkResponseInterface, TAG_ADD_MEMBER, null, null);
        }
    }

    /**
     * Each member becomes {"id": <profile user_id>}, so two members with user ids 7 and 9 give
     * [{"id":7},{"id":9}]. The try wraps the whole loop, so a JSONException stops it and returns
     * the entries built so far. A null list returns an empty array.
     */
    public static JSONArray parseMemebersToJsonArray(List<MemberModel> dataArray) {
        JSONArray jsonArray = new JSONArray();
        if (dataArray != null) {
            try {
                for (MemberModel model : dataArray) {
                    JSONObject data = new JSONObject();
                    data.put("id", model.getProfile().getUser_id());
                    jsonArray.put(data);
                }
            } catch (JSONException e) {
                MLog.e("Server_request", e);
            }
        }
        return jsonArray;
    }

    /**
     * Uses the member's own getId() rather than the profile user id that addMemberToCompany sends.
     * The "id[]" key is percent-encoded by appendQueryParameter, so the URL carries id%5B%5D=<id>.
     */
    public static void deleteMemeber(Context appContext, NetworkResponseInterface networkResponseInterface, int company_id, MemberModel model) {

        Uri.Builder builder = getClientCompanyMembersUriBuilder(company_id);
        builder.appendQueryParameter("id[]", String.valueOf(model.getId()));

        RequestFactory.makeObjectRequest(appContext, Request.Method.DELETE, builder.toString(), null, networkResponseInterface, TAG_DELETE_MEMBER, model, null);
    }

    /**
     * Sends DELETE to the same company members path with no id parameter. A null model sends
     * nothing.
     */
    public static void quitCompany(Context appContext, NetworkResponseInterface networkResponseInterface, CompaniesModel companiesModel) {

        if(companiesModel != null) {
            RequestFactory.makeObjectRequest(appContext, Request.Method.DELETE, getClientCompanyMembersUriBuilder(companiesModel.getId()).toString(), null, networkResponseInterface, TAG_QUIT_COMPANY, companiesModel, null);
        }
    }

    /**
     * Offset 0 leaves the parameter off and offset 20 adds offset=20. The offset is also passed to
     * RequestFactory, and the visitor, nearby and search variants do the same.
     */
    public static void getRecommendedMembers(Context appContext, NetworkResponseInterface networkResponseInterface, Integer offset) {
        Uri.Builder builder = getClientMembersUriBuilder();
        builder.appendPath("recommend");
        if(offset > 0) {
            builder.appendQueryParameter("offset", offset.toString());
        }
        RequestFactory.makeArrayRequest(appContext, Request.Method.GET, builder.toString(), null, networkResponseInterface, TAG_GET_MEMBERS, offset, null);
    }

    public static void getVisitorMembers(Context appContext, NetworkResponseInterface networkResponseInterface, Integer offset) {
        Uri.Builder builder = getClientMembersUriBuilder();
        builder.appendPath("visitor");
        if(offset > 0) {
            builder.appendQueryParameter("offset", offset.toString());
        }
        RequestFactory.makeArrayRequest(appContext, Request.Method.GET, builder.toString(), null, networkResponseInterface, TAG_GET_MEMBERS, offset, null);
    }

    public static void getNearbyMembers(Context appContext, NetworkResponseInterface networkResponseInterface, Integer offset) {
        Uri.Builder builder = getClientMembersUriBuilder();
        builder.appendPath("nearby");
        if(offset > 0) {
            builder.appendQueryParameter("offset", offset.toString());
        }
        RequestFactory.makeArrayRequest(appContext, Request.Method.GET, builder.toString(), null, networkResponseInterface, TAG_GET_MEMBERS, offset, null);
    }

    /**
     * Offset is appended before query, so page 2 of "ann" gives search?offset=10&query=ann when
     * offset is 10.
     */
    public static void searchMembers(Context appContext, NetworkResponseInterface networkResponseInterface, Integer offset, String query) {
        Uri.Builder builder = getClientMembersUriBuilder();
        builder.appendPath("search");
        if (offset > 0) {
            builder.appendQueryParameter("offset", offset.toString());
        }
        if (!TextUtils.isEmpty(query)) {
            builder.appendQueryParameter("query", query);
        }
        RequestFactory.makeArrayRequest(appContext, Request.Method.GET, builder.toString(), null, networkResponseInterface, TAG_GET_MEMBERS, offset, null);
    }
}
