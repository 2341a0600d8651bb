/*
 * Sends company industry requests: the list of all industries from the root API, plus reading,
 * adding and removing the industries of one company addressed by id. Add bodies are JSON arrays of
 * id objects from parseIndustriesToJson, and removals use repeated id[] query parameters. Every
 * call goes through RequestFactory.makeArrayRequest with a TAG constant or a tag chosen by the
 * caller.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.caltevan.models.BasicInfoModel;
import com.caltevan.utils.MLog;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndustryRequests extends ServerRequest {
    public static final String TAG_ADD_INDUSTRY = "add_industry";
    public static final String TAG_GET_INDUSTRY = "get_industry";
    public static final String TAG_REMOVE_INDUSTRY = "remove_industry";

    /**
     * Extends the inherited company URI for the given id with an industries segment.
     */
    protected static Uri.Builder getClientCompanyIndustriesUriBuilder(int id) {
        Uri.Builder builder = getClientCompanyUriBuilder(id);
        builder.appendPath("industries");
        return builder;
    }

    /**
     * Fixed company/industries path under the root API, not tied to any company id.
     */
    protected static Uri.Builder getCompanyIndustriesUriBuilder() {
        Uri.Builder builder = getRootAPIUriBuilder();
        builder.appendPath("company");
        builder.appendPath("industries");
        return builder;
    }

    public static void getCompanyIndustires(Context context, NetworkResponseInterface networkResponseInterface, int company_id) {
        // method 0 = GET
        RequestFactory.makeArrayRequest(context, 0, getClientCompanyIndustriesUriBuilder(company_id).toString(), null, networkResponseInterface, TAG_GET_INDUSTRY, null);
    }

    /**
     * Here the tag comes from the caller instead of a TAG constant.
     */
    public static void getIndustries(Context context, NetworkResponseInterface networkResponseInterface, String requestTag) {
        RequestFactory.makeArrayRequest(context, 0, getCompanyIndustriesUriBuilder().toString(), null, networkResponseInterface, requestTag, null);
    }

    /**
     * Posts the ids to one company's industries path; a null list sends an empty array.
     */
    public static void addIndustriesToCompany(Context context, NetworkResponseInterface networkResponseInterface, int company_id, List<BasicInfoModel> industries) {
        RequestFactory.makeArrayRequest(context, 1, getClientCompanyIndustriesUriBuilder(company_id).toString(),
                parseIndustriesToJson(industries), networkResponseInterface, TAG_ADD_INDUSTRY, null);
    }

    /**
     * Sends only each industry's id, e.g. ids 2 and 6 give [{"id":2},{"id":6}]. A JSON error ends
     * the loop, and the array built so far is returned.
     */
    public static JSONArray parseIndustriesToJson(List<BasicInfoModel> hobbyList) {
        JSONArray paramsArray = new JSONArray();
        if (hobbyList != null) {
            try {
                for (BasicInfoModel industry : hobbyList) {
                    JSONObject paramsObject = new JSONObject();
                    paramsObject.put("id", industry.getId());
                    paramsArray.put(paramsObject);
                }
            } catch (JSONException e) {
                MLog.e("Server_request", e);
            }
        }
        return paramsArray;
    }

    /**
     * Single-item overload: a null industry sends nothing, unlike removeHobby, and any other value
     * is wrapped in a list for the list version.
     */
    public static void removeIndustries(Context context, NetworkResponseInterface networkResponseInterface, int company_id, BasicInfoModel industry) {
        if (industry != null) {
            List<BasicInfoModel> industries = new ArrayList<>();
            industries.add(industry);
            removeIndustries(context, networkResponseInterface, company_id, industries);
        }
    }

    /**
     * Adds one id[] query parameter per non-null industry, e.g. 2 and 6 give id[]=2&id[]=6 once
     * decoded. No body is sent, and the list is passed to RequestFactory along with the request.
     */
    public static void removeIndustries(Context context, NetworkResponseInterface networkResponseInterface, int company_id, List<BasicInfoModel> industries) {
        if (industries != null) {
            Uri.Builder builder = getClientCompanyIndustriesUriBuilder(company_id);
            for (BasicInfoModel industry : industries) {
                if (industry != null) builder.appendQueryParameter("id[]", String.valueOf(industry.getId()));
            }
            RequestFactory.makeArrayRequest(context, 3, builder.toString(), null, networkResponseInterface, TAG_REMOVE_INDUSTRY, industries, null);
        }
    }
}
