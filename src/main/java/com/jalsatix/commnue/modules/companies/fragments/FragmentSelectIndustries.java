/*
 * Lets the user tick industries for their company and saves the choice with two requests. One
 * removes every unticked industry and the other adds every ticked one. The industry list comes
 * from the server, and after each update the company's current industries, read from saved
 * preferences, set the ticks. The add_industry and remove_industry success replies each call
 * goBack, whose counter leaves the screen after two successes. A failure or a lost network
 * dismisses the progress dialog.
 */
package com.jalsatix.commnue.modules.companies.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;

import com.android.volley.VolleyError;
import com.caltevan.models.BasicInfoModel;
import com.caltevan.models.CompaniesModel;
import com.caltevan.network.parsers.IndustryParser;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.profile.fragments.BaseSelectableBasicInfoList;
import com.jalsatix.commnue.network.serverRequests.IndustryRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FragmentSelectIndustries extends BaseSelectableBasicInfoList {

    /**
     * Counts successful add and remove replies; goBack compares it against 2.
     */
    private int aPICallsCount;
    private ProgressDialog progressDialog;

    public FragmentSelectIndustries() {
        aPICallsCount = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wait dialog shown at creation while the industry list loads.
        showWaitDialog();
    }

    @Override
    protected void requestData() {
        IndustryRequests.getIndustries(context, this, "tag_get_items");
    }

    @Override
    protected List<BasicInfoModel> parseArray(JSONArray response) {
        return IndustryParser.parseAllIndustriesList(response);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bHandled;

        switch (item.getItemId()) {
            case R.id.item_done:
                bHandled = true;
                // Every item lands in exactly one of the two lists, so the server receives the
                // full selection. Example: A ticked and B unticked sends remove [B] and add [A].
                List<BasicInfoModel> addlst = new ArrayList<BasicInfoModel>();
                List<BasicInfoModel> dellst = new ArrayList<BasicInfoModel>();

                for (BasicInfoModel model : items)
                {
                    if(model.isChecked())
                    {
                        addlst.add(model);
                    }
                    else
                    {
                        dellst.add(model);
                    }
                }

                CompaniesModel myCompany = sandboxPreferences.getMyCompany(context);
                // Without a saved company no request is sent, yet the item still counts as
                // handled.
                if (myCompany == null)
                    break;
                // The progress dialog cannot be cancelled by the user and is dismissed when goBack
                // reaches two successes or when a request fails.
                progressDialog = ProgressDialog.show(activity, getString(R.string.str_wait), null, false);
                // Both requests go out back to back without waiting for each other; goBack only
                // counts replies, so their arrival order does not matter.
                IndustryRequests.removeIndustries(context, this,
                        myCompany.getId(),
                        dellst);
                IndustryRequests.addIndustriesToCompany(context, this,
                        myCompany.getId(),
                        addlst);
                showWaitDialog();
                break;
            default:
                bHandled = super.onOptionsItemSelected(item);
        }

        return bHandled;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_select_industries);
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        super.onSuccess(tag, object, response);

        // Both tags get the same handling, and each success adds one to the counter in goBack.
        if("add_industry".equals(tag))
        {
            hideWaitDialog();
            srl_refresh_layout.setRefreshing(false);
            goBack();
        }else if("remove_industry".equals(tag))
        {
            hideWaitDialog();
            srl_refresh_layout.setRefreshing(false);
            goBack();
        }
    }

    /**
     * A failed add or remove takes the wait dialog down, so the user can try again.
     */
    @Override
    public void onError(String tag, Object object, int statusCode, VolleyError error) {
        super.onError(tag, object, statusCode, error);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
        super.onNetworkUnAvailable(tag, object, isConnectedToInternet);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    // Leaves the screen once both the remove and the add requests have succeeded.
    private void goBack() {
        aPICallsCount++;
        if(aPICallsCount >= 2)
        {
            if(progressDialog != null)
                progressDialog.dismiss();
            activity.onBackPressed();
        }
    }

    @Override
    protected void updateList(List<BasicInfoModel> itemsList) {
        super.updateList(itemsList);

        // Ticks come from the company saved in preferences; with no saved company, null is passed
        // to updateCheckableList.
        CompaniesModel model = sandboxPreferences.getMyCompany(getActivity());
        updateCheckableList(model != null ? model.getIndustiresList() : null);

        // Notifies after the ticks change so the check states redraw.
        adapter.notifyDataSetChanged();
    }
}
