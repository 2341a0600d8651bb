/*
 * Stand-in for cn.jpush.android.api.JPushInterface of the JPush client SDK (not served by any
 * registry). There is no push server: init gives the device a registration id, and the alias and
 * tags are checked against JPush's rules and kept in this process. The answer comes on the main
 * looper. Pushes themselves are broadcasts with the actions and extra below, which a host or test
 * sends to the app's receiver.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    /** A push's extras, a JSON string. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    // JPush's answer codes for a rejected alias or tag.
    private static final int ERROR_ALIAS_INVALID = 6003;
    private static final int ERROR_ALIAS_TOO_LONG = 6004;
    private static final int ERROR_TAG_INVALID = 6005;
    private static final int ERROR_TAG_TOO_LONG = 6006;
    private static final int ERROR_TAGS_TOO_LONG = 6008;

    // Letters, digits, _ ! @ # $ & * + = . | and Chinese; at most 40 bytes each, 1000 for all tags.
    private static final Pattern VALID = Pattern.compile("[\\w!@#$&*+=.|\\u4e00-\\u9fa5]*");

    private static String registrationId = "";
    private static String alias = "";
    private static Set<String> tags = new HashSet<>();

    public static void setDebugMode(boolean debug) {
        // No log output to switch.
    }

    /** A fresh start of the push client: a new registration id, no alias and no tags. */
    public static synchronized void init(Context context) {
        registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        alias = "";
        tags = new HashSet<>();
    }

    /** "" before init. */
    public static synchronized String getRegistrationID(Context context) {
        return registrationId;
    }

    /** The alias kept in this process (not in the SDK: the stand-in's record, for hosts and tests). */
    public static synchronized String getAlias(Context context) {
        return alias;
    }

    /** The tags kept in this process (not in the SDK: the stand-in's record, for hosts and tests). */
    public static synchronized Set<String> getTags(Context context) {
        return new HashSet<>(tags);
    }

    /**
     * Sets the alias ("" clears it) and the tags (an empty set clears them); null leaves either
     * unchanged. The callback gets 0 and what was asked, or JPush's error code.
     */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        final int code = check(alias, tags);
        if (code == 0) {
            synchronized (JPushInterface.class) {
                if (alias != null) {
                    JPushInterface.alias = alias;
                }
                if (tags != null) {
                    JPushInterface.tags = new HashSet<>(tags);
                }
            }
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(code, alias, tags);
                }
            });
        }
    }

    private static int check(String alias, Set<String> tags) {
        if (alias != null) {
            if (!VALID.matcher(alias).matches()) {
                return ERROR_ALIAS_INVALID;
            }
            if (bytes(alias) > 40) {
                return ERROR_ALIAS_TOO_LONG;
            }
        }
        if (tags != null) {
            int total = 0;
            for (String tag : tags) {
                if (tag == null || tag.isEmpty() || !VALID.matcher(tag).matches()) {
                    return ERROR_TAG_INVALID;
                }
                if (bytes(tag) > 40) {
                    return ERROR_TAG_TOO_LONG;
                }
                total += bytes(tag);
            }
            if (total > 1000) {
                return ERROR_TAGS_TOO_LONG;
            }
        }
        return 0;
    }

    private static int bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8).length;
    }
}
