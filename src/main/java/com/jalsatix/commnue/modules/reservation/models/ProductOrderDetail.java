/*
 * Plain serializable holder for one room order's detail, with a getter and setter per field and no
 * checks or other logic. Each field keeps its Java default (false for the flag, null for the rest)
 * until its setter is called, so readers must allow for null reminders, order or person.
 */
package com.jalsatix.commnue.modules.reservation.models;

import com.caltevan.models.OrderModel;
import com.caltevan.models.UserAccountModel;

import java.io.Serializable;

/**
 * A room order's detail: the order, the person it was booked for, its start/end reminders and
 * whether it can be renewed. Filled by ProductOrderDetailParser.
 */
public class ProductOrderDetail implements Serializable {

    /**
     * Whether renewal is offered for this order; it stays false unless setRenewButton(true) is
     * called.
     */
    private boolean renewButton;
    private String startAlert;
    private String endAlert;
    private OrderModel order;
    private UserAccountModel appointedPerson;

    public boolean isRenewButton() {
        return renewButton;
    }

    public void setRenewButton(boolean renewButton) {
        this.renewButton = renewButton;
    }

    public String getStartAlert() {
        return startAlert;
    }

    public void setStartAlert(String startAlert) {
        this.startAlert = startAlert;
    }

    public String getEndAlert() {
        return endAlert;
    }

    public void setEndAlert(String endAlert) {
        this.endAlert = endAlert;
    }

    public OrderModel getOrder() {
        return order;
    }

    public void setOrder(OrderModel order) {
        this.order = order;
    }

    public UserAccountModel getAppointedPerson() {
        return appointedPerson;
    }

    public void setAppointedPerson(UserAccountModel appointedPerson) {
        this.appointedPerson = appointedPerson;
    }
}
