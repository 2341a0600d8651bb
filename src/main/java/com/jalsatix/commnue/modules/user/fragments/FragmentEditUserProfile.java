/*
 * Relies on inherited fields such as biv_name, biv_building, userId, currentBuildingModel and
 * pendingProcesses, which it fills and reads. Every onResume asks for the full profile but shows
 * the wait dialog only before the first load. Each reply refreshes the hobbies grid, while the
 * other fields are filled once. Picker results come back through onActivityResult and update the
 * building or company. Save sends the fields to modifyProfile, and its reply closes the activity;
 * errors and no network hide the wait dialog.
 */
package com.jalsatix.commnue.modules.user.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.akario.model.contentdata.GenderType;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.network.parsers.UserProfileParser;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.MemberBackgroundController;
import com.jalsatix.commnue.modules.companies.fragments.FragmentSelectCompany;
import com.jalsatix.commnue.modules.profile.fragments.BaseEditorFragment;
import com.jalsatix.commnue.modules.profile.views.EditableInfoView;
import com.jalsatix.commnue.modules.user.views.EditHobbiesGridView;
import com.jalsatix.commnue.modules.user.views.EditSkillsGridView;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.network.serverRequests.UserProfileRequests;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.utils.ParseUtils;
import com.jalsatix.commnue.utils.VolleyUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Editor of the signed-in user's profile. It loads the profile itself, lets the user pick the
 * building and company, edit hobbies and skills, change avatar and cover, and saves the basic
 * fields with the save menu item.
 */
public class FragmentEditUserProfile extends BaseEditorFragment {

    /**
     * Used in pairs: onActivityResult accepts a result only when both the request code and the
     * result code match.
     */
    private static final int REQUEST_BUILDING = 3;
    private static final int RESULT_BUILDING = 4;
    private static final int REQUEST_COMPANY = 2;
    private static final int RESULT_COMPANY = 2;

    private EditableInfoView biv_about_me;
    private EditHobbiesGridView ehgv_hobbies;
    private EditSkillsGridView esgv_skills;

    /**
     * The company that was loaded or picked; its id is sent on save, and a null company gives 0 to
     * the picker and null to the save.
     */
    private CompaniesModel currentCompanyModel;
    /**
     * The fields are filled from the first reply only, so coming back from a picker does not
     * overwrite what the user typed; later replies refresh the hobbies (edited on their own screen).
     */
    private boolean profileShown;

