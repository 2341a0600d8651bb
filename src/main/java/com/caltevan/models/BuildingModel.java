/*
 * Serializable holder of one building's identity, location, ratings, contact and share settings,
 * and six lists of related models. Scalar fields are plain values with no checks. Each list getter
 * returns the held list itself, so adding to it changes this model.
 */
package com.caltevan.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A building (community / space) with its sub-lists. The lists start empty, so a model built
 * from an id alone can be shown.
 */
public class BuildingModel implements Serializable {

    /**
     * Defaults to 0 until set; nothing here rejects 0 or negative ids.
     */
    private int id;
    private String name;
    /**
     * company_id and company_name are set separately, and nothing here keeps them consistent with
     * each other.
     */
    private int company_id;
    private String company_name;
    private String address;
    /**
     * location is free text kept beside the numeric lat/lng pair; neither is derived from the
     * other.
     */
    private String location;
    /**
     * Both coordinates default to 0.0, which a caller cannot tell apart from a real zero
     * coordinate.
     */
    private double lat;
    private double lng;
    private String avatar;
    private String cover;
    private String description;
    /**
     * totalEvaluationNumber counts evaluations and evaluationStar holds their rating as a float;
     * both are stored as given, not computed here.
     */
    private int totalEvaluationNumber;
    private int roomCount;
    private float evaluationStar;
    /**
     * Stored as set; its unit and reference point come from whoever fills it in.
     */
    private double distance;
    /**
     * These initializers run for each new instance, so two models never share a list unless a
     * setter hands them the same one.
     */
    private List<AttachmentModel> buildingAttachments = new ArrayList<>();
    private List<BuildingTag> tagList = new ArrayList<>();
    private List<PhoneModel> phones = new ArrayList<>();
    private List<BuildingServiceModel> buildingServices = new ArrayList<>();
    private List<BuildingRoomTypeModel> buildingRoomTypes = new ArrayList<>();
    private String businessHour;
    private String detail;
    /**
     * roomWithProductNumber is a separate stored count from roomCount, and neither is computed
     * from buildingRoomTypes.
     */
    private int roomWithProductNumber;
    private String allSpacesUrl;
    private String wxShareUrl;
    /**
     * allowWxShare and wxShareUrl are independent; nothing here clears the url when sharing is
     * turned off.
     */
    private boolean allowWxShare;
    private List<UserAccountModel> customerServiceUsers = new ArrayList<>();
    /**
     * A single phone text kept apart from the phones list; the two are not synchronised.
     */
    private String phone;
    /**
     * A separate icon string from avatar and cover; all three are stored text and null until set.
     */
    private String communityTypeIcon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTotalEvaluationNumber() {
        return totalEvaluationNumber;
    }

    public void setTotalEvaluationNumber(int totalEvaluationNumber) {
        this.totalEvaluationNumber = totalEvaluationNumber;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public float getEvaluationStar() {
        return evaluationStar;
    }

    public void setEvaluationStar(float evaluationStar) {
        this.evaluationStar = evaluationStar;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds or clears attachments changes this
     * model directly.
     */
    public List<AttachmentModel> getBuildingAttachments() {
        return buildingAttachments;
    }

    /**
     * This and the other list setters store the given reference as is and accept null, after which
     * the matching getter returns null and the empty-list default is gone.
     */
    public void setBuildingAttachments(List<AttachmentModel> buildingAttachments) {
        this.buildingAttachments = buildingAttachments;
    }

    public List<BuildingTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<BuildingTag> tagList) {
        this.tagList = tagList;
    }

    public List<PhoneModel> getPhones() {
        return phones;
    }

    public void setPhones(List<PhoneModel> phones) {
        this.phones = phones;
    }

    public List<BuildingServiceModel> getBuildingServices() {
        return buildingServices;
    }

    public void setBuildingServices(List<BuildingServiceModel> buildingServices) {
        this.buildingServices = buildingServices;
    }

    public List<BuildingRoomTypeModel> getBuildingRoomTypes() {
        return buildingRoomTypes;
    }

    public void setBuildingRoomTypes(List<BuildingRoomTypeModel> buildingRoomTypes) {
        this.buildingRoomTypes = buildingRoomTypes;
    }

    public String getBusinessHour() {
        return businessHour;
    }

    public void setBusinessHour(String businessHour) {
        this.businessHour = businessHour;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getRoomWithProductNumber() {
        return roomWithProductNumber;
    }

    public void setRoomWithProductNumber(int roomWithProductNumber) {
        this.roomWithProductNumber = roomWithProductNumber;
    }

    public String getAllSpacesUrl() {
        return allSpacesUrl;
    }

    public void setAllSpacesUrl(String allSpacesUrl) {
        this.allSpacesUrl = allSpacesUrl;
    }

    public String getWxShareUrl() {
        return wxShareUrl;
    }

    public void setWxShareUrl(String wxShareUrl) {
        this.wxShareUrl = wxShareUrl;
    }

    public boolean isAllowWxShare() {
        return allowWxShare;
    }

    public void setAllowWxShare(boolean allowWxShare) {
        this.allowWxShare = allowWxShare;
    }

    /**
     * Holds full account models; like the other lists, it is shared by reference with whoever set
     * it.
     */
    public List<UserAccountModel> getCustomerServiceUsers() {
        return customerServiceUsers;
    }

    public void setCustomerServiceUsers(List<UserAccountModel> customerServiceUsers) {
        this.customerServiceUsers = customerServiceUsers;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCommunityTypeIcon() {
        return communityTypeIcon;
    }

    public void setCommunityTypeIcon(String communityTypeIcon) {
        this.communityTypeIcon = communityTypeIcon;
    }
}
