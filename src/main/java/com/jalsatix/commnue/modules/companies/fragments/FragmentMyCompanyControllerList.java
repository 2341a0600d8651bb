/*
 * Shows the current user's companies and, above the list, two optional widgets that are inflated
 * on demand into the widgets container. One is a banner offering to create a company, shown when
 * the list reply comes back empty. The other is a panel counting pending company invitations. Each
 * resume asks the server for invitations, and the array reply goes through showInvitationsUI,
 * which counts invitations whose company ID is not yet in reviewedCompanyInvitationsDB. Tapping
 * the banner opens a name dialog that sends a create request, and the object reply reloads the
 * list and the profile. Tapping the panel resets the stored invitation count and opens the
 * invitations screen.
 */
package com.jalsatix.commnue.modules.companies.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.CompanyInvitationModel;
import com.caltevan.network.parsers.CompanyParser;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.companies.viewModels.BaseCompanyViewModel;
import com.jalsatix.commnue.modules.companies.viewModels.MyCompanyViewModel;
import com.jalsatix.commnue.network.LoginController;
import com.jalsatix.commnue.network.serverRequests.CompanyInvitationRequests;
import com.jalsatix.commnue.network.serverRequests.CompanyRequests;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentMyCompanyControllerList extends CompaniesBaseFragment implements View.OnClickListener {

    /**
     * Receives the inflated banner and invitation panel; it is bound in findViews, and until then
     * both show methods do nothing.
     */
    private LinearLayout widgets;
    /**
     * Invitation panel, null until the first reply that holds at least one invitation; after that
     * it is kept and only hidden or shown.
     */
    private RelativeLayout request_ui_container;
    /**
     * The banner is created lazily by showNoCompanyUI; the count view is looked up inside
     * request_ui_container when that panel is inflated.
     */
    private AppCompatTextView tv_no_company_created_banner, tv_company_invitations_count;


    @Override
    public void onResume() {
        super.onResume();
        // Invitations are fetched on every resume, and the panel is hidden until that reply
        // arrives and showInvitationsUI decides its visibility.
        CompanyInvitationRequests.getInvitations(context, this);
        ViewController.hideView(request_ui_container);
        setTitle(R.string.str_my_company);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_companies_controller;
    }

    @Override
    protected void preloadLastKnownData() {
        //DO NOTHING, OVERRIDING FOR THIS CLASS
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        // Within this class only the create_company reply hides a wait dialog.
        showWaitDialog();
        widgets = (LinearLayout) view.findViewById(R.id.widgets);
        ViewController.hideView(request_ui_container);
    }

    @Override
    protected int getEmptyListViewId() {
        // Returns -1 rather than a layout ID; the empty case is handled by the banner in
        // handleUpdateListResponse.
        return -1;
    }

    @Override
    protected void handleUpdateListResponse(JSONArray response) {
        // The base class handles the list first and the banner check runs after it, so a null
        // reply also shows the banner.
        super.handleUpdateListResponse(response);

        //Show the create-company banner when the user has no companies.
        if (response == null || response.length() <= 0) {
            showNoCompanyUI();
        }

    }

    /**
     * Inflates the banner once and reuses it on later empty replies; nothing happens while widgets
     * is not yet bound.
     */
    private void showNoCompanyUI() {
        if (widgets != null) {
            //If banner does not exist.
            if (tv_no_company_created_banner == null) {
                tv_no_company_created_banner = (AppCompatTextView) View.inflate(context, R.layout.layout_no_company_created, null);
                widgets.addView(tv_no_company_created_banner);
                // setListeners only reaches the banner if it already exists, so the click listener
                // is attached right after inflation.
                ViewController.setListener(tv_no_company_created_banner, this);

                // The view was inflated without a parent, so addView gave it default LinearLayout
                // params; only their height is then fixed from a dimension resource.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_no_company_created_banner.getLayoutParams();
                params.height = (int) resources.getDimension(R.dimen.create_company_banner);
                tv_no_company_created_banner.setLayoutParams(params);
            }

            ViewController.showView(tv_no_company_created_banner);
        }

    }

    /**
     * Inflates the panel only when a non-empty list arrives, and once it exists a later empty list
     * hides it. Example: with no panel and 0 invitations nothing happens; with 3 invitations, one
     * of them already reviewed, the panel shows the badge 2.
     */
    private void showInvitationsUI(List<CompanyInvitationModel> invitations) {

        if (invitations != null && widgets != null) {
            int originalInvCount = invitations.size();
            //Inflate layout if it is not already.
            if (request_ui_container != null || originalInvCount > 0) {
                if (request_ui_container == null) {
                    request_ui_container = (RelativeLayout) View.inflate(context, R.layout.layout_company_invitaions, null);
                    widgets.addView(request_ui_container);
                    tv_company_invitations_count =
                            (AppCompatTextView) request_ui_container.findViewById(R.id.tv_company_invitations_count);
                    ViewController.setListener(request_ui_container, this);
                }

                if (originalInvCount <= 0) {
                    ViewController.hideView(request_ui_container);
                } else {
                    //Show view as there are invitations.
                    ViewController.showView(request_ui_container);
                    // Only unreviewed invitations count toward the badge; when all of them have
                    // been reviewed the panel stays visible but the badge is hidden.
                    int newInvitationsCount = processNewInvitations(invitations);

                    if (newInvitationsCount > 0) {
                        ViewController.setText(tv_company_invitations_count, String.valueOf(newInvitationsCount));
                        ViewController.showView(tv_company_invitations_count);
                    } else {
                        ViewController.hideView(tv_company_invitations_count);
                    }
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            // Message 173 triggers another invitations fetch; other codes only reach the base
            // handler.
            case 173:
                CompanyInvitationRequests.getInvitations(context, this);
                break;
        }
    }

    @Override
    public void onSuccess(String tag, Object T, JSONArray response) {
        super.onSuccess(tag, T, response);

        // Replies with other tags are left to the base class.
        if ("TAG_GET_INVITATIONS".equals(tag)) {
            List<CompanyInvitationModel> invitations =
                    CompanyParser.parsePendingInvitations(context, response);
            showInvitationsUI(invitations);
        }
    }

    @Override
    public void onSuccess(String tag, Object T, JSONObject response) {
        super.onSuccess(tag, T, response);

        if ("create_company".equals(tag)) {
            // After a company is created, the list and the own profile (its company) are reloaded and
            // the banner is hidden.
            requestData();
            LoginController.loadMyProfile(activity);
            ViewController.hideView(tv_no_company_created_banner);
            // Closes the wait dialog opened by dispatchCreateCompanyRequest.
            hideWaitDialog();
        }
    }

    @Override
    protected BaseCompanyViewModel makeViewModel(CompaniesModel item) {
        return new MyCompanyViewModel(activity, item);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Either view may still be null here; each is also given its listener when it is inflated.
        ViewController.setListener(tv_no_company_created_banner, this);
        ViewController.setListener(request_ui_container, this);
    }

    @Override
    protected void requestData() {
        // Requests from offset 0, and loadMoreData never asks for a further page.
        CompanyRequests.getAllMyCompanies(context, this, "tag_get_items", 0);
    }

    @Override
    protected void loadMoreData() {
        //Stub implementation.
        adapter.onLoadMoreComplete(null);
    }

    @Override
    protected void updateList(List<CompaniesModel> itemsList) {
        haveUserCreatedCompany(itemsList);
        super.updateList(itemsList);
    }

    /**
     * Returns true at the first company whose creator ID string equals the session's REST user ID
     * passed through String.valueOf. A null list gives false. Example: user 42 with creator IDs
     * "7" and "42" returns true on the second item.
     */
    private boolean haveUserCreatedCompany(List<CompaniesModel> itemsList) {
        boolean bCreator = false;

        if (itemsList != null) {
            String currUserId = String.valueOf(CurrentSession.getCurrentRestUserId());
            for (CompaniesModel companiesModel : itemsList) {
                String creatorId = companiesModel.getCreator_id();
                if (creatorId.equals(currUserId)) {
                    bCreator = true;
                    break;
                }
            }
        }

        return bCreator;
    }

    @Override
    protected void saveData(JSONArray response) {
        // Stores the reply as the user's company list; preloadLastKnownData in this class does not
        // read it back.
        companiesPreferences.saveUserCompanyListResponse(response);
    }


    /******************* EVENT  *******************/
    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the switch, so every branch passes both.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Dispatch is by view ID, so the banner and panel layouts must carry these IDs on their
        // root views.
        switch (v.getId()) {
            case R.id.tv_no_company_created_banner:
                showCreateCompanyDialog();
                break;
            case R.id.request_ui_container:
                // The stored invitation count is reset before the invitations screen opens.
                sandboxPreferences.resetCompanyInvitationCount();
                DetailActivityNoCollapsing.openWithFragment(context,
                        CompanyInvitationsFragment.class.getName(), null, true);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void showCreateCompanyDialog() {
        // The view is inflated with a null parent because the dialog takes it through setView.
        @SuppressLint("InflateParams")
        final View rootView = inflater.inflate(R.layout.dialog_create_company, null);

        final AlertDialog.Builder alertDialog;
        alertDialog = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        alertDialog.setView(rootView);

        final TextInputLayout til_company_name = (TextInputLayout) rootView.findViewById(R.id.til_company_name);
        final AppCompatEditText et_company_name = (AppCompatEditText) rootView.findViewById(R.id.et_company_name);

        alertDialog.setTitle(R.string.str_create_company);

        final DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String company_name = et_company_name.getText().toString();

                // An empty name puts a warning into the hint instead of sending; the dialog stays
                // open because of the button override below.
                if (TextUtils.isEmpty(company_name)) {
                    et_company_name.setHint(R.string.str_empty_company_name_warning);
                    til_company_name.bringToFront();
                    til_company_name.invalidate();
                } else {
                    dispatchCreateCompanyRequest(company_name);
                    dialog.dismiss();
                }
            }
        };
        alertDialog.setPositiveButton(R.string.str_create, positiveListener);

        alertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog showDialog = alertDialog.create();
        showDialog.show();
        // A stock AlertDialog button dismisses the dialog after any click, so the listener is
        // replaced after show; this lets the dialog stay open on an empty name.
        showDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positiveListener.onClick(showDialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    private void dispatchCreateCompanyRequest(String companyName) {
        // The emptiness check repeats the dialog's guard, so this method can also be called on its
        // own; the wait dialog lasts until the create_company reply.
        if (!TextUtils.isEmpty(companyName)) {
            showWaitDialog();
            CompanyRequests.createCompany(context, this, companyName);
        }
    }

    /**
     * Counts invitations whose company is not in reviewedCompanyInvitationsDB; entries without a
     * company are skipped, not counted. Example: companies 5, 9 and null with 9 reviewed gives 1.
     */
    private int processNewInvitations(List<CompanyInvitationModel> invitations) {
        int newInvitaionsCount = 0;

        if (invitations != null) {
            for (CompanyInvitationModel model : invitations) {
                CompaniesModel company = model.getCompany();
                if (company != null) {
                    int companyId = company.getId();
                    boolean bReviwed = reviewedCompanyInvitationsDB.exist(companyId);

                    if (!bReviwed) {
                        newInvitaionsCount++;
                    }
                }
            }
        }

        return newInvitaionsCount;
    }

}
