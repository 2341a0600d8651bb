package com.jalsatix.commnue.modules.bussiness.models;

import java.io.Serializable;

/**
 * A service type or expert field, mapped by Gson ({id, name, key}) or built locally for the "all"
 * choice. type_tag is what the list request sends; select is UI state.
 */
public class BussinessTypeModel implements Serializable {

    private int id;
    private String name;
    private String key;
    private String type_tag;
    private boolean select;

    public BussinessTypeModel() {
    }

    public BussinessTypeModel(boolean select, String name, String type_tag) {
        this.select = select;
        this.name = name;
        this.type_tag = type_tag;
    }

    public BussinessTypeModel(boolean select, String name, int id) {
        this.select = select;
        this.name = name;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getType_tag() {
        return type_tag;
    }

    public void setType_tag(String type_tag) {
        this.type_tag = type_tag;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
