/*
 * Describes one order: its number, the ProductModel it books, the period as strings, two prices
 * and a status. The status uses the nested OrderStatus enum. getStatus replaces a missing status
 * with unpaid, so callers can switch on the result without a null check.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * A product order of the user.
 */
public class OrderModel implements Serializable {

    private int id;
    private String order_number;
    private ProductModel product;
    private String start_date;
    private String end_date;
    /**
     * price and discount_price are doubles, so currency values can carry binary rounding, and both
     * read as 0.0 when unset.
     */
    private double price;
    private double discount_price;
    private OrderStatus status;

    /**
     * The constant names double as the server's text, so renaming one changes what getValue sends
     * and what Enum.valueOf would accept.
     */
    public enum OrderStatus {
        unpaid, paid, completed, cancelled;

        /**
         * The text the server uses for this status (the "status" query of the order list).
         */
        public String getValue() {
            // Returns the constant's declared name; for example, paid gives "paid".
            return name();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public ProductModel getProduct() {
        return product;
    }

    public void setProduct(ProductModel product) {
        this.product = product;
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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(double discount_price) {
        this.discount_price = discount_price;
    }

    public void setStatus(OrderStatus status) {
        this.status = status;
    }

    /**
     * Never null: an order without a known status counts as unpaid.
     */
    public OrderStatus getStatus() {
        // setStatus(null) still stores null, but it reads back as unpaid, so callers cannot tell
        // "no status" apart from a real unpaid.
        return status == null ? OrderStatus.unpaid : status;
    }
}
