package com.caltevan.models;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A member row (buddy, company member, group member, search result) wrapping the member's profile.
 * status is the buddy state towards the current user: "none", "pending" or "accepted". user id,
 * name, company and building fall back to the profile when the row itself has none.
 */
public class MemberModel implements Serializable {

    private int id;
    private int user_id;
    private String name;
    private String status;
    private UserProfileModel profile;
    private CompaniesModel company;
    private BuildingModel building;
    private boolean checked;
    private boolean temporarilyChecked;
    private boolean alreadyHaveCompany;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        if (user_id <= 0 && profile != null) {
            return profile.getUser_id();
        }
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Never null, so lists can sort and filter by it.
     */
    public String getName() {
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        if (profile != null && profile.getName() != null) {
            return profile.getName();
        }
        return "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public UserProfileModel getProfile() {
        return profile;
    }

    public void setProfile(UserProfileModel profile) {
        this.profile = profile;
    }

    public CompaniesModel getCompany() {
        if (company == null && profile != null) {
            return profile.getCompany();
        }
        return company;
    }

    public void setCompany(CompaniesModel company) {
        this.company = company;
    }

    public BuildingModel getBuilding() {
        if (building == null && profile != null) {
            return profile.getBuilding();
        }
        return building;
    }

    public void setBuilding(BuildingModel building) {
        this.building = building;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setIsChecked(boolean isChecked) {
        this.checked = isChecked;
    }

    public boolean isTemporarilyChecked() {
        return temporarilyChecked;
    }

    public void setIsTemporarilyChecked(boolean isTemporarilyChecked) {
        this.temporarilyChecked = isTemporarilyChecked;
    }

    public boolean isAlreadyHaveCompany() {
        return alreadyHaveCompany;
    }

    public void setAlreadyHaveCompany(boolean alreadyHaveCompany) {
        this.alreadyHaveCompany = alreadyHaveCompany;
    }
}
