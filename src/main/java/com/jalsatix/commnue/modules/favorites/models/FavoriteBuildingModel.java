/*
 * Read-only holder for a favorite building, filled by JSON key name.
 */
package com.jalsatix.commnue.modules.favorites.models;

import java.io.Serializable;

/**
 * A favorite building, mapped by Gson: field names are the JSON keys.
 */
public class FavoriteBuildingModel implements Serializable {

    private int id;
    private String cover;
    private String name;
    /**
     * A double, unlike the counts stored as strings.
     */
    private double evaluation;
    /**
     * This and the next two fields are strings, not numbers, so any arithmetic on them needs
     * parsing first.
     */
    private String total_comments_amount;
    private String room_count;
    private String distance;
    private String location;

    public int getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public double getEvaluation() {
        return evaluation;
    }

    public String getTotal_comments_amount() {
        return total_comments_amount;
    }

    public String getRoom_count() {
        return room_count;
    }

    public String getDistance() {
        return distance;
    }

    public String getLocation() {
        return location;
    }
}
