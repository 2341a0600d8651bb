/*
 * Holds the detail data for one business service as nested serializable beans. The top level holds
 * a share URL, an order id, the seller's name, the membership and like flags, and the ServiceBean.
 * ServiceBean holds the service's own data plus lists of attachments, time slots and form fields,
 * and a form field may carry choices. Only like and OptionsBean.select have setters; every other
 * value is read-only once mapped.
 */
package com.jalsatix.commnue.modules.bussiness.models;

import java.io.Serializable;
import java.util.List;

/**
 * A business service's detail page, mapped by Gson: field names are the JSON keys. An empty
 * order_id means the user has not bought the service.
 */
public class BussinessDetailModel implements Serializable {

    private String wx_share_url;
    private String order_id;
    private String sales_company_name;
    /**
     * Stays false when the key is missing from the reply, the same as like.
     */
    private boolean service_member;
    private boolean like;
    private ServiceBean service;

    public String getWx_share_url() {
        return wx_share_url;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getSales_company_name() {
        return sales_company_name;
    }

    public boolean isService_member() {
        return service_member;
    }

    public boolean getLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public ServiceBean getService() {
        return service;
    }

    public static class ServiceBean implements Serializable {
        private int id;
        private String name;
        private String sub_title;
        private String address;
        private String phone;
        private String description;
        /**
         * Both service dates are kept as raw strings; nothing here parses them.
         */
        private String service_start_date;
        private String service_end_date;
        /**
         * A number here, whereas the services list row keeps its price as a string.
         */
        private double price;
        private String status;
        private String type;
        private int sales_company_id;
        /**
         * These three lists are null when their keys are absent from the reply, so callers must
         * check them before looping.
         */
        private List<AttachmentsBean> attachments;
        private List<TimesBean> times;
        private List<FormsBean> forms;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getDescription() {
            return description;
        }

        public String getService_start_date() {
            return service_start_date;
        }

        public String getService_end_date() {
            return service_end_date;
        }

        public double getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public int getSales_company_id() {
            return sales_company_id;
        }

        public List<AttachmentsBean> getAttachments() {
            return attachments;
        }

        public List<TimesBean> getTimes() {
            return times;
        }

        public List<FormsBean> getForms() {
            return forms;
        }

        /**
         * One attachment of the service: a content string and a preview string.
         */
        public static class AttachmentsBean implements Serializable {
            private String content;
            private String preview;

            public String getContent() {
                return content;
            }

            public String getPreview() {
                return preview;
            }
        }

        /**
         * One bookable slot; both times are "yyyy-MM-dd HH:mm:ss".
         */
        public static class TimesBean implements Serializable {
            private String start_time;
            private String end_time;

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }
        }

        /**
         * One field of the order form; type is "phone", "email", "text", "radio" or "checkbox".
         */
        public static class FormsBean implements Serializable {
            private int id;
            private String type;
            private String title;
            /**
             * Null when the reply has no options for this field.
             */
            private List<OptionsBean> options;

            public int getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public List<OptionsBean> getOptions() {
                return options;
            }

            /**
             * A choice of a radio/checkbox field; select is UI state, not sent by the server.
             */
            public static class OptionsBean implements Serializable {
                private int id;
                private String content;
                /**
                 * Starts false, because the server never sends this field.
                 */
                private boolean select;

                public int getId() {
                    return id;
                }

                public String getContent() {
                    return content;
                }

                public boolean isSelect() {
                    return select;
                }

                /**
                 * Nothing here keeps a radio field to a single choice. Whoever selects one option
                 * must clear the others.
                 */
                public void setSelect(boolean select) {
                    this.select = select;
                }
            }
        }
    }
}
