/*
 * Holds one row of the services list: id, name, price, start date, selling company and
 * attachments, all read-only once mapped from the reply.
 */
package com.jalsatix.commnue.modules.bussiness.models;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the services list, mapped by Gson: field names are the JSON keys. price is a
 * decimal string.
 */
public class BussinessItemModel implements Serializable {

    private int id;
    private String name;
    /**
     * Kept as text, such as "12.50". Callers that need a number must parse it themselves.
     */
    private String price;
    private String service_start_date;
    /**
     * Null when the reply has no sales_company object, so check it before calling getName.
     */
    private SalesCompanyBean sales_company;
    /**
     * Null when the key is absent, and possibly empty, so check it before reading the first
     * attachment.
     */
    private List<AttachmentsBean> attachments;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getService_start_date() {
        return service_start_date;
    }

    public SalesCompanyBean getSales_company() {
        return sales_company;
    }

    public List<AttachmentsBean> getAttachments() {
        return attachments;
    }

    public static class SalesCompanyBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class AttachmentsBean implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
