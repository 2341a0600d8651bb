/*
 * One order from the expert's order list, holding its status, its creation, completion and
 * cancellation dates, the customer who placed it and the remarks added to it. The dates are kept
 * as the text received, and only the remarks list can change after parsing.
 */
package com.jalsatix.commnue.modules.master.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One order placed with the signed-in expert, mapped by Gson: field names are the JSON keys.
 * status is "pending", "completed" or "cancelled".
 */
public class MasterOrderItemmodel implements Serializable {

    private int id;
    private String status;
    private String creation_date;
    private String completed_date;
    private String cancelled_date;
    private UserBean user;
    /**
     * Initialised so that a new object has a list, but a JSON null can still overwrite it with
     * null, which getRemarks repairs.
     */
    private List<RemarksBean> remarks = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getCreation_date() {
        return creation_date;
    }

    public String getCompleted_date() {
        return completed_date;
    }

    public String getCancelled_date() {
        return cancelled_date;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * Never null and editable: a new remark is added to it in place.
     */
    public List<RemarksBean> getRemarks() {
        // Replaces a null list with a new empty one and stores it, so later calls return that same
        // list and additions to it are kept.
        if (remarks == null) {
            remarks = new ArrayList<>();
        }
        return remarks;
    }

    public static class UserBean implements Serializable {
        private int id;
        private String name;
        private String phone;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }

    public static class RemarksBean implements Serializable {
        private String remark;
        private String creation_date;

        public RemarksBean() {
        }

        /**
         * Builds a remark locally from its text and date string, ready to add through getRemarks.
         */
        public RemarksBean(String remark, String creation_date) {
            this.remark = remark;
            this.creation_date = creation_date;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreation_date() {
            return creation_date;
        }
    }
}
