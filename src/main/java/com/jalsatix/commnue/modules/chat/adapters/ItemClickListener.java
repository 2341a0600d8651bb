/*
 * Handles taps on a chat content item by passing the current content data and file model to
 * ContentDataController.openContentData, inside NBSEventTraceEngine enter and exit calls. Callers
 * set the content with setData before a click. The file model starts as a new FileModel and can be
 * replaced with setFileModel.
 */
package com.jalsatix.commnue.modules.chat.adapters;

import android.content.Context;
import android.view.View;

import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.ContentData;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.controllers.ContentDataController;

@NBSInstrumented
public class ItemClickListener implements View.OnClickListener {

    protected Context context = null;

    protected FileModel fileModel = null;

    protected ContentData contentData = null;

    public ItemClickListener(Context context) {
        this.context = context;
        setFileModel(new FileModel());
    }

    private void openContentData() {
        ContentDataController.openContentData(context, contentData,fileModel);

    }

    @Override
    public void onClick(View v) {
        // The enter and exit trace calls stay paired around the body of the handler.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        v.getId();
        openContentData();
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setData(ContentData data) {
        this.contentData = data;
    }

    public void setFileModel(FileModel fileModel) {
        this.fileModel = fileModel;
    }
}
