package com.caltevan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.caltevan.common.CurrentSession;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.FeaturesModel;
import com.caltevan.models.FeedCommentModel;
import com.caltevan.models.InvoiceTypeModel;
import com.caltevan.models.MemberRequestModel;
import com.caltevan.models.UserAccountModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.network.parsers.FeaturesParser;
import com.caltevan.network.parsers.FeedParser;
import com.caltevan.network.parsers.InvoiceTypeParser;
import com.caltevan.network.parsers.UserAccountParser;
import com.caltevan.network.parsers.UserProfileParser;
import com.jalsatix.commnue.CommonPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Per-user cache: profiles, counters, balances, invoice data, features, update state and UI flags.
 * Server replies are kept as JSON text and parsed again when read; unreadable data reads as
 * nothing (null, an empty list or the default).
 */
public class SandboxPreferences extends CommonPreferences {

    private static final String COMPANY_INVITATION_COUNT = "company_invitation_count";
    private static final String ANNOUNCEMENTS_COUNT = "announcements_count";
    private static final String BUDDY_REQUESTS = "buddy_requests";
    private static final String INVOICE_TYPES = "invoice_types";
    private static final String INVOICE_BALANCE = "invoice_balance";
    private static final String BALANCE = "balance";
    private static final String FEATURES = "features";
    private static final String USER_BASIC_ACCOUNT = "user_basic_account";
    /**
     * Formatted with the REST user id, e.g. "profile_42".
     */
    private static final String PROFILE_BY_ID = "profile_%s";
    /**
     * Formatted with the JID, e.g. "profile_jid_42@host".
     */
    private static final String PROFILE_BY_JID = "profile_jid_%s";
    /**
     * Formatted with the feed id, e.g. "feed_comments_7".
     */
    private static final String FEED_COMMENTS = "feed_comments_%d";
    private static final String IS_FIRST_RUN = "is_first_run";
    private static final String IS_UPDATE_AVAILABLE = "is_update_available";
    private static final String UPDATE_PATH = "update_path";
    private static final String AVAILABLE_UPDATE_VERSION = "available_update_version";
    private static final String SHOW_KEYBOARD_ON_START_UP = "show_keyboard_on_start_up";

    /**
     * The feature types whose entries these getters read.
     */
    private static final String FEATURE_INVOICE = "invoice";
    private static final String FEATURE_FOOD = "food";

    private static final HashMap<String, SandboxPreferences> instances = new HashMap<>();

    /**
     * One instance per username, kept for the life of the process.
     */
    public static synchronized SandboxPreferences getInstance(Context context, String username) {
        SandboxPreferences instance = instances.get(username);
        if (instance == null) {
            instance = new SandboxPreferences(context, username);
            instances.put(username, instance);
        }
        return instance;
    }

    /**
     * The store of the user signed in now. It shares its file with getInstance for that user.
     */
    public SandboxPreferences(Context context) {
        this(context, CurrentSession.getCurrentUserUsername());
    }

    /** The device's, not a user's: the first-run flag, in the one file that every start reads. */
    private final SharedPreferences device;

