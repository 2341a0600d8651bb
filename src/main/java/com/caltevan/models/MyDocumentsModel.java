/*
 * Holds a document's id, name, date and size, all fixed by the constructor because there are no
 * setters.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * A document of the user (name, date, size).
 */
public class MyDocumentsModel implements Serializable {

    private int id;
    private String name;
    private String date;
    private String size;

    /**
     * Stores the four values as passed, nulls included. Date and size stay text with no parsing or
     * unit applied.
     */
    public MyDocumentsModel(int id, String name, String date, String size) {
        this.id = id;
        this.name = name;
        this.date = date;
        this.size = size;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getSize() {
        return size;
    }
}
