package com.caltevan.akario.controller;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.webkit.MimeTypeMap;

import com.caltevan.akario.http.HttpMultiPartPostFileModel;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.InstanceModel;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Uploads FileModels to the file server and sorts MIME types into media kinds.
 */
public class FileModelController {

    public static final int MEDIA_OTHER = 0;
    public static final int MEDIA_IMAGE = 1;
    public static final int MEDIA_AUDIO = 2;
    public static final int MEDIA_VIDEO = 3;

    /**
     * 1 image, 2 audio, 3 video, 0 anything else. Takes a MIME type ("image/png"), the server's
     * attachment types ("picture", "audio", "video") or a file extension (".jpg").
     */
    public static int getMediaFileTypeFromMIME(String mime) {
        if (mime == null) {
            return MEDIA_OTHER;
        }
        String type = mime.trim().toLowerCase(Locale.ENGLISH);
        if (!type.contains("/")) {
            String extension = type.startsWith(".") ? type.substring(1) : type;
            String fromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (fromExtension != null) {
                type = fromExtension;
            }
        }
        if (type.startsWith("image") || type.equals("picture")) {
            return MEDIA_IMAGE;
        }
        if (type.startsWith("audio")) {
            return MEDIA_AUDIO;
        }
        if (type.startsWith("video")) {
            return MEDIA_VIDEO;
        }
        return MEDIA_OTHER;
    }

    /**
     * The FileModel of an upload's error message (what 0), or null.
     */
    public static FileModel getFileModelByMessage(Message message) {
        return HttpMultiPartPostFileModel.getFileModel(message);
    }

    /**
     * Starts the multipart upload of the file to {@link InstanceModel#getFileServerUrl()} as the
     * signed-in user, with the form fields target_type, jid_card_id, jid, url_from and media_type
     * (null ones left out). The handler gets 5 (progress), 1/2/3 (done: the media kind, 1 for
     * other files) or 0 (error), see HttpMultiPartPostFileModel. Returns the started task, or
     * null when there is no file model or path.
     */
    public static AsyncTask<Object, ?, ?> sendFile(FileModel fileModel, Activity activity, Handler handler,
                                                  String targetType, Integer jidCardId, String jid,
                                                  String urlFrom) {
        if (fileModel == null || fileModel.getFilePath() == null) {
            return null;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("target_type", targetType);
        fields.put("jid_card_id", jidCardId == null ? null : String.valueOf(jidCardId));
        fields.put("jid", jid);
        fields.put("url_from", urlFrom == null ? "file" : urlFrom);
        fields.put("media_type", fileModel.getMediaType());
        int kind = getMediaFileTypeFromMIME(fileModel.getMediaType());
        String authorization = activity == null ? null : AuthController.getBasicAuth(activity);
        HttpMultiPartPostFileModel task = new HttpMultiPartPostFileModel(fileModel, handler,
                InstanceModel.getFileServerUrl(), authorization, fields, kind == MEDIA_OTHER ? MEDIA_IMAGE : kind);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return task;
    }
}
