package com.caltevan.network.volley;

import android.app.Application;

import com.caltevan.fileServer.storage.FileServerPreferences;

/**
 * Application base of the library: keeps the running instance and the file-server settings.
 */
public class BstXMPPApp extends Application {

    protected static final String TAG = BstXMPPApp.class.getSimpleName();

    protected static BstXMPPApp mInstance;

    protected FileServerPreferences fileServerPreferences;

    public static synchronized BstXMPPApp getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }
}
