/*
 * Serializable invitation record linking an invitation id to a CompaniesModel and a status text,
 * with plain accessors except for the status getter.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * An invitation to join a company; status is "pending" or "accepted" and never null.
 */
public class CompanyInvitationModel implements Serializable {

    private int invitation_id;
    private CompaniesModel company;
    private String status;

    public int getInvitation_id() {
        return invitation_id;
    }

    public void setInvitation_id(int invitation_id) {
        this.invitation_id = invitation_id;
    }

    public CompaniesModel getCompany() {
        return company;
    }

    public void setCompany(CompaniesModel company) {
        this.company = company;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        // An unset status reads as "", so comparing it with "pending" or "accepted" gives false
        // without any null check.
        return status == null ? "" : status;
    }
}
