/*
 * Classifies a login name as a phone number, an email address or neither, using Android's built-in
 * patterns.
 */
package com.jalsatix.commnue.controllers;

import android.util.Patterns;

public enum UsernameType {
    Email,
    Phone,
    Others;
    /**
     * The phone pattern is tested first, so a string matching both patterns counts as Phone.
     */
    public static UsernameType getType(String username) {
        UsernameType type = UsernameType.Others;
        if (Patterns.PHONE.matcher(username).matches()) {
            type = UsernameType.Phone;
        } else if (Patterns.EMAIL_ADDRESS.matcher(username).matches()) {
            type = UsernameType.Email;
        }
        return type;
    }
}
