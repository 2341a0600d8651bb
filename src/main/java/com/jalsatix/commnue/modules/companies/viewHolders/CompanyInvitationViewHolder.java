/*
 * Binds one company invitation row inside a ContactRequestView: the company name and large avatar,
 * a fixed invitation message, and an action button whose label and enabled state follow the
 * invitation status. Clicking the row opens the invited company's profile. Clicking the action
 * button on a pending invitation hands the activity, this holder's adapter and the model to the
 * accept request. setListeners dereferences bmv_item, so it relies on findViews having found it.
 */
package com.jalsatix.commnue.modules.companies.viewHolders;

import android.app.Activity;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.CompanyInvitationModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.companies.adapters.CompanyInvitationAdapter;
import com.jalsatix.commnue.modules.companies.controllers.CompanyAvatarURLController;
import com.jalsatix.commnue.modules.companies.fragments.FragmentCompanyProfile;
import com.jalsatix.commnue.modules.members.views.ContactRequestView;
import com.jalsatix.commnue.network.serverRequests.CompanyInvitationRequests;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.viewHolders.BaseViewHolder;

@NBSInstrumented
public class CompanyInvitationViewHolder extends BaseViewHolder<CompanyInvitationModel> implements View.OnClickListener, View.OnLongClickListener
{
    private Activity activity;
    private CompanyInvitationAdapter adapter;
    private View v_divider;
    private ContactRequestView bmv_item;

    public CompanyInvitationViewHolder(View itemView, Activity activity, CompanyInvitationAdapter adapter)
    {
        super(itemView, activity);
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    protected void findViews(View itemView)
    {
        super.findViews(itemView);
        bmv_item = (ContactRequestView) itemView.findViewById(R.id.bmv_item);
        // Company
        bmv_item.setDefaultImageResId(R.drawable.ic_default_company_avatar);
        v_divider = itemView.findViewById(R.id.v_divider);
    }

    @Override
    protected void setListeners()
    {
        super.setListeners();
        ViewController.setListener(bmv_item, this);
        bmv_item.setActionOnClickListener(this);
        bmv_item.setOnLongClickListener(this);
    }

    @Override
    public void updateView()
    {
        super.updateView();
        // Only rows after the first get a divider; position 0 and NO_POSITION (-1, while the
        // holder is not attached to a position) hide it.
        if(getAdapterPosition() > 0)
            ViewController.showView(v_divider);
        else
            ViewController.hideView(v_divider);

        CompanyInvitationModel model = getModel();
        if(model != null)
        {
			// getCompany() is used without a check, so a bound invitation must carry its company.
			CompaniesModel companyModel = model.getCompany();
            bmv_item.setName(companyModel.getName());
			bmv_item.setUserAvatarUrl(CompanyAvatarURLController.largeUrl(companyModel.getId()));
			
			// Accepted shows a disabled "accepted" label and pending shows an enabled "accept"
			// button. Any other status leaves the text and enabled state from this view's previous
			// binding.
			if(model.getStatus().equals(CompanyInvitationAdapter.STATUS_ACCEPTED))
			{
				bmv_item.setActionText(R.string.str_accepted);
				bmv_item.setActionEnable(false);
			}
			else if(model.getStatus().equals(CompanyInvitationAdapter.STATUS_PENDING))
			{
				bmv_item.setActionText(R.string.str_accept);
				bmv_item.setActionEnable(true);
			}
			bmv_item.setDesc(R.string.str_company_invitaion_message);
        }
    }

    @Override
    public void onClick(View v)
    {
        // The early return below also calls onClickEventExit, so every path closes the trace
        // opened here.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch(v.getId())
        {
            case R.id.bmv_item:
                // Opens the profile by the invited company's id; this branch calls getModel()
                // without a null check.
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentCompanyProfile.class.getName(),FragmentCompanyProfile.makeArguments(getModel().getCompany().getId()), true);
                break;
            // btn_action is the action button inside the ContactRequestView, reaching this handler
            // through setActionOnClickListener.
            case R.id.btn_action:
                CompanyInvitationModel model =  getModel();
                if(model == null)
                {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // The accept request is sent only for pending invitations; an accepted one already
                // has its button disabled in updateView.
                if(model.getStatus().equals(CompanyInvitationAdapter.STATUS_PENDING))
                    CompanyInvitationRequests.acceptInvitation(activity, adapter, model);

                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public boolean onLongClick(View v)
    {
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
