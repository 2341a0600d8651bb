package com.caltevan.akario.controller;

import com.caltevan.akario.model.InstanceModel;

import java.util.Locale;

/**
 * Avatar image URLs of a person or a company: image root + "/{type}/{id}/avatar_{size}.jpg",
 * where the image root ends in "cn" so the part after "cn/" is the storage key. Subclasses fix the
 * type.
 */
public class AvatarURLController {

    public static String smallUrl(String type, int id) {
        return url(type, id, "small");
    }

    public static String mediumUrl(String type, int id) {
        return url(type, id, "medium");
    }

    public static String largeUrl(String type, int id) {
        return url(type, id, "large");
    }

    private static String url(String type, int id, String size) {
        return String.format(Locale.ENGLISH, "%s/%s/%d/avatar_%s.jpg", InstanceModel.getImageRoot(), type, id, size);
    }
}
