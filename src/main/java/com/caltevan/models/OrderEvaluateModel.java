/*
 * Bundles the text fields that the evaluate dialog shows for one order: identifiers, a preview, a
 * name and type, the period, the location, the evaluation link and the discounted price. Every
 * field is a String that is stored and returned without parsing or checks. As a result, dates and
 * price keep whatever format the source sent, and any of them may be null. No setter validates
 * input or derives a value.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * An order waiting for the user's evaluation, shown by the evaluate dialog.
 */
public class OrderEvaluateModel implements Serializable {

    private String bean;
    private String orderNumber;
    private String preview;
    private String name;
    private String type;
    /**
     * startDate and endDate are text, so comparing them or computing a duration requires parsing
     * them first.
     */
    private String startDate;
    private String endDate;
    private String city;
    /**
     * building is a plain String here, while RoomModel and UserProfileModel hold a BuildingModel
     * object.
     */
    private String building;
    /**
     * evaluationUrl is kept as given and is not checked for being a well-formed link.
     */
    private String evaluationUrl;
    /**
     * discountPrice is a String, unlike OrderModel's double discount_price, so convert it before
     * doing any arithmetic.
     */
    private String discountPrice;

    public String getBean() {
        return bean;
    }

    public void setBean(String bean) {
        this.bean = bean;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getEvaluationUrl() {
        return evaluationUrl;
    }

    public void setEvaluationUrl(String evaluationUrl) {
        this.evaluationUrl = evaluationUrl;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }
}
