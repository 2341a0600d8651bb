package com.caltevan.models;

import com.caltevan.akario.model.contentdata.BuddyRequestType;

/**
 * A buddy request, or a search result shown as one. ask_user_id is the user who asked; the request
 * type is never null (none when unknown).
 */
public class MemberRequestModel extends MemberModel {

    private int ask_user_id;
    private String message;
    private String creation_date;
    private BuddyRequestType requestType;

    public int getAsk_user_id() {
        return ask_user_id;
    }

    public void setAsk_user_id(int ask_user_id) {
        this.ask_user_id = ask_user_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(String creation_date) {
        this.creation_date = creation_date;
    }

    public BuddyRequestType getRequestType() {
        return requestType == null ? BuddyRequestType.none : requestType;
    }

    public void setRequestType(BuddyRequestType requestType) {
        this.requestType = requestType;
    }

    /**
     * Copies the member's own fields (id, user id, name, status, profile, company, building) into
     * this request.
     */
    public void setMember(MemberModel member) {
        if (member == null) {
            return;
        }
        setId(member.getId());
        setUser_id(member.getUser_id());
        setName(member.getName());
        setStatus(member.getStatus());
        setProfile(member.getProfile());
        setCompany(member.getCompany());
        setBuilding(member.getBuilding());
    }
}
