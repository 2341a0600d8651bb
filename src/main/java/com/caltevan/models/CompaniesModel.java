/*
 * Serializable company record: contact and social fields, creator and ban texts, banned and
 * selected flags, and lists of industries and portfolio items. Most accessors pass values through
 * unchanged. Both list fields start as separate empty ArrayLists for each instance.
 */
package com.caltevan.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A company. creator_id is the creator's REST user id as text; getCreator_id and getBan_status
 * never return null.
 */
public class CompaniesModel implements Serializable {

    private int id;
    private String name;
    private String description;
    private String address;
    private String phone;
    private String fax;
    private String email;
    private String website;
    private String sina_weibo;
    private String tencent_weibo;
    private String facebook;
    private String linkedIn;
    /**
     * Text rather than an int, so comparing it with a numeric user id needs String.valueOf or a
     * parse first.
     */
    private String creator_id;
    /**
     * ban_status and the banned flag are separate fields; setting one never updates the other, and
     * nothing here keeps them in agreement.
     */
    private String ban_status;
    private boolean banned;
    /**
     * Defaults to false and is written only through setIsSelected.
     */
    private boolean selected;
    /**
     * Holds BasicInfoModel items by reference, so adding to the returned list changes this
     * company.
     */
    private List<BasicInfoModel> industiresList = new ArrayList<>();
    private List<PortfolioModel> portfolioModelList = new ArrayList<>();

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getSina_weibo() {
        return sina_weibo;
    }

    public void setSina_weibo(String sina_weibo) {
        this.sina_weibo = sina_weibo;
    }

    public String getTencent_weibo() {
        return tencent_weibo;
    }

    public void setTencent_weibo(String tencent_weibo) {
        this.tencent_weibo = tencent_weibo;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getLinkedIn() {
        return linkedIn;
    }

    public void setLinkedIn(String linkedIn) {
        this.linkedIn = linkedIn;
    }

    public void setCreator_id(String creator_id) {
        this.creator_id = creator_id;
    }

    public void setBan_status(String ban_status) {
        this.ban_status = ban_status;
    }

    public boolean isBanned() {
        return banned;
    }

    public void setBanned(boolean banned) {
        this.banned = banned;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }

    public List<BasicInfoModel> getIndustiresList() {
        return industiresList;
    }

    /**
     * Accepts null, after which getIndustiresList returns null instead of an empty list.
     */
    public void setIndustiresList(List<BasicInfoModel> industiresList) {
        this.industiresList = industiresList;
    }

    public List<PortfolioModel> getPortfolioModelList() {
        return portfolioModelList;
    }

    /**
     * Like the industries setter, this keeps the given list by reference and stores null as is.
     */
    public void setPortfolioModelList(List<PortfolioModel> portfolioModelList) {
        this.portfolioModelList = portfolioModelList;
    }

    public String getCreator_id() {
        // An unset creator id reads as "", so a check like
        // getCreator_id().equals(String.valueOf(userId)) is false rather than throwing.
        return creator_id == null ? "" : creator_id;
    }

    public String getBan_status() {
        // Returns "" for null, so callers can use equals or isEmpty on the result without a null
        // check; the banned flag is not consulted.
        return ban_status == null ? "" : ban_status;
    }
}
