/*
 * Holds one print job's id, type code, description, time and points, all fixed at construction
 * because there are no setters. time and points are strings.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * One print job: type 1 = print, 2 = scan, other = copy.
 */
public class PrintHistoryModel implements Serializable {

    private int id;
    private int type;
    private String description;
    private String time;
    private String points;

    public PrintHistoryModel(int id, int type, String description, String time, String points) {
        this.id = id;
        this.type = type;
        this.description = description;
        this.time = time;
        this.points = points;
    }

    public int getId() {
        return id;
    }

    /**
     * Any type other than 1 or 2 reads as copy, including 0 and negative codes.
     */
    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getTime() {
        return time;
    }

    public String getPoints() {
        return points;
    }
}
