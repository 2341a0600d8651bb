package com.caltevan.utils;

import android.util.Patterns;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String checks, number and date formatting, and the markers that chat titles carry.
 */
public class StringUtil {

    /**
     * Appended to a chat title to mark a building's customer-service chat, e.g. "Desk@customer".
     */
    private static final String CUSTOMER = "@customer";
    /**
     * Appended to a chat title to mark a company's service chat, e.g. "Shop@service".
     */
    private static final String SERVICE = "@service";
    /**
     * Appended to the name of a user-created group chat.
     */
    private static final String GROUP = "@group";
    /**
     * Service accounts and service rooms carry this in their JID.
     */
    private static final String SERVICE_JID = "service";

    private static final Pattern DATE_PARTS = Pattern.compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})");
    private static final Pattern IDENTITY_18 = Pattern.compile("\\d{17}[\\dXx]");
    private static final Pattern IDENTITY_15 = Pattern.compile("\\d{15}");
    private static final int[] IDENTITY_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] IDENTITY_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private StringUtil() {
    }

    /**
     * True for null, "" and text of only whitespace.
     */
    public static boolean isNull(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * False for null and for a value whose text is blank.
     */
    public static boolean notNull(Object value) {
        return value != null && !isNull(value.toString());
    }

    /**
     * The same email rule that UsernameType uses to tell an email login from a phone login.
     */
    public static boolean isEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /**
     * A mainland identity-card number: 15 digits (old form), or 17 digits plus a check character
     * (digit or X) that must match the ISO 7064 MOD 11-2 checksum.
     */
    public static boolean isValidIddentity(String text) {
        if (text == null) {
            return false;
        }
        String id = text.trim();
        if (IDENTITY_15.matcher(id).matches()) {
            return true;
        }
        if (!IDENTITY_18.matcher(id).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * IDENTITY_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == IDENTITY_CHECK[sum % 11];
    }

    /**
     * Search filter: an empty query lets everything through; otherwise the value must contain the
     * query, ignoring case.
     */
    public static boolean isValidString(String query, String value) {
        if (query == null || query.length() == 0) {
            return true;
        }
        if (value == null) {
            return false;
        }
        return value.toLowerCase(Locale.ENGLISH).contains(query.toLowerCase(Locale.ENGLISH));
    }

    public static String convertIntToString(int value) {
        return String.valueOf(value);
    }

    /**
     * 0 for null or text that is not a whole number in int range.
     */
    public static int convertStringToInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Thousands separators, decimals kept: "1234567.5" gives "1,234,567.5". Text that is not a
     * number is returned unchanged.
     */
    public static String fmtMicrometer(String text) {
        if (isNull(text)) {
            return text;
        }
        BigDecimal number;
        try {
            number = new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return text;
        }
        int scale = Math.max(number.scale(), 0);
        StringBuilder pattern = new StringBuilder("#,##0");
        if (scale > 0) {
            pattern.append('.');
            for (int i = 0; i < scale; i++) {
                pattern.append('0');
            }
        }
        DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        return format.format(number);
    }

    /**
     * "1990/03/05" or "1990-03-05..." gives "03-05". Text without a year-month-day date is
     * returned unchanged.
     */
    public static String formatBirthdayWithoutYear(String dob) {
        if (dob == null) {
            return null;
        }
        Matcher matcher = DATE_PARTS.matcher(dob);
        if (!matcher.find()) {
            return dob;
        }
        return String.format(Locale.ENGLISH, "%02d-%02d",
                Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)));
    }

    /**
     * Date and time of day, e.g. "2017-06-01 14:05".
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date(millis));
    }

    /**
     * Time of day, e.g. "14:05".
     */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date(millis));
    }

    /**
     * A random UUID without dashes (32 hex digits).
     */
    public static String get32UUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Two decimals with a dot, e.g. 12.5f gives "12.50".
     */
    public static String getTwoDecimalPositionFormattedString(float value) {
        return String.format(Locale.ENGLISH, "%.2f", value);
    }

    public static boolean isContainCustomer(String title) {
        return title != null && title.contains(CUSTOMER);
    }

    public static boolean isContainGroup(String title) {
        return title != null && title.contains(GROUP);
    }

    public static boolean isContainService(String title) {
        return title != null && title.contains(SERVICE);
    }

    /**
     * The title without its customer-service marker: "Desk@customer" gives "Desk".
     */
    public static String replaceServiceCustomer(String title) {
        return title == null ? null : title.replace(CUSTOMER, "");
    }

    public static String replaceServiceGroup(String title) {
        return title == null ? null : title.replace(GROUP, "");
    }

    public static String replaceService(String title) {
        return title == null ? null : title.replace(SERVICE, "");
    }

    /**
     * A customer-service room: a room JID ("roomId@domain") that contains "service". A user's JID
     * (no "@"), even the service account's "service", is no room.
     */
    public static boolean isCustomService(String bareJid) {
        return bareJid != null && bareJid.contains("@") && bareJid.contains(SERVICE_JID);
    }
}
