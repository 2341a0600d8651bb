/*
 * Shows one user's profile in a fragment. findViews binds the header and each property view and
 * hides the main container. Whoever sets profile and company then calls updateViews, which fills
 * each section from the profile or hides it when its data is empty or missing, and reveals the
 * container only once a profile is present. The edit button opens the profile editor in a detail
 * activity, and goToUserFeeds opens a given user's feed list the same way.
 */
package com.jalsatix.commnue.modules.profile.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.BasicInfoModel;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.PortfolioModel;
import com.caltevan.models.ProfileInfoDetailModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.ViewsController;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentUserFeedList;
import com.jalsatix.commnue.modules.main.activities.MainActivity;
import com.jalsatix.commnue.modules.profile.controllers.BasicInfoModelController;
import com.jalsatix.commnue.modules.profile.views.IconGridProfileProperty;
import com.jalsatix.commnue.modules.profile.views.ImageGridProfilePropertyView;
import com.jalsatix.commnue.modules.profile.views.ListViewProfileProperty;
import com.jalsatix.commnue.modules.profile.views.TextProfileProperty;
import com.jalsatix.commnue.modules.user.fragments.FragmentEditUserProfile;
import com.jalsatix.commnue.modules.user.views.UserProfileHeaderView;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.ParseUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the bound views and the loaded models. Nothing in this class assigns profile, company or
 * building, and updateViews reads only profile and company.
 */
@NBSInstrumented
public class BaseProfileFragment extends BaseFragment implements View.OnClickListener {
    // -------------------------------------------------------------------------------------------
    // region Variables
    // -------------------------------------------------------------------------------------------
    protected UserProfileHeaderView fip_header;
    /**
     * Each property view is made VISIBLE or GONE by updateViews depending on whether the matching
     * profile field has data; none of them is shown while profile is null.
     */
    protected ImageGridProfilePropertyView sigiv_portfolio;
    protected ListViewProfileProperty silv_experience;
    protected ListViewProfileProperty silv_education;
    protected IconGridProfileProperty sigv_hobby;
    protected IconGridProfileProperty siv_skills;
    protected TextProfileProperty siv_phone;
    protected TextProfileProperty siv_email;
    protected TextProfileProperty siv_date_of_birth;
    protected TextProfileProperty siv_about_me;

    protected Button bt_edit;

    /**
     * A null profile means nothing is loaded yet: getUserID then returns -1 and updateViews hides
     * every section.
     */
    protected UserProfileModel profile;
    protected CompaniesModel company;
    protected BuildingModel building;

    protected View ll_main_container;
    /**
     * Set in onCreate and not read anywhere else in this class.
     */
    protected SandboxPreferences sandboxPreferences;

