package com.jalsatix.commnue.modules.bussiness.models;

import java.io.Serializable;

/**
 * A province, city or district of the region pickers, mapped by Gson ({id, name}); id -1 stands
 * for "all". select is UI state.
 */
public class LocationModel implements Serializable {

    private int id;
    private String name;
    private boolean select;

    public LocationModel() {
    }

    public LocationModel(int id, String name, boolean select) {
        this.id = id;
        this.name = name;
        this.select = select;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
