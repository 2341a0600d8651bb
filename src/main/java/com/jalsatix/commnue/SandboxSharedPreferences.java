/*
 * Caches server responses in one private SharedPreferences file named after this class: main,
 * personal and full menu JSON, dashboard strings keyed by group, and map location JSON. A single
 * instance is created lazily by getInstance; all writes use apply, so values are visible to later
 * reads at once while disk writes happen in the background. Location JSON is also turned into a
 * LocationModel that is cached in a static field and dropped whenever new location JSON is saved.
 */
package com.jalsatix.commnue;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltevan.utils.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsatix.commnue.modules.location.models.LocationModel;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;
import com.jalsatix.commnue.modules.menus.parsers.SandboxMenuParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class SandboxSharedPreferences {
    private SharedPreferences sandboxPreferences;

    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String ADDRESS = "address";
    public static final String PROVINCE = "province";
    public static final String CITY_NAME = "city_name";
    public static final String CITY_CODE = "city_code";
    private static final String MAP_LOCATION_INFO = "map_location_info";
    private static final String LOCATION_ADDRESS = "location_address";
    private static SandboxSharedPreferences sandboxSharedPreferences;
    /**
     * Static cache shared by every caller; rebuilt on demand by getLocationModel.
     */
    private static LocationModel locationModel = null;

    public static final String COORD_TYPE = "coord_type";

    /**
     * The first call with a non-null context creates the instance and later contexts are ignored;
     * a null context before that returns null.
     */
    public static SandboxSharedPreferences getInstance(Context context) {
        if (sandboxSharedPreferences == null && context != null) {
            sandboxSharedPreferences = new SandboxSharedPreferences(context);
        }
        return sandboxSharedPreferences;
    }

    private SandboxSharedPreferences(Context context) {
        sandboxPreferences = context.getSharedPreferences(SandboxSharedPreferences.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * Built from the saved JSON, or from an empty string if none was saved, and kept until the next
     * saveMapLocationInfo.
     */
    public LocationModel getLocationModel() {
        if (null == locationModel) {
            locationModel = new LocationModel(getLocationInfo());
        }
        return locationModel;
    }

    public void saveMapLocationInfo(String jsonMapInfoStr) {
        SharedPreferences.Editor editor = sandboxPreferences.edit();
        editor.putString(MAP_LOCATION_INFO, jsonMapInfoStr);
        editor.apply();
        // Clearing the cache makes the next getLocationModel parse the newly saved JSON instead of
        // returning the old model.
        locationModel = null;
    }

    public String getLocationInfo() {
        // Returns an empty string when no location has been saved.
        return sandboxPreferences.getString(MAP_LOCATION_INFO, "");
    }

    private static final String MAIN_MENU = "main_menu";

    public void saveMainMenuResponse(JSONArray mainMenuResponse) {
        SharedPreferences.Editor editor = sandboxPreferences.edit();
        // A null array is passed to putString as null, which removes the key, so a later
        // getMainMenuResponse returns null.
        String data = mainMenuResponse != null ? !(mainMenuResponse instanceof JSONArray) ? mainMenuResponse.toString() : NBSJSONArrayInstrumentation.toString(mainMenuResponse) : null;
        editor.putString(MAIN_MENU, data);
        editor.apply();
    }

    public JSONArray getMainMenuResponse() {
        JSONArray result = null;

        String data = sandboxPreferences.getString(MAIN_MENU, null);
        // Any parse failure, such as stored text that is not a JSON array, is swallowed and yields
        // null.
        try {
            result = NBSJSONArrayInstrumentation.init(data);
        } catch (Exception e) {
        }

        return result;
    }

    private static final String MY_MENU = "my_menu";

    public void saveMyMenuResponse(JSONArray mainMenuResponse) {
        SharedPreferences.Editor editor = sandboxPreferences.edit();
        // Same scheme as the main menu, stored under its own key.
        String data = mainMenuResponse != null ? !(mainMenuResponse instanceof JSONArray) ? mainMenuResponse.toString() : NBSJSONArrayInstrumentation.toString(mainMenuResponse) : null;
        editor.putString(MY_MENU, data);
        editor.apply();
    }

    public JSONArray getMyMenuResponse() {
        JSONArray result = null;

        String data = sandboxPreferences.getString(MY_MENU, null);
        try {
            result = NBSJSONArrayInstrumentation.init(data);
        } catch (Exception e) {
        }

        return result;
    }

    private static final String ALL_MAIN_MENU = "all_main_menu";

    public void saveAllMainMenuResponse(JSONObject mainMenuResponse) {
        SharedPreferences.Editor editor = sandboxPreferences.edit();
        String data = mainMenuResponse != null ? !(mainMenuResponse instanceof JSONObject) ? mainMenuResponse.toString() : NBSJSONObjectInstrumentation.toString(mainMenuResponse) : null;
        editor.putString(ALL_MAIN_MENU, data);
        editor.apply();
    }

    public JSONObject getAllMainMenuResponse() {
        JSONObject result = null;

        String data = sandboxPreferences.getString(ALL_MAIN_MENU, null);
        try {
            // Parse errors are ignored, so callers must handle a null object.
            result = NBSJSONObjectInstrumentation.init(data);

        } catch (Exception e) {
        }

        return result;
    }

    public List<SandboxMenuItem> getFastLink() {
        // Reads the "fast_link" array from the stored full-menu object and hands it to the menu
        // parser.
        JSONArray fast_link = JsonUtils.getJsonArray(getAllMainMenuResponse(), "fast_link");

        return SandboxMenuParser.parseFastLink(fast_link);
    }

    /**
     * The group string is used as the key itself, so it must not equal any other key in this file,
     * such as main_menu, or it overwrites that entry.
     */
    public void saveNewDashBoardResponse(String group, String data) {
        SharedPreferences.Editor editor = sandboxPreferences.edit();
        editor.putString(group, data);
        editor.apply();
    }

    public String getNewDashBoardResponse(String group) {
        // Returns null for a group never saved.
        return sandboxPreferences.getString(group, null);
    }
}
