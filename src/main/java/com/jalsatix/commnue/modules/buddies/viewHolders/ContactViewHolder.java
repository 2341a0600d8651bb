/*
 * Binds a member row and shows an index header when the row starts a new initial-letter group.
 * updateView reads the profile and building from the bound model, converts the profile name with
 * PingYinUtil, and compares its first letter with the previous row's to choose between
 * setIndicator and hideIndicator. Subclasses override those two hooks to draw the header
 * differently. Tapping the row opens the member detail screen.
 */
package com.jalsatix.commnue.modules.buddies.viewHolders;

import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.PingYinUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buddies.adapters.ContactsAdapter;
import com.jalsatix.commnue.modules.members.fragments.FragmentMember;
import com.jalsatix.commnue.modules.members.views.BasicMemberView;
import com.jalsatix.commnue.modules.members.views.ContactView;
import com.jalsatix.commnue.ui.activities.BaseActivity;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.viewHolders.BaseViewHolder;

@NBSInstrumented
public class ContactViewHolder extends BaseViewHolder<MemberModel> implements View.OnClickListener {
    /**
     * Group label for names starting with a digit; otherLetter covers empty names and any other
     * first character.
     */
    private static final String number = "#";
    private static final String otherLetter = "*";

    protected ContactsAdapter contactsAdapter;

    public ContactViewHolder(View convertView, BaseActivity activity, ContactsAdapter contactsAdapter) {
        super(convertView, activity);
        this.contactsAdapter = contactsAdapter;
    }

    protected View v_divider;
    protected BasicMemberView bmv_item;

    public BasicMemberView getBasicMemberView() {
        return bmv_item;
    }

    /**
     * Only swaps the reference; the click listener from setListeners is not attached to the new
     * view here.
     */
    public void setContactView(ContactView contactView) {
        bmv_item = contactView;
    }

    @CallSuper
    @Override
    protected void findViews(View parentView) {
        super.findViews(parentView);
        bmv_item = (BasicMemberView) parentView.findViewById(R.id.bmv_item);
        v_divider = parentView.findViewById(R.id.v_divider);
    }

    @CallSuper
    @Override
    protected void setListeners() {
        super.setListeners();
        bmv_item.setOnClickListener(this);
    }

    /**
     * Keeps ASCII letters in their case: "zhang" gives "z", "Wang" gives "W", "3a" gives "#", and
     * null, empty or any other first character gives "*".
     */
    private String getNameFirstLetter(String name) {
        String letter = otherLetter;
        if (TextUtils.isEmpty(name)) {
            letter = otherLetter;
        } else {
            char name_first_char = name.charAt(0);
            if (name_first_char >= 'a' && name_first_char <= 'z') {
                letter = String.valueOf(name_first_char);
            } else if (name_first_char >= 'A' && name_first_char <= 'Z') {
                letter = String.valueOf(name_first_char);
            } else if (name_first_char >= '0' && name_first_char <= '9') {
                letter = number;
            } else {
                letter = otherLetter;
            }
        }
        return letter;
    }

    public void updateView(int position, MemberModel previousModel) {
        super.updateView();
        final MemberModel model = getModel();
        UserProfileModel user = null;
        if (model != null) {
            user = model.getProfile();
        }

        BuildingModel building = null;
        if (model != null) {
            building = model.getBuilding();
        }
        // user and building stay null when no model is bound and reach the row view as null.
        String name = PingYinUtil.getPingYin(user == null ? null : user.getName());
        updateIndicator(name, previousModel);
        bmv_item.updateView(user, building);
    }

    private void updateIndicator(String name, MemberModel previousModel) {
        final String name_pingying_first_letter = getNameFirstLetter(name);
        // A null previous model marks the first row, which always shows its header with the
        // divider hidden.
        if (previousModel == null) {
            setIndicator(true, name_pingying_first_letter);
        } else {
            // The previous row's letter comes from previousModel.getName(), while the current one
            // comes from the profile name.
            final String previousModelName = PingYinUtil.getPingYin(previousModel.getName());
            String previousModelPingYinFirstLetter = getNameFirstLetter(previousModelName);
            // Case is ignored, so "Li" followed by "liu" both give L and the second row hides its
            // header, while "Li" followed by "Ma" shows an M header with the divider visible.
            if (!name_pingying_first_letter.equalsIgnoreCase(previousModelPingYinFirstLetter)) {
                setIndicator(false, name_pingying_first_letter);
            } else {
                hideIndicator();
            }
        }
    }

    protected void setIndicator(boolean isFirst, String indicatorString) {
        // Only ContactView rows carry an indicator; other BasicMemberView types are left as they
        // are.
        if (bmv_item instanceof ContactView) {
            ViewController.setVisibility(v_divider, isFirst ? View.GONE : View.VISIBLE);
            ContactView contactView = (ContactView) bmv_item;
            contactView.setIndicatorVisibility(View.VISIBLE);
            contactView.setIndicator(indicatorString);
        }
    }

    protected void hideIndicator() {
        if (bmv_item instanceof ContactView) {
            // The divider appears only above a new group that is not the first, so it is hidden
            // here as well.
            ViewController.setVisibility(v_divider, View.GONE);
            ContactView contactView = (ContactView) bmv_item;
            contactView.setIndicatorVisibility(View.GONE);
        }
    }

    private void openModelDetailView() {
        final MemberModel model = getModel();
        if (model != null) {
            DetailActivityNoCollapsing.openWithFragment(activity, FragmentMember.class.getName(), FragmentMember.makeArguments(model), true);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Matches by id rather than by object, so the check holds for any view with the row's id.
        if (v.getId() == bmv_item.getId()) {
            openModelDetailView();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
