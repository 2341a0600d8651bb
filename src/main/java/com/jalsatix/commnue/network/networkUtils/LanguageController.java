package com.jalsatix.commnue.network.networkUtils;

import android.content.Context;

import com.caltevan.akario.model.contentdata.LanguageType;
import com.caltevan.utils.BstXMPPPreferences;

/**
 * The language code of the app's language setting, as the server and the local tables take it.
 */
public class LanguageController {

    public static final String ENGLISH = "en";
    public static final String CHINESE = "zh";

    /**
     * "en" for English; "zh" for Chinese, which is also the default when nothing is set.
     */
    public static String getStrLanguage(Context context) {
        LanguageType type = BstXMPPPreferences.getInstance(context).getLanguageType();
        return type == LanguageType.ENGLISH ? ENGLISH : CHINESE;
    }
}
