package com.caltevan.akario.controller;

import android.os.AsyncTask;

/**
 * Starts tasks on the shared thread pool, so a long task does not hold up the others.
 */
public class AsyncTaskController {

    /**
     * Starts the task without parameters; null is ignored.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void startTask(AsyncTask task) {
        if (task != null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
