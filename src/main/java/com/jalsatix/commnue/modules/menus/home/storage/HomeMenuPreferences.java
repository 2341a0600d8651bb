/*
 * Caches the last menu JSON array as one string in shared preferences and reads it back. A single
 * lazily created instance is shared, and reads fall back to null when nothing is stored or parsing
 * fails.
 */
package com.jalsatix.commnue.modules.menus.home.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltevan.utils.MLog;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.jalsatix.commnue.CommonPreferences;

import org.json.JSONArray;

public class HomeMenuPreferences extends CommonPreferences {
    private static final String TAG = CommonPreferences.class.getSimpleName();
    private static HomeMenuPreferences instance;

    /**
     * The first call's context builds the instance; later calls ignore their context and return
     * that same object.
     */
    public static HomeMenuPreferences getInstance(Context context) {
        if (instance == null)
            instance = new HomeMenuPreferences(context);
        return instance;
    }

    private static final String PARAM_HOME_MENU_RESPONSE = "PARAM_HOME_MENU_RESPONSE";
    private HomeMenuPreferences(Context context) {
        super(context);
    }

    public void saveHomeMenu(JSONArray data) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Passing null to putString removes the key, so saving null clears the cache and a later
        // getHomeMenu finds no string.
        editor.putString(PARAM_HOME_MENU_RESPONSE, data != null ? NBSJSONArrayInstrumentation.toString(data) : null);
        // apply writes to disk asynchronously, but the in-memory value is visible to getHomeMenu
        // right away.
        editor.apply();
    }

    public JSONArray getHomeMenu() {
        JSONArray array = null;
        // Any exception while reading or parsing, including a missing or malformed string, is
        // logged and the method returns null.
        try {
            String stringResponse = sharedPreferences.getString(PARAM_HOME_MENU_RESPONSE, null);
            array = NBSJSONArrayInstrumentation.init(stringResponse);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return array;
    }
}
