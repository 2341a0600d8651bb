/*
 * Persists the user's chosen city and a cached city list in SharedPreferences, with one
 * CitiesPreferences per email handed out by getInstance. Each field of the selected city is saved
 * and read under its own key, and getSelectedCityModel assembles those fields into a CityModel.
 * The city list is stored as a JSON string with its save time appended, and getCityList discards
 * it once it is older than thirty minutes. The selected city id is kept under two keys, chosen by
 * the type of the calling activity.
 */
package com.jalsatix.commnue.modules.location.storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.caltevan.models.CityModel;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.jalsatix.commnue.CommonPreferences;
import com.jalsatix.commnue.modules.main.activities.MainActivity;
import com.jalsatix.commnue.ui.activities.MenuActivityNoCollapsing;

import java.util.HashMap;

import org.json.JSONArray;

@NBSInstrumented
public class CitiesPreferences extends CommonPreferences {
    private static final String CITIES_LIST = "cities_list";
    private static final String SELECTED_CITY_ID = "selected_city_id";
    private static final String SELECTED_CITY_INNER_ID = "selected_city_inner_id";
    private static final String SELECTED_CITY_NAME = "selected_city_name";
    private static final String SELECTED_CITY_KEY = "selected_city_key";
    private static final String SELECTED_CITY_LATITUDE = "selected_city_latitude";
    private static final String SELECTED_CITY_LONGITUDE = "selected_city_longitude";
    private static final String SELECTED_CITY_LANGUAGE = "selected_city_language";
    /**
     * Thirty minutes in milliseconds: 1000 * 60 * 30 = 1,800,000.
     */
    private static final long MAX_LIFE_TIME = 1000*60*30;

    private CitiesPreferences(Context context, String email) {
        super(context, email);
    }

    /**
     * Latitude and longitude are stored as strings and parsed here. With nothing saved they
     * default to "0.0" and parse to 0.0, while the name and key come back null and the id comes
     * back as -1.
     */
    public CityModel getSelectedCityModel(Activity activity) {
        CityModel selectedCity = new CityModel();
        selectedCity.setId(getSelectedCityId(activity));
        selectedCity.setKey(getCityKey());
        selectedCity.setName(getSelectedCityName());
        selectedCity.setLongitude(Double.parseDouble(getCityLongitude()));
        selectedCity.setLatitude(Double.parseDouble(getCityLatitude()));
        return selectedCity;
    }

    public void saveCityLatitude(String lat) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SELECTED_CITY_LATITUDE, lat);
        editor.apply();
    }

    public String getCityLatitude() {
        return sharedPreferences.getString(SELECTED_CITY_LATITUDE, "0.0");
    }

    public void saveCityLongitude(String lng) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SELECTED_CITY_LONGITUDE, lng);
        editor.apply();
    }

    public String getCityLongitude() {
        return sharedPreferences.getString(SELECTED_CITY_LONGITUDE, "0.0");
    }

    public void saveCityList(JSONArray cities) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The save time is appended as the last element and checked in getCityList
        if (cities != null) {
            // put changes the caller's array, so after this call it carries the timestamp as an
            // extra last element.
            cities.put(System.currentTimeMillis());
        }
        // Under the SharedPreferences contract, storing null removes the key, so getCityList then
        // falls back to its "" default.
        editor.putString(CITIES_LIST, cities == null ? null : NBSJSONArrayInstrumentation.toString(cities));
        editor.apply();
    }

    public JSONArray getCityList() {
        String cities = sharedPreferences.getString(CITIES_LIST, "");
        JSONArray citiesArray = null;
        // Any failure lands in the catch and yields null: empty or malformed text, or a last
        // element that cannot be read as a long. On success the returned array still ends with the
        // save time, so callers must skip its last element.
        try {
            citiesArray = NBSJSONArrayInstrumentation.init(cities);
            // The save time sits at the last index. For an empty array this index is -1, so
            // getLong throws and control ends in the catch.
            int last = citiesArray.length() - 1;
            long retrievingTime = citiesArray.getLong(last);
            // Example: a list saved at time t and read at t + 1,900,000 ms fails the check, since
            // t < now - 1,800,000. The stored list is then removed and null is returned.
            if (retrievingTime < System.currentTimeMillis() - MAX_LIFE_TIME) {
                saveCityList(null);
                citiesArray = null;
            }
        } catch (Exception e) {
            citiesArray = null;
        }
        return citiesArray;
    }

    public void saveSelectedCityId(Activity activity, int cityId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // MainActivity writes the main key and MenuActivityNoCollapsing writes the inner key. Any
        // other activity stores nothing, though apply still runs on the empty edit.
        if (activity instanceof MainActivity)
        editor.putInt(SELECTED_CITY_ID, cityId);
        else if (activity instanceof MenuActivityNoCollapsing)
            editor.putInt(SELECTED_CITY_INNER_ID, cityId);
        editor.apply();
    }

    public int getSelectedCityId(Activity activity) {
        // Reads are split differently from writes: every activity that is not a MainActivity reads
        // the inner key. An unset key gives -1.
        if (activity instanceof MainActivity) {
        return sharedPreferences.getInt(SELECTED_CITY_ID, -1);
    } else {
            return sharedPreferences.getInt(SELECTED_CITY_INNER_ID, -1);
        }

    }

    public void saveSelectedCityListLanguage(String language) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SELECTED_CITY_LANGUAGE, language);
        editor.apply();
    }

    public String getSelectedCityListLanguage() {
        return sharedPreferences.getString(SELECTED_CITY_LANGUAGE, "");
    }

    public void saveSelectedCityName(String cityName) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SELECTED_CITY_NAME, cityName);
        editor.apply();
    }

    public String getSelectedCityName() {
        return sharedPreferences.getString(SELECTED_CITY_NAME, null);
    }

    public void saveCityKey(String cityId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SELECTED_CITY_KEY, cityId);
        editor.apply();
    }

    public String getCityKey() {
        return sharedPreferences.getString(SELECTED_CITY_KEY, null);
    }

    /**
     * A cache keyed by email. The first call for an email fixes the Context that is used, and
     * later calls for that email get the same instance whatever context they pass.
     */
    private static final HashMap<String, CitiesPreferences> instances = new HashMap<>();

    public static CitiesPreferences getInstance(Context context, String email) {
        CitiesPreferences citiesPreferences = instances.get(email);
        if (citiesPreferences == null) {
            citiesPreferences = new CitiesPreferences(context, email);
            instances.put(email, citiesPreferences);
        }
        return citiesPreferences;
    }
}
