/*
 * Holds one evaluation as the server sends it: three star scores, a comment, its author, building
 * and order ids, the attached pictures, a creation date and a visibility flag. It also carries
 * flat display fields for a building and for a room, plus an order page URL. EvaluationParser
 * fills every field from one JSON object, and EvaluationItemViewHolder reads them to draw a list
 * row. The row reads `type` to decide whether the building fields or the room fields fill its info
 * tag. Because the class is Serializable, serializing an instance also serializes the user,
 * building and attachment objects it holds, so those types must be serializable too.
 */
package com.jalsatix.commnue.modules.evaluations.models;

import com.caltevan.models.AttachmentModel;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.UserAccountModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Evaluation implements Serializable {
    private int id;
    /**
     * Selects the display fields and the click target in the list row: "building" uses the
     * building fields and opens building details, "order" uses the room fields and opens the order
     * page, and any other value, null included, shows an empty info tag.
     */
    private String type;
    /**
     * Overall score shown in the list row, which casts it to float for the rating bar; a NaN or
     * negative value is drawn as 0.
     */
    private double totalStar;
    private double serviceStar;
    private double environmentStar;
    private String comment;
    private int userId;
    private UserAccountModel user;
    /**
     * The info-tag click of a "building" evaluation reads only this id, not the nested building,
     * to open building details.
     */
    private int buildingId;
    private BuildingModel building;
    private int productOrderId;
    /**
     * The getter exposes this as a List while the setter takes an ArrayList; the list row writes
     * each element's index into the attachment models held here.
     */
    private ArrayList<AttachmentModel> evaluationAttachments;
    /**
     * Kept as the raw string and parsed as ISO 8601 only when the row displays it.
     */
    private String creationDate;
    private boolean visible;

    /**
     * Web page opened when the info tag of an "order" evaluation is clicked.
     */
    private String orderDetailUrl;

    public String getOrderDetailUrl() {
        return orderDetailUrl;
    }

    public void setOrderDetailUrl(String orderDetailUrl) {
        this.orderDetailUrl = orderDetailUrl;
    }

    /**
     * Flat building display fields, read for the info tag only when type is "building".
     */
    private String buildingName;
    private String buildingCity;
    private String buildingAttachment;

    /**
     * Flat room display fields, read for the info tag only when type is "order".
     */
    private String roomName;
    private String roomType;
    private String roomAttachment;

    public String getBuildingAttachment() {
        return buildingAttachment;
    }

    public void setBuildingAttachment(String buildingAttachment) {
        this.buildingAttachment = buildingAttachment;
    }

    public String getBuildingCity() {
        return buildingCity;
    }

    public void setBuildingCity(String buildingCity) {
        this.buildingCity = buildingCity;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getRoomAttachment() {
        return roomAttachment;
    }

    public void setRoomAttachment(String roomAttachment) {
        this.roomAttachment = roomAttachment;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getTotalStar() {
        return totalStar;
    }

    public void setTotalStar(double totalStar) {
        this.totalStar = totalStar;
    }

    public double getServiceStar() {
        return serviceStar;
    }

    public void setServiceStar(double serviceStar) {
        this.serviceStar = serviceStar;
    }

    public double getEnvironmentStar() {
        return environmentStar;
    }

    public void setEnvironmentStar(double environmentStar) {
        this.environmentStar = environmentStar;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public UserAccountModel getUser() {
        return user;
    }

    public void setUser(UserAccountModel user) {
        this.user = user;
    }

    public int getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(int buildingId) {
        this.buildingId = buildingId;
    }

    public BuildingModel getBuilding() {
        return building;
    }

    public void setBuilding(BuildingModel building) {
        this.building = building;
    }

    public int getProductOrderId() {
        return productOrderId;
    }

    public void setProductOrderId(int productOrderId) {
        this.productOrderId = productOrderId;
    }

    public List<AttachmentModel> getEvaluationAttachments() {
        return evaluationAttachments;
    }

    public void setEvaluationAttachments(ArrayList<AttachmentModel> evaluationAttachments) {
        this.evaluationAttachments = evaluationAttachments;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
