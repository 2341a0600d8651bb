/*
 * Holds the text shown for one room in use: the room and building names, the address, an
 * attachment, two dates, a link and the user's role. Every field is a String stored without
 * parsing, so date and startDate keep their incoming format and url is not checked.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * A room the user currently books or was invited to.
 */
public class UsedRoomModel implements Serializable {

    private String roomName;
    private String buildingName;
    private String address;
    /**
     * attachment is a single String, while RoomModel keeps a list of AttachmentModel objects.
     */
    private String attachment;
    private String date;
    private String startDate;
    private String url;
    /**
     * userRole is free text with no fixed set of values enforced here, so compare it exactly as
     * the source sends it.
     */
    private String userRole;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }
}
