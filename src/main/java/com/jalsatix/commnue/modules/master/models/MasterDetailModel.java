/*
 * Holds one expert as returned for the detail page: identity, profile texts, location names,
 * photo, view count, price, the expertise fields and the viewer's relation to the expert through
 * order_id and is_favorite. Only order_id and is_favorite have setters, so they are the only
 * values that can change after parsing; everything else stays as received.
 */
package com.jalsatix.commnue.modules.master.models;

import java.io.Serializable;
import java.util.List;

/**
 * An expert's detail page, mapped by Gson: field names are the JSON keys. An empty order_id means
 * the user has no order with this expert.
 */
public class MasterDetailModel implements Serializable {

    private int id;
    /**
     * A boxed Integer, unlike id, so it stays null when the JSON has no user_id; check it before
     * unboxing.
     */
    private Integer user_id;
    /**
     * Can be null as well as empty when the key is missing, so a check for "no order" must cover
     * both cases.
     */
    private String order_id;
    private boolean is_favorite;
    private String xmpp_username;
    private String name;
    private String identity;
    private String introduction;
    private String city_name;
    private String district_name;
    private String photo;
    private int view_count;
    private String description;
    /**
     * Kept as a double here, while MasterMyInfoModel holds the same base_price key as a float.
     */
    private double base_price;
    private boolean is_service;
    /**
     * Like is_service and is_favorite, this is a primitive boolean, so a missing key reads as
     * false.
     */
    private boolean banned;
    /**
     * Null when the JSON has no expert_fields, because this field has no empty default.
     */
    private List<ExpertFieldsBean> expert_fields;
    private String preview;
    private String wx_share_url;

    public int getId() {
        return id;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getXmpp_username() {
        return xmpp_username;
    }

    public String getName() {
        return name;
    }

    public String getIdentity() {
        return identity;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getPhoto() {
        return photo;
    }

    public int getView_count() {
        return view_count;
    }

    public String getDescription() {
        return description;
    }

    public double getBase_price() {
        return base_price;
    }

    public boolean isIs_service() {
        return is_service;
    }

    public boolean isBanned() {
        return banned;
    }

    public List<ExpertFieldsBean> getExpert_fields() {
        return expert_fields;
    }

    public String getPreview() {
        return preview;
    }

    public String getWx_share_url() {
        return wx_share_url;
    }

    /**
     * Only the field's name is read here; the bean of the same name in MasterMyInfoModel also
     * keeps the id.
     */
    public static class ExpertFieldsBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
