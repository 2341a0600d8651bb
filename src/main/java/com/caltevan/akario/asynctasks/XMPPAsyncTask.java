package com.caltevan.akario.asynctasks;

import android.os.AsyncTask;

/**
 * Base of the background tasks that read or change the chat session; started through
 * AsyncTaskController so they run in parallel with other tasks.
 */
public abstract class XMPPAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public XMPPAsyncTask() {
        super();
    }
}
