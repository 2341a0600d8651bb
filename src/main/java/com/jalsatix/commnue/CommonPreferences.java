/*
 * Gives each subclass a private SharedPreferences file named after its runtime simple class name,
 * or that name plus "_" and a user name for per-user storage.
 */
package com.jalsatix.commnue;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonPreferences {
    protected SharedPreferences sharedPreferences;

    protected CommonPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
    }

    protected CommonPreferences(Context context, String userName) {
        String tag = getClass().getSimpleName() + "_" + userName;
        sharedPreferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
    }
}
