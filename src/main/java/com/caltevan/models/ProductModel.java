/*
 * Extends BaseProductModel with the room on offer, its base price, the price unit and a collection
 * method text.
 */
package com.caltevan.models;

/**
 * A bookable product: a room with its base price and price unit ("hour", "day"...).
 */
public class ProductModel extends BaseProductModel {

    private RoomModel room;
    /**
     * base_price is a double, and unit_price holds the unit text despite its name; together they
     * give a rate such as 100.0 per "hour".
     */
    private double base_price;
    private String unit_price;
    private String collectionMethod;

    public RoomModel getRoom() {
        return room;
    }

    public void setRoom(RoomModel room) {
        this.room = room;
    }

    public double getBase_price() {
        return base_price;
    }

    public void setBase_price(double base_price) {
        this.base_price = base_price;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getCollectionMethod() {
        return collectionMethod;
    }

    public void setCollectionMethod(String collectionMethod) {
        this.collectionMethod = collectionMethod;
    }
}
