package com.caltevan.utils;

import android.content.Context;

import com.jalsatix.commnue.CommonPreferences;

import java.util.HashMap;

/**
 * Per-user badge counters of push notifications, one counter per notification type (the menu key
 * name, e.g. "my_shop_order").
 */
public class NotificationPreferences extends CommonPreferences {

    private static final HashMap<String, NotificationPreferences> instances = new HashMap<>();

    /**
     * One instance per username, kept for the life of the process.
     */
    public static synchronized NotificationPreferences getInstance(Context context, String username) {
        NotificationPreferences instance = instances.get(username);
        if (instance == null) {
            instance = new NotificationPreferences(context, username);
            instances.put(username, instance);
        }
        return instance;
    }

    private NotificationPreferences(Context context, String username) {
        super(context, username);
    }

    public void addNotificationCountByType(String type) {
        saveNotificationCountByType(type, getNotificationCountByType(type) + 1);
    }

    /**
     * 0 when nothing was counted.
     */
    public int getNotificationCountByType(String type) {
        return sharedPreferences.getInt(type, 0);
    }

    public void saveNotificationCountByType(String type, int count) {
        sharedPreferences.edit().putInt(type, count).apply();
    }
}
