/*
 * Binds a company card: a header with avatar, cover, name and address, an optional about line, and
 * a banned banner whose text and button depend on whether the signed-in user created the company.
 * Tapping the card opens the company profile unless the company is banned. The banner button opens
 * the profile for the creator and otherwise sends a quit request with this holder as the network
 * callback. On a successful quit, the company's row is removed from the shared FlexibleAdapter and
 * the list is redrawn.
 */
package com.jalsatix.commnue.modules.companies.viewHolders;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.CompaniesModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.modules.companies.fragments.FragmentCompanyProfile;
import com.jalsatix.commnue.modules.companies.viewModels.CompanyViewModel;
import com.jalsatix.commnue.modules.companies.views.CompanyProfileHeaderView;
import com.jalsatix.commnue.modules.profile.views.TextProfileProperty;
import com.jalsatix.commnue.network.serverRequests.MemberRequests;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.utils.VolleyUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class CompanyViewHolder extends BaseCompanyViewHolder implements View.OnClickListener, NetworkResponseInterface
{
    protected CompanyProfileHeaderView uphv_header;
    private Button bt_quit;
    private CardView cv_root;
    private TextProfileProperty tpp_about;
    private View rl_banned_container;
    private TextView tv_banned_title;
    public CompanyViewHolder(View itemView, Activity activity, FlexibleAdapter mAdapter)
    {
        super(itemView, activity,mAdapter);
    }

    @Override
    protected void findViews(View itemView)
    {
        super.findViews(itemView);
        cv_root = (CardView) itemView.findViewById(R.id.cv_root);
        // Header
        uphv_header = (CompanyProfileHeaderView) itemView.findViewById(R.id.uphv_header);
        tpp_about = (TextProfileProperty) itemView.findViewById(R.id.tpp_about);
        // Banned Container
        rl_banned_container = itemView.findViewById(R.id.rl_banned_container);
        tv_banned_title = (TextView) itemView.findViewById(R.id.tv_banned_title);
        bt_quit = (Button) itemView.findViewById(R.id.bt_quit);
    }

    @Override
    public void updateView()
    {
        super.updateView();
        // The model is dereferenced without a null check, so updateView needs a bound
        // CompaniesModel; onClick, by contrast, checks for null.
        CompaniesModel companyModel = getModel();
        tpp_about.setPropertyIcon(R.drawable.ic_about_white);
        // Header Properties
        int company_id = companyModel.getId();
        // Avatar & Cover Photo
        uphv_header.setAvatar(company_id);
        uphv_header.setCover(company_id);
        String company_name = companyModel.getName();
        // An empty or null name hides the name view, and the other branch shows it again, because
        // a recycled row may have hidden it.
        if(TextUtils.isEmpty(company_name))
            ViewController.hideView(uphv_header.getNameView());
        else
        {
            ViewController.showView(uphv_header.getNameView());
            uphv_header.setName(company_name);
        }
        uphv_header.setBuilding(companyModel.getAddress());
        String company_about = companyModel.getDescription();
        // Same show/hide pattern for the about line, needed for the same recycling reason.
        if(TextUtils.isEmpty(company_about))
            ViewController.hideView(tpp_about);
        else
        {
            ViewController.showView(tpp_about);
            tpp_about.setValue(company_about);
        }
        // My Company Badge
        String owner_id = companyModel.getCreator_id();
        // The badge is always passed false here; MyCompanyViewHolder calls it again with true
        // after this method returns.
        uphv_header.showMyCompanyBadge(false,owner_id);
        // Banned
        if(companyModel.isBanned())
        {
            // show container
            ViewController.showView(rl_banned_container);
            uphv_header.setBanned(true);
            // check if my company or not
            if(isMyCompany(owner_id))
            {
                String ban_status = companyModel.getBan_status();
                // banned my company
                // check ban type
                tv_banned_title.setText(R.string.str_my_company_banned);
                // A ban_status of "updated" labels the button edit-and-repeal and any other value
                // labels it view. For the creator both labels lead to the profile in onClick.
                if(ban_status.equals("updated"))
                    bt_quit.setText(R.string.str_edit_and_repeal);
                else
                    bt_quit.setText(R.string.str_view);
            }
            else
            {
                // banned my associated company
                tv_banned_title.setText(R.string.str_associated_company_banned);
                // Non-creators get a leave button, which onClick turns into a quit request.
                bt_quit.setText(R.string.str_leave_company);
            }
        }
        else
        {
            // hide container
            ViewController.hideView(rl_banned_container);
            // Reset explicitly, so a row recycled from a banned company does not keep the banned
            // header.
            uphv_header.setBanned(false);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private boolean isMyCompany(String companyOwnerId)
    {
        // Compares as text: the current user id goes through String.valueOf and is matched against
        // the creator id, so a null creator id never matches.
        return String.valueOf(CurrentSession.getCurrentRestUserId()).equals(companyOwnerId);
    }

    @Override
    protected void setListeners()
    {
        super.setListeners();
        // Only the card and the banner button get listeners from this class.
        ViewController.setListener(cv_root, this);
        ViewController.setListener(bt_quit,this);
    }

    private void goToCompanyProfile(CompaniesModel companiesModel)
    {
        if(companiesModel != null)
            DetailActivityNoCollapsing.openWithFragment(activity, FragmentCompanyProfile.class.getName(), FragmentCompanyProfile.makeArguments(companiesModel.getId()), true);
    }

    @Override
    public void onClick(View v)
    {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        CompaniesModel model = getModel();
        if(model == null)
        {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        switch(v.getId())
        {
            case R.id.cv_root:
                // Banned companies ignore card taps, which leaves the banner button as the only
                // action for them.
                if(!model.isBanned())
                    goToCompanyProfile(model);
                break;
            case R.id.bt_quit:
                if(isMyCompany(model.getCreator_id()))
                    goToCompanyProfile(model);
                else
                    MemberRequests.quitCompany(activity,this,model);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onSuccess(String TAG, Object requestModel, JSONArray response)
    {
        // A "TAG_QUIT_COMPANY" success removes the row of the company that was quit and then
        // refreshes the whole list.
        if("modify_profile".equals(TAG))
            activity.onBackPressed();
        else if("TAG_QUIT_COMPANY".equals(TAG))
        {
            // The rows are company view models, equal when their companies' ids match.
            int position = requestModel instanceof CompaniesModel
                    ? mAdapter.getGlobalPositionOf(new CompanyViewModel(activity, (CompaniesModel) requestModel)) : -1;
            // The match is found only when requestModel is a CompaniesModel whose id equals a
            // row's. getGlobalPositionOf gives -1 otherwise and nothing is removed, but the full
            // refresh below runs either way.
            if(position >= 0)
                mAdapter.removeItem(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(String Tag, Object requestModel, JSONObject response)
    {
        // Quitting is an object request (MemberRequests.quitCompany); its row goes as above.
        if("TAG_QUIT_COMPANY".equals(Tag))
            onSuccess(Tag, requestModel, (JSONArray) null);
    }

    @Override
    public void onSuccess(String TAG, Object requestModel, String response)
    {

    }

    @Override
    public void onError(String TAG, Object requestModel, int requestCode, VolleyError error)
    {
        // Any request error, including a failed quit, is logged and shown as a snackbar on the
        // activity's content view.
        VolleyUtils.showVolleyErrorLogAndSnack(activity, activity.findViewById(android.R.id.content), error);
    }

    /**
     * No feedback is given when the network is unavailable.
     */
    @Override
    public void onNetworkUnAvailable(String TAG, Object requestModel, boolean isPost)
    {

    }
}
