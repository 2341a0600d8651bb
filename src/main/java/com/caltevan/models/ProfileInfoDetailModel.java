/*
 * Holds one dated profile entry: an id, start and end dates as strings, and free detail text.
 * UserProfileModel keeps separate lists of these for experiences and educations. The dates are
 * neither parsed nor ordered here.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * One experience or education entry of a profile.
 */
public class ProfileInfoDetailModel implements Serializable {

    private int id;
    private String start_date;
    private String end_date;
    private String detail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
