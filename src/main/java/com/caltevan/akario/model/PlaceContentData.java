package com.caltevan.akario.model;

import com.caltevan.akario.model.contentdata.ContentData;

/**
 * A place (point of interest): title, address and its distance from the user in metres.
 */
public class PlaceContentData extends ContentData {

    private static final long serialVersionUID = 1L;

    private String title;
    private String address;
    private double distance;

    public PlaceContentData(String title, String address, double distance) {
        super(ContentType.TYPE_LOCATION, title, null);
        this.title = title;
        this.address = address;
        this.distance = distance;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public double getDistance() {
        return distance;
    }
}
