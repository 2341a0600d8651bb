/*
 * Each size method passes the fixed type "person" and the user id on to the inherited two-argument
 * overload of the same name.
 */
package com.caltevan.utils;

import com.caltevan.akario.controller.AvatarURLController;

/**
 * Avatar URLs of a person (member) in three sizes.
 */
public class MemberAvatarController extends AvatarURLController {

    public static String smallUrl(int userId) {
        return smallUrl("person", userId);
    }

    public static String mediumUrl(int userId) {
        return mediumUrl("person", userId);
    }

    public static String largeUrl(int userId) {
        return largeUrl("person", userId);
    }
}