    // endregion
    // -------------------------------------------------------------------------------------------
    // region Life cycle
    // -------------------------------------------------------------------------------------------
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this the fragment's onCreateOptionsMenu is never called, and the main activity's
        // right-hand menu would not be inflated.
        setHasOptionsMenu(true);
        // The preferences are looked up by the current session's username, so stored values are
        // kept apart per signed-in account.
        sandboxPreferences = SandboxPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
    }

    @Override
    protected void findViews(View rootView) {
        ll_main_container = rootView.findViewById(R.id.ll_main_container);
        fip_header = (UserProfileHeaderView) rootView.findViewById(R.id.fip_header);
        sigiv_portfolio = (ImageGridProfilePropertyView) rootView.findViewById(R.id.sigiv_portfolio);
        silv_experience = (ListViewProfileProperty) rootView.findViewById(R.id.sily_experience);
        silv_education = (ListViewProfileProperty) rootView.findViewById(R.id.silv_education);
        sigv_hobby = (IconGridProfileProperty) rootView.findViewById(R.id.sigv_hobby);
        siv_skills = (IconGridProfileProperty) rootView.findViewById(R.id.siv_skills);
        siv_phone = (TextProfileProperty) rootView.findViewById(R.id.siv_phone);
        siv_email = (TextProfileProperty) rootView.findViewById(R.id.siv_email);
        siv_date_of_birth = (TextProfileProperty) rootView.findViewById(R.id.siv_date_of_birth);
        siv_about_me = (TextProfileProperty) rootView.findViewById(R.id.siv_about_me);

        bt_edit = (Button) rootView.findViewById(R.id.bt_edit);

        // The container stays hidden until updateViews runs with a non-null profile, so an empty
        // layout is never shown while loading.
        ViewsController.hideView(ll_main_container);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // setListeners dereferences fip_header and wires bt_edit, so findViews must already have
        // bound both views.
        ViewController.setListener(bt_edit, this);
        fip_header.enableCoverAndAvatarPreview();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the host or other fragments, so only the main
        // activity's right menu is left; under any other activity the menu ends up empty.
        if(menu != null)
            menu.clear();

        if(activity instanceof MainActivity)
            inflater.inflate(((MainActivity)activity).getRightMenuResId(), menu);
    }
    // endregion
    // -------------------------------------------------------------------------------------------
    // region Accessors
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_profile;
    }
    // endregion
    // -------------------------------------------------------------------------------------------
    // region Handlers
    @Override
    public void handleMessage(Message msg) {
    }
    // endregion
    // -------------------------------------------------------------------------------------------
    // region Helpers
    protected int getUserID(){
        // -1 is the "no user" value handed to the header when the profile is not loaded.
        return profile == null ? -1 : profile.getUser_id();
    }

    protected void updateViews(){
        // The header is refreshed before the null check, so it is updated even with no profile,
        // receiving user id -1 and the separately held company.
        fip_header.updateView(getUserID(), profile, company, false);

        // On this branch the wait dialog is not dismissed and the container is not shown, so on a
        // first load the screen stays hidden.
        if(profile == null){
            ViewController.setVisibility(sigiv_portfolio, View.GONE);
            ViewController.setVisibility(silv_experience, View.GONE);
            ViewController.setVisibility(silv_education, View.GONE);
            ViewController.setVisibility(sigv_hobby, View.GONE);
            ViewController.setVisibility(siv_skills, View.GONE);
            ViewController.setVisibility(siv_phone, View.GONE);
            ViewController.setVisibility(siv_email, View.GONE);
            ViewController.setVisibility(siv_date_of_birth, View.GONE);
            ViewController.setVisibility(siv_about_me, View.GONE);
        }else {
            List<PortfolioModel> portfolios = profile.getPortfoliosList();
            // Each list section follows the same rule: null or empty hides it, and one or more
            // items shows it and hands over the list. For example, two portfolio entries make the
            // grid visible with both, while an empty list sets it to GONE.
            if(portfolios != null && !portfolios.isEmpty()) {
                ViewController.setVisibility(sigiv_portfolio, View.VISIBLE);
                sigiv_portfolio.setList(portfolios);
            }else
                ViewController.setVisibility(sigiv_portfolio, View.GONE);

            List<ProfileInfoDetailModel> expirience = profile.getExperiencesList();
            if(expirience != null && !expirience.isEmpty()) {
                ViewController.setVisibility(silv_experience, View.VISIBLE);
                silv_experience.setList(expirience);
            }else
                ViewController.setVisibility(silv_experience, View.GONE);

            List<ProfileInfoDetailModel> education = profile.getEducationsList();
            if(education != null && !education.isEmpty()) {
                ViewController.setVisibility(silv_education, View.VISIBLE);
                silv_education.setList(education);
            }else
                ViewController.setVisibility(silv_education, View.GONE);

            List<BasicInfoModel> hobbies = profile.getHobbiesList();
            if(hobbies != null && !hobbies.isEmpty()) {
                ViewController.setVisibility(sigv_hobby, View.VISIBLE);
                // The hobby grid takes plain strings, so the models are converted first.
                sigv_hobby.setData(BasicInfoModelController.convertToStringsList(hobbies));
            }else
                ViewController.setVisibility(sigv_hobby, View.GONE);

            String skills = profile.getSkills();
            // Skills arrive as one string; TextUtils.isEmpty treats both null and "" as absent,
            // and only a non-empty value is split into a list by ParseUtils.
            if(TextUtils.isEmpty(skills)){
                ViewController.setVisibility(siv_skills, View.GONE);
            }else {
                List<String> skillsList = ParseUtils.parseSkillsToList(skills);
                ViewController.setVisibility(siv_skills, View.VISIBLE);
                siv_skills.setData(skillsList);
            }

            String phone = profile.getPhone();
            if(TextUtils.isEmpty(phone)){
                ViewController.setVisibility(siv_phone, View.GONE);
            }else {
                ViewController.setVisibility(siv_phone, View.VISIBLE);
                siv_phone.setValue(phone);
            }

            String email = profile.getEmail();
            if(TextUtils.isEmpty(email)){
                ViewController.setVisibility(siv_email, View.GONE);
            }else {
                ViewController.setVisibility(siv_email, View.VISIBLE);
                siv_email.setValue(email);
            }

            String dob = profile.getDate_of_birth();
            if(TextUtils.isEmpty(dob)){
                ViewController.setVisibility(siv_date_of_birth, View.GONE);
            }else {
                ViewController.setVisibility(siv_date_of_birth, View.VISIBLE);
                // The raw date string is not shown directly; it is passed through
                // StringUtil.formatBirthdayWithoutYear first.
                siv_date_of_birth.setValue(StringUtil.formatBirthdayWithoutYear(dob));
            }

            String aboutMe = profile.getAbout_me();
            if(TextUtils.isEmpty(aboutMe)){
                ViewController.setVisibility(siv_about_me, View.GONE);
            }else {
                ViewController.setVisibility(siv_about_me, View.VISIBLE);
                siv_about_me.setValue(aboutMe);
            }


            // A company carried on the profile overrides the company text in the header; if it is
            // null, the header keeps what updateView set from the company field.
            CompaniesModel companiesModel = profile.getCompany();
            if(companiesModel != null)
                fip_header.setCompany(companiesModel.getName());

            // Only reached with a loaded profile, so the dialog is dismissed and the content
            // revealed together.
            hideWaitDialog();

            ViewController.showView(ll_main_container);
        }
    }
    // endregion
    // -------------------------------------------------------------------------------------------
    // region Callbacks
    @Override
    public void onSuccess(String tag, Object answerObject, JSONArray dataJson) {

    }

    /**
     * The three onSuccess callbacks do nothing here; any handling of loaded data is left to
     * subclasses.
     */
    @Override
    public void onSuccess(String tag, Object answerObject, JSONObject dataJson) {
    }

    @Override
    public void onSuccess(String tag, Object answerObject, String message) {
    }

    @Override
    public void onClick(View v) {
        // The click is wrapped in the instrumentation engine's enter and exit calls; any new case
        // must break rather than return so the exit call still runs.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.bt_edit :
                // Opens the editor with no arguments, so it does not receive this profile's data
                // through this call.
                DetailActivityNoCollapsing.openWithFragment(context, FragmentEditUserProfile.class.getName(), null, true);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    protected void goToUserFeeds(int user_id){
        // The target user's id is packed into the arguments by FragmentUserFeedList.makeArguments,
        // so the feed list knows whose posts to load.
        DetailActivityNoCollapsing.openWithFragment(activity, FragmentUserFeedList.class.getName(), FragmentUserFeedList.makeArguments(user_id), true);
    }
    // endregion
}
