/*
 * Keeps the last first-page JSON responses of the recommended, nearby and visitor member lists in
 * the inherited sharedPreferences, with one instance per login name. Each list has a save method
 * that serialises the array to a string under its own key and a get method that parses it back, so
 * the list fragments can show cached members before the server answers.
 */
package com.jalsatix.commnue.modules.members.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.jalsatix.commnue.CommonPreferences;

import java.util.HashMap;

import org.json.JSONArray;

@NBSInstrumented
public class MembersPreferences extends CommonPreferences {
    /**
     * Holds one instance per login name, and the context passed first for a name is the one kept.
     */
    private static final HashMap<String, MembersPreferences> instances = new HashMap<>();

    public static MembersPreferences getInstance(Context context, String loginName) {
        MembersPreferences instance = instances.get(loginName);
        if (instance == null) {
            instance = new MembersPreferences(context, loginName);
            instances.put(loginName, instance);
        }

        return instance;
    }

    /**
     * Each key holds one list's serialised array, and saving a list overwrites the previous value.
     */
    private static final String RECOMMENDED_MEMBERS = "recommended_members";
    private static final String NEARBY_MEMBERS = "nearby_members";
    private static final String VISITOR_MEMBERS = "visitor_members";

    private MembersPreferences(Context context, String loginName) {
        super(context, loginName);
    }
    //region Shared Preferences
    //region MEMBER BROWSER
    //region General
    public void saveRecommendedMemberListResponse(JSONArray response) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String json;
        if (response != null) {
            if (response instanceof JSONArray)
                json = NBSJSONArrayInstrumentation.toString(response);
            else
                json = response.toString();
        } else
            json = null;
        editor.putString(RECOMMENDED_MEMBERS, json);
        // apply writes asynchronously, so the call returns before the value reaches disk.
        editor.apply();
    }

    public JSONArray getRecommendedMemberListResponse() {
        // Any exception from parsing the stored string is swallowed and null is returned, so
        // callers can receive null.
        String json = sharedPreferences.getString(RECOMMENDED_MEMBERS, "");
        JSONArray response = null;
        try {
            response = NBSJSONArrayInstrumentation.init(json);
        } catch (Exception ignore) {}

        return response;
    }

    public void saveNearbyMembersResponse(JSONArray response) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String json;
        if (response != null) {
            if (response instanceof JSONArray)
                json = NBSJSONArrayInstrumentation.toString(response);
            else
                json = response.toString();
        } else
            json = null;
        editor.putString(NEARBY_MEMBERS, json);
        editor.apply();
    }

    public JSONArray getNearbyMembersResponse() {
        String json = sharedPreferences.getString(NEARBY_MEMBERS, "");
        JSONArray response = null;
        try {
            response = NBSJSONArrayInstrumentation.init(json);
        } catch (Exception ignore) {}

        return response;
    }

    public void saveVisitorMembersResponse(JSONArray response) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String json;
        if (response != null) {
            if (response instanceof JSONArray)
                json = NBSJSONArrayInstrumentation.toString(response);
            else
                json = response.toString();
        } else
            json = null;
        // Same rules as the other two savers: null removes the key, and the write is asynchronous.
        editor.putString(VISITOR_MEMBERS, json);
        editor.apply();
    }

    public JSONArray getVisitorMembersResponse() {
        // Returns null when the stored string fails to parse.
        String json = sharedPreferences.getString(VISITOR_MEMBERS, "");
        JSONArray response = null;
        try {
            response = NBSJSONArrayInstrumentation.init(json);
        } catch (Exception ignore) {}

        return response;
    }

}
