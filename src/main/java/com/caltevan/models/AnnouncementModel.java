/*
 * Serializable holder of one announcement's id, title, body text and creation date, read and
 * written only through plain getters and setters that check nothing.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * One announcement of the announcements list (client/announcements).
 */
public class AnnouncementModel implements Serializable {

    private int id;
    private String title;
    private String description;
    /**
     * Kept as text exactly as set and never parsed here, so it is null until setCreation_date is
     * called.
     */
    private String creation_date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(String creation_date) {
        this.creation_date = creation_date;
    }
}
