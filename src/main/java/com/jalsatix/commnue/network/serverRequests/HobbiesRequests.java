/*
 * Sends hobby requests: the list from the user hobbies path, plus adding, listing and removing
 * hobbies on the client user profile. Add bodies are JSON arrays of id objects built by
 * parseHobbiesToJsonArray, and removals put the ids into repeated id[] query parameters. Every
 * request goes through RequestFactory.makeArrayRequest with a TAG constant or a tag chosen by the
 * caller.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.caltevan.models.BasicInfoModel;
import com.caltevan.utils.MLog;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HobbiesRequests extends ServerRequest {
    public static final String TAG_ADD = "submit_hobby";
    public static final String TAG_REMOVE = "remove_hobby";
    public static final String TAG_RETRIEVE = "retrieve_hobbies";

    protected static Uri.Builder getClientUserProfileHobbiesUriBuilder() {
        Uri.Builder builder = getClientUserProfileUriBuilder();
        builder.appendPath("hobbies");
        return builder;
    }

    protected static Uri.Builder getUserHobbiesUriBuilder() {
        Uri.Builder builder = getUserUriBuilder();
        builder.appendPath("hobbies");
        return builder;
    }

    /**
     * Here the tag comes from the caller instead of a TAG constant.
     */
    public static void getAllHobbies(Context context, NetworkResponseInterface networkResponseInterface, String requestTag) {
        // method 0 = GET
        RequestFactory.makeArrayRequest(context, 0, getUserHobbiesUriBuilder().toString(), null, networkResponseInterface, requestTag, null);
    }

    /**
     * A null list still sends a request, with an empty array as the body.
     */
    public static void addHobbies(Context context, NetworkResponseInterface networkResponseInterface, List<BasicInfoModel> hobbyList) {
        RequestFactory.makeArrayRequest(context, 1, getClientUserProfileHobbiesUriBuilder().toString(),
                parseHobbiesToJsonArray(hobbyList), networkResponseInterface, TAG_ADD, null);
    }

    /**
     * Sends only each hobby's id, e.g. ids 4 and 9 give [{"id":4},{"id":9}]. A JSON error ends the
     * loop, and the array built so far is returned.
     */
    public static JSONArray parseHobbiesToJsonArray(List<BasicInfoModel> hobbyList) {
        JSONArray paramsArray = new JSONArray();
        if (hobbyList != null) {
            try {
                for (BasicInfoModel hobby : hobbyList) {
                    JSONObject paramsObject = new JSONObject();
                    paramsObject.put("id", hobby.getId());
                    paramsArray.put(paramsObject);
                }
            } catch (JSONException e) {
                MLog.e("Server_request", e);
            }
        }
        return paramsArray;
    }

    /**
     * The argument goes into the user_id query parameter of the profile hobbies path.
     */
    public static void retrieveHobbies(Context context, NetworkResponseInterface networkResponseInterface, int user_hobby_id) {
        Uri.Builder builder = getClientUserProfileHobbiesUriBuilder();
        builder.appendQueryParameter("user_id", String.valueOf(user_hobby_id));
        RequestFactory.makeArrayRequest(context, 0, builder.toString(), null, networkResponseInterface, TAG_RETRIEVE, null);
    }

    /**
     * A null hobby is skipped by the loop in removeHobbies, which then sends the request without
     * any id parameters.
     */
    public static void removeHobby(Context context, NetworkResponseInterface networkResponseInterface, BasicInfoModel hobby) {
        List<BasicInfoModel> hobbyList = new ArrayList<>();
        hobbyList.add(hobby);
        removeHobbies(context, networkResponseInterface, hobbyList);
    }

    /**
     * Adds one id[] query parameter per non-null hobby and sends no body; the list is passed to
     * RequestFactory along with the request.
     */
    public static void removeHobbies(Context context, NetworkResponseInterface networkResponseInterface, List<BasicInfoModel> hobbyList) {
        if (hobbyList != null) {
            Uri.Builder builder = getClientUserProfileHobbiesUriBuilder();
            for (BasicInfoModel hobby : hobbyList) {
                if (hobby != null) builder.appendQueryParameter("id[]", String.valueOf(hobby.getId()));
            }
            RequestFactory.makeArrayRequest(context, 3, builder.toString(), null, networkResponseInterface, TAG_REMOVE, hobbyList, null);
        }
    }
}
