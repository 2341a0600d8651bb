package com.caltevan.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.caltevan.akario.model.contentdata.LanguageType;

import java.util.Locale;

public class LanguageUtil {

    private LanguageUtil() {
    }

    /**
     * Applies the language to the resources of the context: ENGLISH gives English, anything else
     * (including null, nothing chosen yet) gives simplified Chinese.
     */
    public static void changeLanguage(Context context, LanguageType languageType) {
        if (context == null) {
            return;
        }
        Locale locale = languageType == LanguageType.ENGLISH ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
