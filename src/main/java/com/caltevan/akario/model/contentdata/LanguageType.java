package com.caltevan.akario.model.contentdata;

/**
 * Languages the app offers in its settings.
 */
public enum LanguageType {
    CHINESE,
    ENGLISH
}
