package com.jalsatix.commnue.modules.master.models;

import java.io.Serializable;

/**
 * One expert of the experts list, mapped by Gson: field names are the JSON keys.
 */
public class MasterItemModel implements Serializable {

    private int id;
    private String name;
    private String identity;
    private String introduction;
    private String district_name;
    private String photo;

    public int getId() {
        return id;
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

    public String getDistrict_name() {
        return district_name;
    }

    public String getPhoto() {
        return photo;
    }
}
