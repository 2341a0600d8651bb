package com.caltevan.utils.json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Never-throwing getters over org.json for the parsers. A null object or array, a missing key and
 * a JSON null all give the default: "" for strings, 0 for ints, NaN for doubles, false for
 * booleans and null for nested objects and arrays.
 */
public class JsonUtils {

    private JsonUtils() {
    }

    public static String getString(JSONObject object, String key) {
        if (object == null || key == null || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    /**
     * Numbers and numeric strings are read; a double is truncated ("3.7" gives 3).
     */
    public static int getInt(JSONObject object, String key) {
        if (object == null || key == null) {
            return 0;
        }
        return object.optInt(key, 0);
    }

    /**
     * NaN when the value is missing or not a number, so callers can fall back to another key.
     */
    public static double getDouble(JSONObject object, String key) {
        if (object == null || key == null) {
            return Double.NaN;
        }
        return object.optDouble(key, Double.NaN);
    }

    /**
     * true and "true" (any case) give true; anything else gives false.
     */
    public static boolean getBoolean(JSONObject object, String key) {
        if (object == null || key == null) {
            return false;
        }
        return object.optBoolean(key, false);
    }

    public static JSONObject getJsonObject(JSONObject object, String key) {
        if (object == null || key == null) {
            return null;
        }
        return object.optJSONObject(key);
    }

    public static JSONArray getJsonArray(JSONObject object, String key) {
        if (object == null || key == null) {
            return null;
        }
        return object.optJSONArray(key);
    }

    /**
     * The index comes first. Null for a null array, an index out of range or an element that is
     * not an object.
     */
    public static JSONObject getJSONObjectFromArray(int index, JSONArray array) {
        if (array == null) {
            return null;
        }
        return array.optJSONObject(index);
    }
}
