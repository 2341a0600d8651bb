package com.jalsatix.commnue.modules.location.models;

import com.jalsatix.commnue.SandboxSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The device's last location fix. It is saved as the JSON text of toString() and read back with
 * the String constructor, under the key names declared in SandboxSharedPreferences. Text fields are
 * never null: a missing value is "".
 */
public class LocationModel implements Serializable {

    private String province = "";
    private String cityCode = "";
    private double longitude;
    private double latitude;
    private String address = "";
    private String cityName = "";
    private int locationType;

    /**
     * An unknown location.
     */
    public LocationModel() {
    }

    public LocationModel(String province, String cityCode, double longitude, double latitude, String address,
                         String cityName, int locationType) {
        this.province = orEmpty(province);
        this.cityCode = orEmpty(cityCode);
        this.longitude = longitude;
        this.latitude = latitude;
        this.address = orEmpty(address);
        this.cityName = orEmpty(cityName);
        this.locationType = locationType;
    }

    /**
     * Reads what toString() wrote. Empty or malformed text gives an unknown location.
     */
    public LocationModel(String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            province = object.optString(SandboxSharedPreferences.PROVINCE, "");
            cityCode = object.optString(SandboxSharedPreferences.CITY_CODE, "");
            longitude = object.optDouble(SandboxSharedPreferences.LONGITUDE, 0);
            latitude = object.optDouble(SandboxSharedPreferences.LATITUDE, 0);
            address = object.optString(SandboxSharedPreferences.ADDRESS, "");
            cityName = object.optString(SandboxSharedPreferences.CITY_NAME, "");
            locationType = object.optInt(SandboxSharedPreferences.COORD_TYPE, 0);
        } catch (JSONException e) {
            // Keeps the unknown location.
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public String getProvince() {
        return province;
    }

    public String getCityCode() {
        return cityCode;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getAddress() {
        return address;
    }

    public String getCityName() {
        return cityName;
    }

    public int getLocationType() {
        return locationType;
    }

    /**
     * The JSON text the String constructor reads.
     */
    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put(SandboxSharedPreferences.PROVINCE, province);
            object.put(SandboxSharedPreferences.CITY_CODE, cityCode);
            object.put(SandboxSharedPreferences.LONGITUDE, longitude);
            object.put(SandboxSharedPreferences.LATITUDE, latitude);
            object.put(SandboxSharedPreferences.ADDRESS, address);
            object.put(SandboxSharedPreferences.CITY_NAME, cityName);
            object.put(SandboxSharedPreferences.COORD_TYPE, locationType);
        } catch (JSONException e) {
            // Only non-finite numbers are refused; a fix never has them.
        }
        return object.toString();
    }
}
