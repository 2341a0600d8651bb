/*
 * Carries one notification's order id and number, its type, action and timestamp, and two alert
 * texts. NotificationModelDB.insertItem copies each getter into its own column, and id goes into
 * order_id. The timestamp stays a string, so sorting by it depends on its text form.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * A push notification about an order (product, shop, lease or event): the order id and number,
 * the action and the alert texts.
 */
public class NotificationModel implements Serializable {

    /**
     * This holds the order id, not a storage key; the database gives each stored row its own _id.
     */
    private int id;
    private String order_number;
    private String notification_type;
    private String action;
    private String timestamp;
    private String alert_en;
    private String alert_zh;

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

    public String getNotification_type() {
        return notification_type;
    }

    public void setNotification_type(String notification_type) {
        this.notification_type = notification_type;
    }

    public String getAction() {
        return action;
    }

    /**
     * Stores the action text unchanged. The setter is named setActionByName rather than setAction,
     * and getAction returns this same field.
     */
    public void setActionByName(String action) {
        this.action = action;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getAlert_en() {
        return alert_en;
    }

    public void setAlert_en(String alert_en) {
        this.alert_en = alert_en;
    }

    public String getAlert_zh() {
        return alert_zh;
    }

    public void setAlert_zh(String alert_zh) {
        this.alert_zh = alert_zh;
    }
}