    private SandboxPreferences(Context context, String username) {
        super(context, username);
        device = context.getSharedPreferences(SandboxPreferences.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    public void incrementCompanyInvitationCount() {
        increment(COMPANY_INVITATION_COUNT);
    }

    public void resetCompanyInvitationCount() {
        sharedPreferences.edit().putInt(COMPANY_INVITATION_COUNT, 0).apply();
    }

    public void incrementAnnouncementCount() {
        increment(ANNOUNCEMENTS_COUNT);
    }

    public void resetAnnouncementsCount() {
        sharedPreferences.edit().putInt(ANNOUNCEMENTS_COUNT, 0).apply();
    }

    public int getAnnouncementsCount() {
        return sharedPreferences.getInt(ANNOUNCEMENTS_COUNT, 0);
    }

    /**
     * The requests last saved, in their saved order; empty when none.
     */
    @SuppressWarnings("unchecked")
    public List<MemberRequestModel> getBuddyRequests(Context context) {
        Object stored = readObject(sharedPreferences.getString(BUDDY_REQUESTS, null));
        if (stored instanceof List) {
            return (List<MemberRequestModel>) stored;
        }
        return new ArrayList<>();
    }

    public void saveBuddyRequests(List<MemberRequestModel> requests) {
        String data = requests == null ? null : writeObject(new ArrayList<>(requests));
        sharedPreferences.edit().putString(BUDDY_REQUESTS, data).apply();
    }

    /**
     * Empty when nothing is saved.
     */
    public List<InvoiceTypeModel> getInvoiceTypes() {
        return InvoiceTypeParser.parseInvoiceTypes(readArray(INVOICE_TYPES));
    }

    /**
     * The invoice-types reply as JSON array text.
     */
    public void saveInvoiceTypes(String jsonArrayText) {
        sharedPreferences.edit().putString(INVOICE_TYPES, jsonArrayText).apply();
    }

    public float getInvoiceBalance() {
        return sharedPreferences.getFloat(INVOICE_BALANCE, 0f);
    }

    public void saveInvoiceBalance(float balance) {
        sharedPreferences.edit().putFloat(INVOICE_BALANCE, balance).apply();
    }

    public float getBalance() {
        return sharedPreferences.getFloat(BALANCE, 0f);
    }

    public void saveBalance(float balance) {
        sharedPreferences.edit().putFloat(BALANCE, balance).apply();
    }

    /**
     * The features reply (FeaturesRequest): an array of {id, name, type, url, ready}. The invoice
     * and food entries are read from it.
     */
    public void saveFeatures(JSONArray features) {
        sharedPreferences.edit().putString(FEATURES, features == null ? null : features.toString()).apply();
    }

    /**
     * The feature of type "invoice"; null when the features have not been saved or have none.
     */
    public FeaturesModel getInvoiceFeature() {
        return getFeature(FEATURE_INVOICE);
    }

    /**
     * The URL of the feature of type "food"; "" when there is none.
     */
    public String getFoodURL() {
        FeaturesModel food = getFeature(FEATURE_FOOD);
        return food == null || food.getUrl() == null ? "" : food.getUrl();
    }

    /**
     * Null when nothing is saved.
     */
    public UserAccountModel getUserBasicAccount() {
        JSONObject account = readJsonObject(USER_BASIC_ACCOUNT);
        return account == null ? null : UserAccountParser.parseUserBasicAccount(account);
    }

    public void saveUserBasicAccount(JSONObject account) {
        sharedPreferences.edit().putString(USER_BASIC_ACCOUNT, account == null ? null : account.toString()).apply();
    }

    /**
     * The profile saved for this REST user id; null when none.
     */
    public UserProfileModel getProfileById(Context context, String userId) {
        JSONObject profile = readJsonObject(String.format(Locale.ENGLISH, PROFILE_BY_ID, userId));
        return profile == null ? null : UserProfileParser.parseProfile(context, profile);
    }

    /**
     * The profile saved for this JID; null when none.
     */
    public UserProfileModel getUserProfileWithJid(Context context, String jid) {
        if (jid == null) {
            return null;
        }
        JSONObject profile = readJsonObject(String.format(Locale.ENGLISH, PROFILE_BY_JID, jid));
        return profile == null ? null : UserProfileParser.parseProfile(context, profile);
    }

    /**
     * Saves a profile reply under the user id, and also under its "jid" when it has one.
     */
    public void saveUserProfile(Context context, String userId, JSONObject profile) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String data = profile == null ? null : profile.toString();
        editor.putString(String.format(Locale.ENGLISH, PROFILE_BY_ID, userId), data);
        String jid = profile == null ? null : profile.optString("jid", null);
        if (!StringUtil.isNull(jid)) {
            editor.putString(String.format(Locale.ENGLISH, PROFILE_BY_JID, jid), data);
        }
        editor.apply();
    }

    /**
     * Saves a profile reply under the JID.
     */
    public void saveUserProfile(JSONObject profile, String jid) {
        if (jid == null) {
            return;
        }
        sharedPreferences.edit().putString(String.format(Locale.ENGLISH, PROFILE_BY_JID, jid),
                profile == null ? null : profile.toString()).apply();
    }

    /**
     * The company of the signed-in user's saved profile; null when there is none.
     */
    public CompaniesModel getMyCompany(Context context) {
        UserProfileModel profile = getProfileById(context, String.valueOf(CurrentSession.getCurrentRestUserId()));
        return profile == null ? null : profile.getCompany();
    }

    /**
     * True until set otherwise.
     */
    public boolean isFirstRun() {
        return device.getBoolean(IS_FIRST_RUN, true);
    }

    public void setIsFirstRun(boolean firstRun) {
        device.edit().putBoolean(IS_FIRST_RUN, firstRun).apply();
    }

    public boolean isUpdateAvailable() {
        return sharedPreferences.getBoolean(IS_UPDATE_AVAILABLE, false);
    }

    public void setIsUpdateAvailable(boolean updateAvailable) {
        sharedPreferences.edit().putBoolean(IS_UPDATE_AVAILABLE, updateAvailable).apply();
    }

    /**
     * Path of the downloaded update; "" when none.
     */
    public String getUpdatePath() {
        String path = sharedPreferences.getString(UPDATE_PATH, "");
        return path == null ? "" : path;
    }

    public void setUpdatePath(String path) {
        sharedPreferences.edit().putString(UPDATE_PATH, path).apply();
    }

    /**
     * The version set by setAvailableUpdateVersion; "" when none.
     */
    public String getAvailableUPdateVersion() {
        return sharedPreferences.getString(AVAILABLE_UPDATE_VERSION, "");
    }

    public void setAvailableUpdateVersion(String version) {
        sharedPreferences.edit().putString(AVAILABLE_UPDATE_VERSION, version).apply();
    }

    public boolean needToShowKeyboardOnStartUp() {
        return sharedPreferences.getBoolean(SHOW_KEYBOARD_ON_START_UP, false);
    }

    /**
     * Sets whether the next feed detail screen opens with the keyboard shown.
     */
    public void showKeyboardOnStarUp(boolean show) {
        sharedPreferences.edit().putBoolean(SHOW_KEYBOARD_ON_START_UP, show).apply();
    }

    /**
     * The comments saved for the feed; empty when none.
     */
    public List<FeedCommentModel> getFeedComments(Context context, int feedId) {
        return FeedParser.parseFeedCommentList(context, readArray(String.format(Locale.ENGLISH, FEED_COMMENTS, feedId)));
    }

    /**
     * The comments reply of the feed as JSON array text.
     */
    public void saveFeedComments(String jsonArrayText, int feedId) {
        sharedPreferences.edit().putString(String.format(Locale.ENGLISH, FEED_COMMENTS, feedId), jsonArrayText).apply();
    }

    private void increment(String key) {
        sharedPreferences.edit().putInt(key, sharedPreferences.getInt(key, 0) + 1).apply();
    }

    private FeaturesModel getFeature(String type) {
        for (FeaturesModel feature : FeaturesParser.parseFeatures(readArray(FEATURES))) {
            if (type.equals(feature.getType())) {
                return feature;
            }
        }
        return null;
    }

    private JSONArray readArray(String key) {
        String data = sharedPreferences.getString(key, null);
        if (data == null) {
            return null;
        }
        try {
            return new JSONArray(data);
        } catch (Exception e) {
            return null;
        }
    }

    private JSONObject readJsonObject(String key) {
        String data = sharedPreferences.getString(key, null);
        if (data == null) {
            return null;
        }
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Java serialization as Base64 text; null when the object cannot be serialized.
     */
    private static String writeObject(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            MLog.e(SandboxPreferences.class.getSimpleName(), e);
            return null;
        }
    }

    private static Object readObject(String data) {
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
