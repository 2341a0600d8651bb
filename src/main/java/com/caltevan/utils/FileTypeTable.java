package com.caltevan.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * File extension (without the dot) to MIME type, one table per media kind. Callers look types up
 * by extension and classify a MIME type with containsValue.
 */
public class FileTypeTable {

    public static final Map<String, String> imageMimeTypeMap;
    public static final Map<String, String> videoMimeTypeMap;
    public static final Map<String, String> audioMimeTypeMap;

    static {
        Map<String, String> image = new HashMap<>();
        image.put("jpg", "image/jpeg");
        image.put("jpeg", "image/jpeg");
        image.put("png", "image/png");
        image.put("gif", "image/gif");
        image.put("bmp", "image/bmp");
        imageMimeTypeMap = Collections.unmodifiableMap(image);

        Map<String, String> video = new HashMap<>();
        video.put("mp4", "video/mp4");
        video.put("3gp", "video/3gpp");
        videoMimeTypeMap = Collections.unmodifiableMap(video);

        Map<String, String> audio = new HashMap<>();
        audio.put("mp3", "audio/mpeg");
        audio.put("amr", "audio/amr");
        audioMimeTypeMap = Collections.unmodifiableMap(audio);
    }

    private FileTypeTable() {
    }
}
