package com.caltevan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltevan.akario.model.contentdata.LanguageType;
import com.caltevan.akario.model.contentdata.LoginType;
import com.jalsatix.commnue.CommonPreferences;

/**
 * App-wide (not per-user) account and locale settings: the last login name and country code, the
 * REST user id of the signed-in user, the WeChat code, the chosen language and the app version.
 */
public class BstXMPPPreferences extends CommonPreferences {

    private static final String APP_VERSION = "app_version";
    private static final String LANGUAGE_TYPE = "language_type";
    private static final String LOGIN_TYPE = "login_type";
    private static final String USERNAME = "username";
    private static final String COUNTRY_CODE = "country_code";
    private static final String REST_USER_ID = "rest_user_id";
    private static final String WECHAT_CODE = "wechat_code";

    private static BstXMPPPreferences instance;

    /**
     * One instance for the process, built on the application context at the first call.
     */
    public static synchronized BstXMPPPreferences getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new BstXMPPPreferences(appContext != null ? appContext : context);
        }
        return instance;
    }

    private BstXMPPPreferences(Context context) {
        super(context);
    }

    public void setAppVersion(String version) {
        sharedPreferences.edit().putString(APP_VERSION, version).apply();
    }

    public String getAppVersion() {
        return sharedPreferences.getString(APP_VERSION, "");
    }

    /**
     * The chosen language; CHINESE, the app's default, until the user picks one.
     */
    public LanguageType getLanguageType() {
        String name = sharedPreferences.getString(LANGUAGE_TYPE, null);
        if (name != null) {
            try {
                return LanguageType.valueOf(name);
            } catch (IllegalArgumentException e) {
                // An unknown stored name falls back to the default.
            }
        }
        return LanguageType.CHINESE;
    }

    /**
     * Stores the language; null goes back to the default.
     */
    public void changeLanguage(LanguageType languageType) {
        sharedPreferences.edit().putString(LANGUAGE_TYPE, languageType == null ? null : languageType.name()).apply();
    }

    public void setLoginType(LoginType loginType) {
        sharedPreferences.edit().putString(LOGIN_TYPE, loginType == null ? null : loginType.name()).apply();
    }

    /**
     * The last login name, a phone number or an email; "" when none.
     */
    public String getUsername() {
        return sharedPreferences.getString(USERNAME, "");
    }

    public void setUsername(String username) {
        sharedPreferences.edit().putString(USERNAME, username).apply();
    }

    /**
     * The phone country code of the last login, e.g. "86"; "" when none.
     */
    public String getCountryCode() {
        return sharedPreferences.getString(COUNTRY_CODE, "");
    }

    public void setCountryCode(String countryCode) {
        sharedPreferences.edit().putString(COUNTRY_CODE, countryCode).apply();
    }

    /**
     * The REST id of the signed-in user; 0 when nobody is signed in.
     */
    public int getRestUserId() {
        return sharedPreferences.getInt(REST_USER_ID, 0);
    }

    public void setRestUserId(int restUserId) {
        sharedPreferences.edit().putInt(REST_USER_ID, restUserId).apply();
    }

    public String getWechatCode() {
        return sharedPreferences.getString(WECHAT_CODE, "");
    }

    public void setWechatCode(String code) {
        sharedPreferences.edit().putString(WECHAT_CODE, code).apply();
    }

    /**
     * Forgets who is signed in (user id and login type). The last login name and country code stay
     * so the login form can offer them again.
     */
    public void removeUserCredentials() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(REST_USER_ID);
        editor.remove(LOGIN_TYPE);
        editor.apply();
    }

    public void removeWechatInfo() {
        sharedPreferences.edit().remove(WECHAT_CODE).apply();
    }
}
