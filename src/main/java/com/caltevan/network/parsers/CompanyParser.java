/*
 * Builds company and company-invitation models from server JSON. parseCompany is the shared step:
 * getParsedCompanies maps it over an array, and parseCompaniesInvitations calls it for each
 * invitation's nested company. parsePendingInvitations then filters that invitation list by
 * status. parseCompany also pulls in industries through IndustryParser and portfolios through
 * UserProfileParser.parsePortfolios. It is package-visible, so other parsers in this package, such
 * as MemberParser and UserProfileParser, reuse it for nested company objects.
 */
package com.caltevan.network.parsers;

import android.content.Context;

import com.caltevan.models.CompaniesModel;
import com.caltevan.models.CompanyInvitationModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyParser extends BaseParser {

    /**
     * The check is String.equals, so the match is exact and case-sensitive; "Pending" would not
     * count.
     */
    private static final String STATUS_PENDING = "pending";

    /**
     * One company; null input gives null. creator_id is kept as text.
     */
    static CompaniesModel parseCompany(JSONObject json) {
        if (json == null) {
            return null;
        }
        CompaniesModel company = new CompaniesModel();
        company.setId(JsonUtils.getInt(json, "id"));
        company.setName(JsonUtils.getString(json, "name"));
        company.setCreator_id(JsonUtils.getString(json, "creator_id"));
        company.setDescription(JsonUtils.getString(json, "description"));
        company.setAddress(JsonUtils.getString(json, "address"));
        company.setPhone(JsonUtils.getString(json, "phone"));
        company.setFax(JsonUtils.getString(json, "fax"));
        company.setEmail(JsonUtils.getString(json, "email"));
        company.setWebsite(JsonUtils.getString(json, "website"));
        company.setSina_weibo(JsonUtils.getString(json, "sina_weibo"));
        company.setTencent_weibo(JsonUtils.getString(json, "tencent_weibo"));
        company.setFacebook(JsonUtils.getString(json, "facebook"));
        company.setLinkedIn(JsonUtils.getString(json, "linkedin"));
        company.setBanned(JsonUtils.getBoolean(json, "banned"));
        company.setBan_status(JsonUtils.getString(json, "ban_status"));
        company.setIndustiresList(IndustryParser.parseCompanyIndustries(JsonUtils.getJsonArray(json, "industries")));
        // parsePortfolios turns a null array into an empty list, so the company gets a list even
        // when getJsonArray yields null.
        company.setPortfolioModelList(UserProfileParser.parsePortfolios(JsonUtils.getJsonArray(json, "portfolios")));
        return company;
    }

    /**
     * A null array gives an empty list; entries that are not objects are skipped.
     */
    public static List<CompaniesModel> getParsedCompanies(Context context, JSONArray array) {
        List<CompaniesModel> companies = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // parseCompany returns null for a null element, and that is how such entries drop
                // out of the list.
                CompaniesModel company = parseCompany(JsonUtils.getJSONObjectFromArray(i, array));
                if (company != null) {
                    companies.add(company);
                }
            }
        }
        return companies;
    }

    /**
     * All invitations {invitation_id, status, company}; a null array gives an empty list.
     */
    public static List<CompanyInvitationModel> parseCompaniesInvitations(Context context, JSONArray array) {
        List<CompanyInvitationModel> invitations = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = JsonUtils.getJSONObjectFromArray(i, array);
                if (json != null) {
                    CompanyInvitationModel invitation = new CompanyInvitationModel();
                    invitation.setInvitation_id(JsonUtils.getInt(json, "invitation_id"));
                    // The status is kept as the raw string so parsePendingInvitations can compare
                    // it later.
                    invitation.setStatus(JsonUtils.getString(json, "status"));
                    // Views and the reviewed-invitations table read the company id without a check.
                    CompaniesModel company = parseCompany(JsonUtils.getJsonObject(json, "company"));
                    invitation.setCompany(company != null ? company : new CompaniesModel());
                    invitations.add(invitation);
                }
            }
        }
        return invitations;
    }

    /**
     * Only the invitations still pending (not yet accepted).
     */
    public static List<CompanyInvitationModel> parsePendingInvitations(Context context, JSONArray array) {
        List<CompanyInvitationModel> pending = new ArrayList<>();
        // The full list is parsed first and filtered afterwards, so pending invitations keep their
        // array order; statuses [pending, accepted, pending] give the first and third.
        for (CompanyInvitationModel invitation : parseCompaniesInvitations(context, array)) {
            // Calling equals on the constant makes a null status count as not pending instead of
            // throwing a NullPointerException.
            if (STATUS_PENDING.equals(invitation.getStatus())) {
                pending.add(invitation);
            }
        }
        return pending;
    }
}
