/*
 * Serializable city record holding an id, key, name, code, coordinates, capital and hot flags, and
 * a national type. The type can be set either from the enum directly or from raw text, and the
 * text overload maps the text onto the enum by an exact name match.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * A city of the city selector. The server's "type" text ("internal" / "international") is kept as
 * a CityNationalType.
 */
public class CityModel implements Serializable {

    /**
     * The constants are lower case, and the text setter compares against name(), so renaming or
     * changing the case of a constant makes its text map to null.
     */
    public enum CityNationalType {
        internal, international
    }

    private int id;
    private String key;
    private String name;
    private String code;
    private double latitude;
    private double longitude;
    private boolean capital;
    private boolean hot;
    private CityNationalType cityNationalType;

    public CityModel() {
    }

    /**
     * Leaves code, both coordinates and both flags at their defaults: null, 0.0 and false.
     */
    public CityModel(int id, String key, String name, CityNationalType cityNationalType) {
        this.id = id;
        this.key = key;
        this.name = name;
        this.cityNationalType = cityNationalType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isCapital() {
        return capital;
    }

    public void setCapital(boolean capital) {
        this.capital = capital;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public CityNationalType getCityNationalType() {
        return cityNationalType;
    }

    public void setCityNationalType(CityNationalType cityNationalType) {
        this.cityNationalType = cityNationalType;
    }

    /**
     * "internal" or "international" give that type; any other text (or null) gives null.
     */
    public void setCityNationalType(String type) {
        CityNationalType result = null;
        for (CityNationalType value : CityNationalType.values()) {
            // This is a case-sensitive equals, so "Internal" or " internal" give no match.
            if (value.name().equals(type)) {
                result = value;
            }
        }
        // Overwrites any earlier type even when nothing matched; for example, a city typed
        // international and then set with "abroad" ends with null.
        this.cityNationalType = result;
    }
}