    public FragmentEditUserProfile() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.modui2_fragment_edit_user_profile;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        biv_about_me = (EditableInfoView) view.findViewById(R.id.biv_modui2_about_me);
        ehgv_hobbies = (EditHobbiesGridView) view.findViewById(R.id.ehgv_modui2_hobbies);
        esgv_skills = (EditSkillsGridView) view.findViewById(R.id.esgv_modui2_skills);
        // The arrows mark the rows that open a picker rather than a text editor.
        biv_building.showArrow(true);
        biv_company.showArrow(true);
        biv_dob.showArrow(true);
        // Avatar and cover are loaded from URLs built from userId, with the default drawables
        // shown until then.
        ImageController.setImageThumbnail(activity, civ_user_image, MemberAvatarController.mediumUrl(userId), R.drawable.ic_user_icon_default);
        ImageController.setImageThumbnail(activity, iv_header, MemberBackgroundController.largeUrl(userId), R.drawable.ic_default_cover);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ehgv_hobbies.setAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hobbies are edited on another screen; when the user returns, onResume fetches
                // the profile again and the reply refreshes this grid.
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentHobbies.class.getName(), null, true);
            }
        });
        esgv_skills.setAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skills are added in place through a dialog; the grid keeps them, and saveProfile
                // reads them with getSkills.
                esgv_skills.showAddSkillDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.modui2_edit_profile);
        if (!profileShown) {
            showWaitDialog();
        }
        // Sent on every resume, including a return from a picker, so the hobbies stay current.
        UserProfileRequests.retrieveFullProfile(context, this, userId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.biv_company) {
            DetailActivityNoCollapsing.openWithFragmentForResult(this, activity, REQUEST_COMPANY,
                    FragmentSelectCompany.class.getName(),
                    FragmentSelectCompany.makeArguments(currentCompanyModel == null ? 0 : currentCompanyModel.getId()), true);
        } else {
            // Clicks on any other view are handled by the parent class.
            super.onClick(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the parent class can handle the results it asked for.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            // A picker closed without a result gives null data, and nothing changes.
            return;
        }
        if (requestCode == REQUEST_BUILDING && resultCode == RESULT_BUILDING) {
            BuildingModel building = (BuildingModel) data.getSerializableExtra("buildings");
            if (building != null) {
                currentBuildingModel = building;
                biv_building.setValue(building.getName());
            }
        } else if (requestCode == REQUEST_COMPANY && resultCode == RESULT_COMPANY) {
            CompaniesModel company = (CompaniesModel) data.getSerializableExtra("company");
            if (company != null) {
                currentCompanyModel = company;
                biv_company.setValue(company.getName());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            saveProfile();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveProfile() {
        // While pendingProcesses is set, saving is refused with a notice and nothing is sent.
        if (pendingProcesses) {
            SnackUtils.showSnackToast(parentView, R.string.modui2_profile_upload_pending, false);
            return;
        }
        // Trimmed first, so a name of only spaces counts as empty and is rejected.
        String name = biv_name.getValue().trim();
        if (TextUtils.isEmpty(name)) {
            SnackUtils.showSnackToast(parentView, R.string.str_enter_name, false);
            return;
        }
        showWaitDialog();
        // The date of birth is read as shown in its text view; building and company ids go as
        // strings, or null when none is set.
        UserProfileRequests.modifyProfile(context, this,
                name,
                biv_dob.getTextView().getText().toString(),
                biv_email.getValue().trim(),
                biv_mobile.getValue().trim(),
                biv_about_me.getValue().trim(),
                biv_occupation.getValue().trim(),
                biv_gender.getGenderValue(),
                null, null, null, null,
                esgv_skills.getSkills(),
                currentBuildingModel == null ? null : String.valueOf(currentBuildingModel.getId()),
                currentCompanyModel == null ? null : String.valueOf(currentCompanyModel.getId()));
    }

    @Override
    public void onSuccess(String tag, Object tagObject, JSONObject response) {
        if (UserProfileRequests.TAG_RETRIEVE_FULL_PROFILE.equals(tag)) {
            hideWaitDialog();
            UserProfileModel profile = UserProfileParser.parseProfile(context, response);
            // The wait dialog is already hidden, so an unparsable reply just leaves the screen as
            // it is.
            if (profile == null) {
                return;
            }
            ehgv_hobbies.setHobbies(profile.getHobbiesList());
            // The flag is set before filling, so later replies (for example after a picker) never
            // overwrite what the user typed.
            if (!profileShown) {
                profileShown = true;
                showProfile(profile);
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object tagObject, JSONArray response) {
        if (UserProfileRequests.TAG_MODIFY_PROFILE.equals(tag)) {
            hideWaitDialog();
            // Once the change has been accepted, the editor's activity is closed.
            activity.finish();
        }
    }

    private void showProfile(UserProfileModel profile) {
        biv_name.setValue(profile.getName());
        biv_occupation.setValue(profile.getJob_title());
        biv_mobile.setValue(profile.getPhone());
        biv_email.setValue(profile.getEmail());
        biv_about_me.setValue(profile.getAbout_me());
        biv_dob.setValue(profile.getDate_of_birth());
        if (!TextUtils.isEmpty(profile.getGender())) {
            biv_gender.setGender(GenderType.getType(profile.getGender()));
        }
        // Taken straight from the profile; a null company or building clears its row.
        currentCompanyModel = profile.getCompany();
        biv_company.setValue(currentCompanyModel == null ? null : currentCompanyModel.getName());
        currentBuildingModel = profile.getBuilding();
        biv_building.setValue(currentBuildingModel == null ? null : currentBuildingModel.getName());
        // The skills arrive as one value and are split into a list for the grid.
        esgv_skills.setList(ParseUtils.parseSkillsToList(profile.getSkills()));
    }

    @Override
    public void onError(String tag, Object tagObject, int statusCode, VolleyError error) {
        super.onError(tag, tagObject, statusCode, error);
        hideWaitDialog();
        // The snack is shown only while the fragment is still attached, since the reply can arrive
        // after it has left.
        if (isAdded()) {
            VolleyUtils.showVolleyErrorLogAndSnack(context, parentView, error);
        }
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object tagObject, boolean isConnectedToInternet) {
        super.onNetworkUnAvailable(tag, tagObject, isConnectedToInternet);
        hideWaitDialog();
    }
}
