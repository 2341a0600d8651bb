/*
 * Keeps the last member card response for one user in that user's shared preferences, stored as
 * JSON text. getInstance hands out one object per username from a static map and creates it on
 * first request. saveMemberCardResponse turns the JSON object into a string and writes it.
 * getMemberCardResponse reads that string back and parses it, and returns null instead of throwing
 * when parsing fails.
 */
package com.jalsatix.commnue.modules.memberCard.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltevan.akario.XMPPServiceController;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsatix.commnue.CommonPreferences;

import java.util.HashMap;

import org.json.JSONObject;

@NBSInstrumented
public class MemberCardPreferences extends CommonPreferences {

    private static final String PARAM_MEMBER_CARD = "PARAM_MEMBER_CARD";

    /**
     * Keyed by username. Nothing in this class removes an entry, so each user's object lasts as
     * long as the process does.
     */
    private static final HashMap<String, MemberCardPreferences> instances = new HashMap<>();

    /**
     * Returns instance for current user.
     *
     * @param context  {@link Context}.
     * @param username name of user.
     * @return {@link MemberCardPreferences}
     */
    public static MemberCardPreferences getInstance(Context context, String username) {
        MemberCardPreferences instance = instances.get(username);
        if (instance == null) {
            instance = new MemberCardPreferences(context, username);
            instances.put(username, instance);
        }
        return instance;
    }

    protected MemberCardPreferences(Context context, String name) {
        super(context, name);
    }

    /**
     * Saves local MemberCard response.
     *
     * @param response {@link JSONObject}.
     */
    public void saveMemberCardResponse(JSONObject response) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null response stores null, which shared preferences treat as removing the key, so a
        // later read finds nothing.
        String json = response != null ? NBSJSONObjectInstrumentation.toString(response) : null;

        editor.putString(PARAM_MEMBER_CARD, json);

        // apply makes the new value visible to reads at once and writes it to disk in the
        // background.
        editor.apply();
    }

    /**
     * Return local MemberCard response.
     *
     * @return {@link JSONObject}.
     */
    public JSONObject getMemberCardResponse() {
        JSONObject response = null;
        try {
            // Any exception while reading or parsing is logged, and the method then returns null.
            response = NBSJSONObjectInstrumentation.init(sharedPreferences.getString(PARAM_MEMBER_CARD, null));
        } catch (Exception e) {
            XMPPServiceController.printStackTrace(e);
        }
        return response;
    }

}
