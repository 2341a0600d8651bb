/*
 * Caches raw feed JSON arrays as strings in shared preferences, with one key for each feed kind
 * plus one key per user id. getInstance keeps one instance per tag in a static map, so calls with
 * the same tag share one object and its preferences. Each save serialises the array and writes it
 * asynchronously with apply. Each getter reads the string back and parses it, swallowing any parse
 * exception and returning null in that case.
 */
package com.jalsatix.commnue.modules.feeds.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.jalsatix.commnue.CommonPreferences;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

@NBSInstrumented
public class FeedsPreferences extends CommonPreferences {

	/**
	 * Keyed by tag. The Context given on the first call for a tag is the one that instance keeps,
	 * and a null tag also maps to a single shared instance.
	 */
	private static final HashMap<String, FeedsPreferences> instances = new HashMap<>();

	/**
	 * For example, user 42 becomes "user_42"; Locale.ENGLISH keeps the digits ASCII on any device
	 * locale.
	 */
	private static final String USER_FEEDS = "user_%d";

	private static final String ALL_FEEDS = "all_feeds";
	private static final String BUILDING_FEEDS  = "building_feeds";
	private static final String COMPANY_FEEDS  = "company_feeds";
	private static final String BUDDY_FEEDS  = "buddy_feeds";

	public static FeedsPreferences getInstance(Context context, String optionalTag) {

		FeedsPreferences instance = instances.get(optionalTag);
		if (instance == null) {

			instance = new FeedsPreferences(context, optionalTag);
			instances.put(optionalTag, instance);
		}

		return instance;
	}

	protected FeedsPreferences(Context context, String optionalTag) {

		super(context, optionalTag);
	}

	public void saveUserFeedsRespone(JSONArray value, int user_id) {

		SharedPreferences.Editor editor = sharedPreferences.edit();

		// A null array stores null, which SharedPreferences treats as removing the key.
		editor.putString(String.format(Locale.ENGLISH, USER_FEEDS, user_id),
				value != null ? value instanceof JSONArray ? NBSJSONArrayInstrumentation.toString(value) : value.toString() : null);

		// apply writes in the background and reports no failure to the caller.
		editor.apply();
	}

	public JSONArray getUserFeedsResponse(int userId) {

		JSONArray value = null;
		// A missing key yields the given default. Any exception thrown while parsing is swallowed,
		// so the method returns null.
		String v = sharedPreferences.getString(String.format(Locale.ENGLISH, USER_FEEDS, userId), "");

		try {
			value = NBSJSONArrayInstrumentation.init(v);
		} catch (Exception e) {

		}

		return value;
	}

	public void saveAllFeedsResponse(JSONArray value) {

		SharedPreferences.Editor editor = sharedPreferences.edit();

		// Fixed keys are used for each feed kind, so each kind keeps only its latest saved array.
		editor.putString(ALL_FEEDS,
				value != null ? value instanceof JSONArray ? NBSJSONArrayInstrumentation.toString(value) : value.toString() : null);

		editor.apply();
	}

	public JSONArray getAllFeedsResponse() {

		JSONArray value = null;
		String v = sharedPreferences.getString(ALL_FEEDS, "");

		try {
			value = NBSJSONArrayInstrumentation.init(v);
		} catch (Exception e) {

		}

		return value;
	}
	public void saveBuildingFeedsResponse(JSONArray value) {

		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putString(BUILDING_FEEDS,
				value != null ? value instanceof JSONArray ? NBSJSONArrayInstrumentation.toString(value) : value.toString() : null);

		editor.apply();
	}

	public JSONArray getBuildingFeedsResponse() {

		JSONArray value = null;
		String v = sharedPreferences.getString(BUILDING_FEEDS, "");

		try {
			value = NBSJSONArrayInstrumentation.init(v);
		} catch (Exception e) {

		}

		return value;
	}
	public void saveCompanyFeedsResponse(JSONArray value) {

		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putString(COMPANY_FEEDS,
				value != null ? value instanceof JSONArray ? NBSJSONArrayInstrumentation.toString(value) : value.toString() : null);

		editor.apply();
	}

	public JSONArray getCompanyFeedsResponse() {

		JSONArray value = null;
		String v = sharedPreferences.getString(COMPANY_FEEDS, "");

		try {
			value = NBSJSONArrayInstrumentation.init(v);
		} catch (Exception e) {

		}

		return value;
	}
	public void saveBuddyFeedsResponse(JSONArray value) {

		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putString(BUDDY_FEEDS,
				value != null ? value instanceof JSONArray ? NBSJSONArrayInstrumentation.toString(value) : value.toString() : null);

		editor.apply();
	}

	public JSONArray getBuddyFeedsResponse() {

		JSONArray value = null;
		String v = sharedPreferences.getString(BUDDY_FEEDS, "");

		try {
			value = NBSJSONArrayInstrumentation.init(v);
		} catch (Exception e) {

		}

		return value;
	}
}
