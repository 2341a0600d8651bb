package com.jalsatix.commnue.managers;

import android.os.Handler;
import android.os.Looper;

/**
 * One app-wide Handler on the main looper for delayed work, e.g. the debounced chat list refresh.
 */
public class RunnableManager extends Handler {

    private static RunnableManager instance;

    private RunnableManager() {
        super(Looper.getMainLooper());
    }

    public static synchronized RunnableManager getInstance() {
        if (instance == null) {
            instance = new RunnableManager();
        }
        return instance;
    }
}
