package com.caltevan.utils;

import android.content.Context;

import com.jalsatix.commnue.CommonPreferences;

import java.util.HashMap;

/**
 * Per-user-id state of the customer-service ("commnue") chat: when it was last greeted and the
 * state of its automatic reply.
 */
public class SandboxPreferencesByUserId extends CommonPreferences {

    private static final String COMMNUE_DATE = "commnue_date";
    private static final String COMMNUE_STATE = "commnue_state";

    private static final HashMap<String, SandboxPreferencesByUserId> instances = new HashMap<>();

    public static synchronized SandboxPreferencesByUserId getInstance(Context context, String userId) {
        SandboxPreferencesByUserId instance = instances.get(userId);
        if (instance == null) {
            instance = new SandboxPreferencesByUserId(context, userId);
            instances.put(userId, instance);
        }
        return instance;
    }

    private SandboxPreferencesByUserId(Context context, String userId) {
        super(context, userId);
    }

    /**
     * Milliseconds of the last greeting; 0 when never.
     */
    public long getCommnueDate() {
        return sharedPreferences.getLong(COMMNUE_DATE, 0L);
    }

    public void saveCommnueDate(long millis) {
        sharedPreferences.edit().putLong(COMMNUE_DATE, millis).apply();
    }

    /**
     * The enum name of the reply state; "" when none was saved.
     */
    public String getCommnueState() {
        return sharedPreferences.getString(COMMNUE_STATE, "");
    }

    public void saveCommnueState(String state) {
        sharedPreferences.edit().putString(COMMNUE_STATE, state).apply();
    }
}
