/*
 * Holds a floor's id and its floor number as plain fields that are set and read through getters
 * and setters, with no checks or defaults beyond zero.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * A floor of a building.
 */
public class FloorModel implements Serializable {

    private int id;
    private int floor_number;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFloor_number() {
        return floor_number;
    }

    public void setFloor_number(int floor_number) {
        this.floor_number = floor_number;
    }
}
