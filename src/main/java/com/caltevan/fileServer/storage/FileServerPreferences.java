package com.caltevan.fileServer.storage;

import android.content.Context;

import com.jalsatix.commnue.CommonPreferences;

/**
 * App-wide preferences file of the file-server settings.
 */
public class FileServerPreferences extends CommonPreferences {

    private static FileServerPreferences instance;

    /**
     * Created on the first call with the application context; later calls return the same
     * instance.
     */
    public static synchronized FileServerPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new FileServerPreferences(context.getApplicationContext());
        }
        return instance;
    }

    private FileServerPreferences(Context context) {
        super(context);
    }
}
