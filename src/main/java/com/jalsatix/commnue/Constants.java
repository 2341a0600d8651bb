/*
 * Shared constants: intent and bundle keys, request and result codes, contact kind values,
 * coordinate system names, image kind values and feature names used across the app.
 */
package com.jalsatix.commnue;

public class Constants {
    public static final int FRAGMENT_CHAT_LIST = 1;
    public static final int REQUEST_LOCATION_CODE = 101;
    public static final int RESULT_LOCATION_CODE = 102;
    private static final int RESULT_CODE = 1;
    public static final int POST_ATTACHMENT_MAXSIZE = 1;

    public static final String FILE_TYPE = "file_TYPE";
    /**
     * EMAIL and PHONE are distinct int values that tell the two contact kinds apart.
     */
    public static final int EMAIL = 1;
    public static final int PHONE = 2;

    public static final String FROM_NOTIFICATION = "fromNotification";
    public static final String SANDBOX_SERVICE_ACCOUNT = "service";
    public static final String NOTIFICATION_SENDER = "$sender$";
    public static final String PARAM_NOTIFICATION_TYPE = "notification_type";
    public static final String PARAM_IMAGE = "image";
    public static final String PARAM_VIDEO = "video";

    public static final String PARAM_LOCATION_RESULT = "location_result";
    /**
     * Lower-case identifiers for the BD09, WGS84 and GCJ02 coordinate systems.
     */
    public static final String BD09 = "bd09";
    public static final String WGS84 = "wgs84";
    public static final String GCJ02 = "gcj02";
    public static final String TARGET_TYPE = "TARGET_TYPE";
    public static final String PARAM_UPDATED = "updated";
    /**
     * Index value meaning not found, outside any valid zero-based position.
     */
    public static final int  ERROR_INDEX= -1;

    /**
     * Key for an image kind, with the background and avatar kinds given as values 1 and 2 below.
     */
    public static final String IMAGE_TYPE = "IMAGE_TYPE";
    public static final int IMAGE_TYPE_BACKGROUND = 1;
    public static final int IMAGE_TYPE_AVATAR = 2;

    public static final String FEATURE_EVENT = "event";
    public static final String FEATURE_COFFEE = "coffee";
    public static final String FEATURE_NEWS = "news";
    public static final String FEATURE_INVOICE = "invoice";
    public static final String FEATURE_RESERVATION = "reservation";

}
