/*
 * A read-only copy of the signed-in user's expert profile as sent by the server: personal data,
 * location as province, city and district ids, contact details, profile texts, the chosen
 * expertise fields and service settings. There are no setters, so the object only supplies the
 * current values, and nothing in it changes after parsing.
 */
package com.jalsatix.commnue.modules.master.models;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user's own expert profile, mapped by Gson: field names are the JSON keys.
 */
public class MasterMyInfoModel implements Serializable {

    private String name;
    private String credential_no;
    private String gender;
    private String photo;
    private List<ExpertFieldsBean> expert_fields;
    /**
     * These ids are ints, so a key missing from the JSON reads as 0 rather than null.
     */
    private int province_id;
    private int city_id;
    private int district_id;
    private String phone;
    private String email;
    private String identity;
    private String introduction;
    private String description;
    private String preview;
    private boolean is_service;
    /**
     * A float here, while MasterDetailModel keeps base_price as a double; keep this in mind when
     * comparing or converting the two.
     */
    private float base_price;

    public String getName() {
        return name;
    }

    public String getCredential_no() {
        return credential_no;
    }

    public String getGender() {
        return gender;
    }

    public String getPhoto() {
        return photo;
    }

    public List<ExpertFieldsBean> getExpert_fields() {
        return expert_fields;
    }

    public int getProvince_id() {
        return province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public int getDistrict_id() {
        return district_id;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getIdentity() {
        return identity;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getDescription() {
        return description;
    }

    public String getPreview() {
        return preview;
    }

    public boolean isIs_service() {
        return is_service;
    }

    public float getBase_price() {
        return base_price;
    }

    /**
     * Keeps the field id as well as the name, so the profile's chosen fields can be matched by id.
     */
    public static class ExpertFieldsBean implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
