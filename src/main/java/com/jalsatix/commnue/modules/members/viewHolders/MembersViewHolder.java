/*
 * Binds a MemberModel to a member card. The card has a header built from the user id, profile and
 * company, an "about" text capped at five lines, and a skills grid. The about and skills sections
 * are hidden when their text is empty. findViews stores the child views that updateView fills and
 * that onClick reads transition pairs from. Tapping the card opens the member's profile through
 * MemberController. On Lollipop and later the opening uses a shared-element transition built from
 * the header's cover, avatar and name views.
 */
package com.jalsatix.commnue.modules.members.viewHolders;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.MemberController;
import com.jalsatix.commnue.modules.profile.views.IconGridProfileProperty;
import com.jalsatix.commnue.modules.profile.views.TextProfileProperty;
import com.jalsatix.commnue.modules.user.views.UserProfileHeaderView;
import com.jalsatix.commnue.ui.viewHolders.BaseViewHolder;
import com.jalsatix.commnue.utils.ParseUtils;

@NBSInstrumented
public class MembersViewHolder extends BaseViewHolder<MemberModel> implements View.OnClickListener {

    private CardView cv_root;
    private UserProfileHeaderView uphv_header;
    private TextProfileProperty tpp_about;
    private IconGridProfileProperty igpp_interests;

    public MembersViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        cv_root = (CardView) itemView.findViewById(R.id.cv_root);
        uphv_header = (UserProfileHeaderView) itemView.findViewById(R.id.uphv_header);
        tpp_about = (TextProfileProperty) itemView.findViewById(R.id.tpp_about);
        igpp_interests = (IconGridProfileProperty) itemView.findViewById(R.id.igpp_interests);

        /*Max line of description is 5*/
        ViewController.setMaxLines(tpp_about.getTextView(), 5);
    }

    @Override
    public void updateView() {
        super.updateView();
        MemberModel memberModel = getModel();
        // The bound model is used without a null check, so it must be non-null. Its profile may be
        // null; every later use guards for that.
        UserProfileModel profile = memberModel.getProfile();
        uphv_header.updateView(memberModel.getUser_id(), profile, memberModel.getCompany(), null);
        String aboutMe = profile != null ? profile.getAbout_me() : null;

        // Visibility is set in both branches because recycled cards may carry the previous
        // member's state.
        if (TextUtils.isEmpty(aboutMe)) {
            ViewController.setVisibility(tpp_about, View.GONE);
        } else {
            ViewController.setVisibility(tpp_about, View.VISIBLE);
            tpp_about.setValue(aboutMe);
            tpp_about.setPropertyIcon(R.drawable.ic_about_white);
        }
        String skills = profile != null ? profile.getSkills() : null;
        if (TextUtils.isEmpty(skills)) {
            ViewController.setVisibility(igpp_interests, View.GONE);
        } else {
            ViewController.setVisibility(igpp_interests, View.VISIBLE);
            // The raw skills string is turned into grid items by ParseUtils before display.
            igpp_interests.setData(ParseUtils.parseSkillsToList(skills));
            igpp_interests.setPropertyIcon(R.drawable.ic_interests_white);
        }
        // When the profile has its own company, its name replaces the company the header got from
        // memberModel.getCompany(); otherwise the header keeps that value.
        CompaniesModel company = profile != null ? profile.getCompany() : null;
        if (company != null) {
            uphv_header.setCompany(company.getName());
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(cv_root, this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.cv_root:
                MemberModel model = getModel();
                // makeSceneTransitionAnimation and the transition names behind the view pairs need
                // API 21. Older devices open the profile with null options, meaning a plain start.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity,
                            uphv_header.getCoverViewPair(),
                            uphv_header.getAvatarViewPair(),
                            uphv_header.getNameViewPair());
                    MemberController.openMemberProfile(activity, model, options);
                } else {
                    MemberController.openMemberProfile(activity, model, null);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
