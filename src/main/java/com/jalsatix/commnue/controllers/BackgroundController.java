package com.jalsatix.commnue.controllers;

import com.jalsatix.commnue.utils.UrlUtil;

/**
 * Cover (background) image URLs by owner category ("person", "company") and id. The object key
 * is "<category>/<id>/background_<size>.jpg", which is also where uploads of a new cover go.
 */
public class BackgroundController {

    public static String smallUrl(String category, int id) {
        return url(category, id, "small");
    }

    public static String mediumUrl(String category, int id) {
        return url(category, id, "medium");
    }

    public static String largeUrl(String category, int id) {
        return url(category, id, "large");
    }

    private static String url(String category, int id, String size) {
        return UrlUtil.spellImageUrl(category + "/" + id + "/background_" + size + ".jpg");
    }
}
