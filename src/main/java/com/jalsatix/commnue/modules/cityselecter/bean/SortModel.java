package com.jalsatix.commnue.modules.cityselecter.bean;

import com.caltevan.models.CityModel;

import java.io.Serializable;

/**
 * A city of the city picker's list with its index letter ("A"-"Z", or "#" for anything else).
 */
public class SortModel implements Serializable {

    private String name;
    private CityModel cityModel;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CityModel getCityModel() {
        return cityModel;
    }

    public void setCityModel(CityModel cityModel) {
        this.cityModel = cityModel;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
