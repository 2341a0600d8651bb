package com.caltevan.akario.model.contentdata;

/**
 * How the user signs in: with an email address or with a phone number plus country code.
 */
public enum LoginType {
    EMAIL,
    PHONE_NUMBER
}
