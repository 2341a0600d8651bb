/*
 * Binds a MemberModel to a selectable contact row in an alphabetic list. The row shows a letter
 * header and divider only when it starts a new letter group, then the contact's profile and
 * building, then a check box. The caller passes the previous row's model so updateView can compare
 * first letters, which come from the pinyin of each name with "#" as the fallback. Clicks on the
 * row or on the box toggle the model's checked flag and the box together, so the model holds the
 * checked state across rebinds. Members flagged as already having a company are shown checked and
 * disabled.
 */
package com.jalsatix.commnue.modules.members.viewHolders;

import android.support.v7.widget.AppCompatCheckBox;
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
import com.jalsatix.commnue.modules.members.views.ContactView;
import com.jalsatix.commnue.ui.activities.BaseActivity;
import com.jalsatix.commnue.ui.viewHolders.BaseViewHolder;

/**
 * Add member view holder, contain contact view
 */
@NBSInstrumented
public class AddMemberViewHolder extends BaseViewHolder<MemberModel> implements View.OnClickListener {

    private View v_divider;
    private ContactView bmv_item;
    private AppCompatCheckBox cb_check;

    public AddMemberViewHolder(View itemView, BaseActivity activity) {
        super(itemView, activity);
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        bmv_item = (ContactView) itemView.findViewById(R.id.bmv_item);
        v_divider = itemView.findViewById(R.id.v_divider);
        cb_check = (AppCompatCheckBox) itemView.findViewById(R.id.cb_check);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        bmv_item.setOnClickListener(this);
        cb_check.setOnClickListener(this);
    }

    /**
     * Header used for any name whose pinyin is missing or does not start with an ASCII letter.
     */
    private static final String otherLetter = "#";

    /**
     * Converts the name to pinyin and keeps its first character only if it lies in a–z or A–Z,
     * with case preserved. A null or empty name, an empty pinyin, or a pinyin starting with '3'
     * all yield "#".
     */
    private String getNameFirstLetter(String name) {
        String indicator = otherLetter;
        if (!TextUtils.isEmpty(name)) {
            String namePinyin = PingYinUtil.getPingYin(name);
            if (!TextUtils.isEmpty(namePinyin)) {
                char name_fitrst_letter = namePinyin.charAt(0);
                if (name_fitrst_letter >= 'a' && name_fitrst_letter <= 'z') {
                    indicator = String.valueOf(name_fitrst_letter);
                } else if (name_fitrst_letter >= 'A' && name_fitrst_letter <= 'Z') {
                    indicator = String.valueOf(name_fitrst_letter);
                }
            }
        }
        return indicator;
    }

    /**
     * preModel is the model of the row above, or null for the first row, which always gets a
     * visible header and divider.
     */
    public void updateView(MemberModel preModel) {
        super.updateView();
        MemberModel model = getModel();
        // A null model is tolerated: every derived value becomes null and the indicator falls back
        // to "#".
        UserProfileModel memberModel = model != null ? model.getProfile() : null;
        BuildingModel buildingModel = model != null ? model.getBuilding() : null;
        String name = memberModel != null ? memberModel.getName() : null;
        String currentIndicator = getNameFirstLetter(name);

        if (preModel == null) {
            ViewController.setVisibility(v_divider, View.VISIBLE);
            bmv_item.setIndicatorVisibility(View.VISIBLE);
            bmv_item.setIndicator(currentIndicator);
        } else {
            // The previous letter is taken from preModel.getName(). The comparison ignores case,
            // so an "a" row after an "A" row stays in the same group and hides its header.
            String lastName = preModel.getName();
            String lastIndicator = getNameFirstLetter(lastName);
            if (!currentIndicator.equalsIgnoreCase(lastIndicator)) {
                /*Show header and divider view*/
                ViewController.setVisibility(v_divider, View.VISIBLE);
                //header view is visible
                bmv_item.setIndicatorVisibility(View.VISIBLE);
                bmv_item.setIndicator(String.valueOf(currentIndicator));
            } else {
                /*Hide header and divider view*/
                ViewController.setVisibility(v_divider, View.GONE);
                //header view is not visible
                bmv_item.setIndicatorVisibility(View.GONE);
            }
        }
        // Profile and building are passed on even when null; BasicMemberView hides the location
        // row when there is no building name.
        bmv_item.updateView(memberModel, buildingModel);

        /*Update checked status*/
        if (model != null && model.isChecked()) {
            cb_check.setChecked(true);
        } else {
            cb_check.setChecked(false);
        }

        /*Update company status, if member already have company, show checked and disabled checkbox
        * else, show enable checkbox*/
        if (model != null && model.isAlreadyHaveCompany()) {
            cb_check.setChecked(true);
            cb_check.setEnabled(false);
        } else {
            cb_check.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Click handling is wrapped in the tracing engine's enter and exit calls so the event is
        // recorded even when no case matches.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bmv_item:
            case R.id.cb_check:
                MemberModel model = getModel();
                // The model flag is flipped first and the box is then set from the new value. Both
                // stay equal whichever of the two views was tapped.
                if (model != null) {
                    boolean isChecked = model.isChecked();
                    if (isChecked) {
                        model.setIsChecked(false);
                        cb_check.setChecked(false);
                    } else {
                        model.setIsChecked(true);
                        cb_check.setChecked(true);
                    }
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
