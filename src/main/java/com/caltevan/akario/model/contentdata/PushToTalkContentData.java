/*
 * Records a voice message as file content: every argument passes unchanged to FileContentData, so
 * its content type is TYPE_FILE, like any other file.
 */
package com.caltevan.akario.model.contentdata;

/**
 * A recorded voice message: a file whose duration is the recording length.
 */
public class PushToTalkContentData extends FileContentData {

    private static final long serialVersionUID = 1L;

    /**
     * The arguments keep FileContentData's order, so swapping two of the same type, such as url
     * and preview, still compiles but stores each in the wrong field.
     */
    public PushToTalkContentData(String message, String title, String url, String preview, String type,
                                 boolean encrypted, String id, String filename, int size, int duration,
                                 String localPath, String mediaType, String description) {
        super(message, title, url, preview, type, encrypted, id, filename, size, duration, localPath,
                mediaType, description);
    }
}
