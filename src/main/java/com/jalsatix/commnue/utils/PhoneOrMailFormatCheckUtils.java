package com.jalsatix.commnue.utils;

import java.util.regex.Pattern;

/**
 * Format checks of what users type as phone numbers and email addresses.
 */
public class PhoneOrMailFormatCheckUtils {

    /** Mainland mobile numbers: 11 digits starting with 13 to 19. */
    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && CHINA_PHONE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
