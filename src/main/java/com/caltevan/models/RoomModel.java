/*
 * Describes the room inside a ProductModel: its name, type and rent type, a tag description, its
 * area, how many people it allows, its attachments and the BuildingModel it belongs to. All values
 * are plain fields with only Java defaults, so the list and object fields start null.
 */
package com.caltevan.models;

import java.io.Serializable;
import java.util.List;

/**
 * The room of a product.
 */
public class RoomModel implements Serializable {

    private String name;
    private String type;
    private String rentType;
    private String typeTagDescription;
    /**
     * area and allowed_people are ints that read 0 when unset, so a 0 can come from a missing
     * value as well as from a real one.
     */
    private int area;
    private int allowed_people;
    /**
     * attachments starts null, unlike the lists in UserProfileModel, so check it before iterating.
     * The setter stores the caller's list itself, so later changes to that list show up here.
     */
    private List<AttachmentModel> attachments;
    private BuildingModel building;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRentType() {
        return rentType;
    }

    public void setRentType(String rentType) {
        this.rentType = rentType;
    }

    public String getTypeTagDescription() {
        return typeTagDescription;
    }

    public void setTypeTagDescription(String typeTagDescription) {
        this.typeTagDescription = typeTagDescription;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getAllowed_people() {
        return allowed_people;
    }

    public void setAllowed_people(int allowed_people) {
        this.allowed_people = allowed_people;
    }

    public List<AttachmentModel> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentModel> attachments) {
        this.attachments = attachments;
    }

    public BuildingModel getBuilding() {
        return building;
    }

    public void setBuilding(BuildingModel building) {
        this.building = building;
    }
}
