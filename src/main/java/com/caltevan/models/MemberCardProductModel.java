/*
 * Adds card fields to the members inherited from BaseProductModel: a name, an image, three minimum
 * values and an order link. Every one of these fields is a String kept exactly as received, so any
 * arithmetic or sorting on them must parse the text first.
 */
package com.caltevan.models;

/**
 * A member card on sale in a building; order_url is its purchase page.
 */
public class MemberCardProductModel extends BaseProductModel {

    private String cardName;
    private String cardImage;
    /**
     * minPrice, minValidPeriod and minUnitPrice are text, not numbers, and a null or non-numeric
     * value is stored unchanged.
     */
    private String minPrice;
    private String minValidPeriod;
    private String minUnitPrice;
    /**
     * order_url is stored as given; nothing here checks that it is a well-formed link.
     */
    private String order_url;

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardImage() {
        return cardImage;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMinValidPeriod() {
        return minValidPeriod;
    }

    public void setMinValidPeriod(String minValidPeriod) {
        this.minValidPeriod = minValidPeriod;
    }

    public String getMinUnitPrice() {
        return minUnitPrice;
    }

    public void setMinUnitPrice(String minUnitPrice) {
        this.minUnitPrice = minUnitPrice;
    }

    public String getOrder_url() {
        return order_url;
    }

    public void setOrder_url(String order_url) {
        this.order_url = order_url;
    }
}
