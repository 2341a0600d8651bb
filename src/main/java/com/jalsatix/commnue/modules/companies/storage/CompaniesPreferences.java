/*
 * Caches three company lists as JSON arrays, kept separately for each member: the user's own
 * companies, nearby companies and industry companies. getInstance hands out one instance per
 * member_id from a static map. Each save/get pair turns an array into a string preference under
 * its own key and parses it back. The storage is the sharedPreferences field inherited from
 * CommonPreferences, which the superclass constructor sets up from the context and member_id.
 */
package com.jalsatix.commnue.modules.companies.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.jalsatix.commnue.CommonPreferences;

import java.util.HashMap;

import org.json.JSONArray;

@NBSInstrumented
public class CompaniesPreferences extends CommonPreferences
{
    private static final String USER_COMPANIES       = "user_companies";
    private static final String NEARBY_COMPANIES     = "nearby_companies";
    private static final String INDUSTRY_COMPANIES   = "industry_companies";

    /**
     * This map lives as long as the process and entries are never removed. The Context given to
     * the first getInstance call for a member_id is the one its instance keeps; contexts passed in
     * later calls are ignored.
     */
    private static final HashMap<String, CompaniesPreferences> instances = new HashMap<>();

    public static CompaniesPreferences getInstance(Context context, String member_id)
    {
        CompaniesPreferences companiesPreferences = instances.get(member_id);
        if(companiesPreferences == null)
        {
            companiesPreferences = new CompaniesPreferences(context,member_id);
            instances.put(member_id,companiesPreferences);

        }
        return companiesPreferences;
    }

    private CompaniesPreferences(Context context, String member_id)
    {
        super(context, member_id);
    }

    public void saveNearbyCompaniesResponse(JSONArray response)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //noinspection deprecation
        editor.putString(NEARBY_COMPANIES, response != null ? NBSJSONArrayInstrumentation.toString(response) : null);
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // getter called right after already sees the new value.
        editor.apply();
    }

    public JSONArray getNearbyCompaniesResponse()
    {
        // A missing key reads as "", and any exception while parsing is swallowed below, so
        // callers must handle a null return for absent or unparsable data.
        String response = sharedPreferences.getString(NEARBY_COMPANIES, "");
        JSONArray jsonResponse = null;
        try
        {
            jsonResponse = NBSJSONArrayInstrumentation.init(response);
        }
        catch(Exception e)
        {
        }
        return jsonResponse;
    }

    public void saveIndustryCompaniesResponse(JSONArray response)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //noinspection deprecation
        editor.putString(INDUSTRY_COMPANIES, response != null ? NBSJSONArrayInstrumentation.toString(response) : null);
        editor.apply();
    }

    public JSONArray getIndustryCompaniesResponse()
    {
        // Same contract as the nearby getter: returns null when the key is absent or its text does
        // not parse.
        String response = sharedPreferences.getString(INDUSTRY_COMPANIES, "");
        JSONArray jsonResponse = null;
        try
        {
            jsonResponse = NBSJSONArrayInstrumentation.init(response);
        }
        catch(Exception e)
        {
        }
        return jsonResponse;
    }

    public void saveUserCompanyListResponse(JSONArray response)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_COMPANIES, response != null ? NBSJSONArrayInstrumentation.toString(response) : null);
        editor.apply();
    }

    public JSONArray getUserCompanyListResponse()
    {
        // Same null-on-absent-or-unparsable contract as the other two getters.
        String response = sharedPreferences.getString(USER_COMPANIES, "");
        JSONArray jsonResponse = null;
        try
        {
            jsonResponse = NBSJSONArrayInstrumentation.init(response);
        }
        catch(Exception e)
        {
        }
        return jsonResponse;
    }
}
