/*
 * A plain holder for one member card: its name, image, end date, the buildings listed with it,
 * description, instructions, phone and order URL. Every field has a setter, so it is filled field
 * by field. buildingModelList is the only field guarded against null, by its initialiser and by
 * its setter.
 */
package com.jalsatix.commnue.modules.memberCard.models;

import com.caltevan.models.BuildingModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A member card the user owns, filled by MemberCardInfoParser from {card:{...}, order:{...}}.
 * isDefault marks the locally built entry for the user's own account card.
 */
public class MemberCardInfoModel implements Serializable {

    private int id;
    private String cardName;
    private String cardImage;
    /**
     * Kept as text as received; no date parsing happens here.
     */
    private String endDate;
    /**
     * Starts empty so that getBuildingModelList never returns null, even for an entry built
     * locally.
     */
    private List<BuildingModel> buildingModelList = new ArrayList<>();
    private String description;
    private String instructions;
    private String phone;
    private String orderUrl;
    /**
     * Defaults to false, so a card counts as the default entry only after setDefault(true).
     */
    private boolean isDefault;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardImage() {
        return cardImage;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Never null, and editable in place.
     */
    public List<BuildingModel> getBuildingModelList() {
        return buildingModelList;
    }

    /**
     * Null keeps an empty list.
     */
    public void setBuildingModelList(List<BuildingModel> buildingModelList) {
        // For example, setBuildingModelList(null) leaves a new empty list that callers can add to
        // at once, while a non-null list is stored as the same object.
        this.buildingModelList = buildingModelList == null ? new ArrayList<BuildingModel>() : buildingModelList;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
