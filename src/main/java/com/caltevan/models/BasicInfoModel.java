package com.caltevan.models;

import java.io.Serializable;

/**
 * A hobby or an industry: its row id, the catalog item id (hobby_id / industry_id), its name and
 * whether it is checked in a selection list.
 */
public class BasicInfoModel implements Serializable {

    private int id;
    private int item_id;
    private String name;
    private boolean checked;

    public BasicInfoModel() {
    }

    public BasicInfoModel(int id, int item_id, String name) {
        this(id, item_id, name, false);
    }

    public BasicInfoModel(int id, int item_id, String name, boolean isChecked) {
        this.id = id;
        this.item_id = item_id;
        this.name = name;
        this.checked = isChecked;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setIsChecked(boolean isChecked) {
        this.checked = isChecked;
    }
}
