/*
 * Shows the signed-in user's own profile with an edit button. On each resume, the cached copy from
 * SandboxPreferences is drawn first, and then a fresh full profile is requested. A
 * "retrieve_full_profile" success parses the response, shows the main container, saves the raw
 * JSON back to the cache and redraws the views. A failure of that request shows an error snackbar.
 * The edit button opens FragmentEditUserProfile.
 */
package com.jalsatix.commnue.modules.user.fragments;

import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.network.parsers.UserProfileParser;
import com.caltevan.utils.SandboxPreferences;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.ViewsController;
import com.jalsatix.commnue.modules.profile.fragments.BaseProfileFragment;
import com.jalsatix.commnue.network.serverRequests.UserProfileRequests;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.utils.VolleyUtils;

import org.json.JSONObject;

@NBSInstrumented
public class FragmentUserProfile extends BaseProfileFragment {
    private SandboxPreferences sandboxPreferences;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences are scoped to the current username, so cached profiles are kept per
        // signed-in account.
        sandboxPreferences = SandboxPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
    }

    @Override public void onResume() {
        super.onResume();
        ViewController.showView(bt_edit);
        setTitle(R.string.title_user_profile);
        // Draws the cached profile straight away while the network request is pending. The cache
        // is keyed by the current REST user id.
        profile = sandboxPreferences.getProfileById(context, String.valueOf(CurrentSession.getCurrentRestUserId()));
        updateViews();
        UserProfileRequests.retrieveFullProfile(context, this, getUserID());
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewsController.setClickListener(bt_edit, this);
        fip_header.enableCoverAndAvatarPreview();
    }

    @Override
    protected int getUserID() {
        return CurrentSession.getCurrentRestUserId();
    }

    @Override public void onSuccess(String tag, Object object, JSONObject response) {
        super.onSuccess(tag, object, response);
        if ("retrieve_full_profile".equals(tag)) {
            profile = UserProfileParser.parseProfile(context, response);
            ViewController.showView(ll_main_container);
            // Stores the raw response under the parsed profile's user id. The next onResume reads
            // it back through getProfileById.
            sandboxPreferences.saveUserProfile(context, String.valueOf(profile.getUser_id()), response);
            updateViews();
        }
    }

    @Override public void onError(String methodName, Object caller, int responseCode, VolleyError e) {
        super.onError(methodName, caller, responseCode, e);
        if ("retrieve_full_profile".equals(methodName)) {
            VolleyUtils.showErrorSnack(VolleyUtils.getErrorObject(e), parentView);
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.bt_edit:
                // The edit screen opens as a separate activity. The next onResume here reloads and
                // refetches the profile, so edits show up on return.
                DetailActivityNoCollapsing.openWithFragment(context, FragmentEditUserProfile.class.getName(), null, true);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
