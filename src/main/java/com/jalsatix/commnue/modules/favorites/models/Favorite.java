/*
 * Plain holder for a favorite place: every field has a getter and a setter, and nothing is checked
 * or derived, so each getter returns exactly what was set. Until it is set, a numeric field reads
 * 0 and a text field reads null.
 */
package com.jalsatix.commnue.modules.favorites.models;

import java.io.Serializable;

/**
 * A favorite place, filled by FavoriteParser.
 */
public class Favorite implements Serializable {

    private int id;
    private String name;
    private double distance;
    private double evaluation;
    private String avatar;
    private String cover;
    /**
     * With a never-set lat and lng, the place reads as coordinates 0,0 rather than as missing.
     */
    private double lat;
    private double lng;
    /**
     * Its own field, not counted from any comment list here.
     */
    private int totalCommentCount;
    /**
     * Free text, kept apart from the lat/lng pair.
     */
    private String location;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(double evaluation) {
        this.evaluation = evaluation;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getTotalCommentCount() {
        return totalCommentCount;
    }

    public void setTotalCommentCount(int totalCommentCount) {
        this.totalCommentCount = totalCommentCount;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
