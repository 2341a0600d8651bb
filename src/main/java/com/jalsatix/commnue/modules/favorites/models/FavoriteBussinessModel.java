package com.jalsatix.commnue.modules.favorites.models;

import java.io.Serializable;
import java.util.List;

/**
 * A favorite business service, mapped by Gson: field names are the JSON keys. type is
 * "starting_business", "legal_advice", "financial_collection" or "other"; status is
 * "preheating", "ongoing" or "end".
 */
public class FavoriteBussinessModel implements Serializable {

    private int id;
    private String name;
    private String sub_title;
    private String type;
    private String status;
    private String service_start_date;
    private List<AttachmentsBean> attachments;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getService_start_date() {
        return service_start_date;
    }

    public List<AttachmentsBean> getAttachments() {
        return attachments;
    }

    public static class AttachmentsBean implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
