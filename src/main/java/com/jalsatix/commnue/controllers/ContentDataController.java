package com.jalsatix.commnue.controllers;

import android.content.Context;

import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.ContentData;

/**
 * Opens what a chat message carries (picture, video, voice) in its viewer.
 */
public class ContentDataController {

    public static void openContentData(Context context, ContentData contentData, FileModel fileModel) {
        MediaController.openFileContentData(contentData, fileModel, context);
    }
}
