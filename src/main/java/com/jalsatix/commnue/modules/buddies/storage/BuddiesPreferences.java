/*
 * Keeps one preferences object per username and stores the raw contact-list JSON array under one
 * key in the inherited sharedPreferences, so a saved response can be read back later without
 * another request.
 */
package com.jalsatix.commnue.modules.buddies.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.jalsatix.commnue.CommonPreferences;

import java.util.HashMap;

import org.json.JSONArray;

@NBSInstrumented
public class BuddiesPreferences extends CommonPreferences {
    /**
     * Keyed by username; an entry is made on first request and kept for the life of the process,
     * so the Context passed on later calls for the same user is ignored.
     */
    private static final HashMap<String, BuddiesPreferences> instances = new HashMap<>();
    private static final String CONTACT_LIST = "contact_list";

    public static BuddiesPreferences getInstance(Context context, String currentUsername) {
        BuddiesPreferences instance = instances.get(currentUsername);
        if (instance == null) {
            instance = new BuddiesPreferences(context, currentUsername);
            instances.put(currentUsername, instance);
        }
        return instance;
    }

    private BuddiesPreferences(Context context, String currentUsername) {
        super(context, currentUsername);
    }

    /**
     * 保存通讯录列表返回的JSONArray
     */
    public void saveContactListResponse(JSONArray response) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null response writes null, which SharedPreferences treats as removing the key.
        editor.putString(CONTACT_LIST, response == null ? null : NBSJSONArrayInstrumentation.toString(response));
        editor.apply();
    }

    /**
     * 获取保存通讯录列表返回的JSONArray
     */
    public JSONArray getContactListResponse() {
        final String json = sharedPreferences.getString(CONTACT_LIST, "");
        JSONArray jsonArray = null;
        try {
            // Any exception from parsing is swallowed, so callers get null rather than an error
            // and must check for it.
            jsonArray = NBSJSONArrayInstrumentation.init(json);
        } catch (Exception ignored) {
        }
        return jsonArray;
    }
}
