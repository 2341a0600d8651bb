/*
 * Holds one event as parsed from the reply: an id, a name, a status string, a registration count,
 * attachments, and dates that each hold a list of start/end time pairs. Every field is read-only
 * here and is set by field name when the model is parsed.
 */
package com.jalsatix.commnue.modules.event.model;

import java.io.Serializable;
import java.util.List;

/**
 * One event of the events list, mapped by Gson: field names are the JSON keys. status is
 * "preheating", "registering", "waiting", "ongoing" or "end".
 */
public class EventItemModel implements Serializable {

    private int id;
    private String name;
    private String status;
    /**
     * Stays 0 when the key is absent.
     */
    private int registered_person_number;
    /**
     * Null when the key is absent, so callers must check before iterating.
     */
    private List<AttachmentsBean> attachments;
    /**
     * Nested in two levels: each DatesBean has its own times list.
     */
    private List<DatesBean> dates;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public int getRegistered_person_number() {
        return registered_person_number;
    }

    public List<AttachmentsBean> getAttachments() {
        return attachments;
    }

    public List<DatesBean> getDates() {
        return dates;
    }

    public static class AttachmentsBean implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }
    }

    public static class DatesBean implements Serializable {
        private List<TimesBean> times;

        public List<TimesBean> getTimes() {
            return times;
        }

        /**
         * Both times are "yyyy-MM-dd HH:mm:ss".
         */
        public static class TimesBean implements Serializable {
            /**
             * Kept as text; callers have to parse it.
             */
            private String start_time;
            private String end_time;

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }
        }
    }
}
