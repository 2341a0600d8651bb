/*
 * A company card for the user's own companies, identical to CompanyViewHolder except that the
 * my-company badge is shown. It depends on running after super.updateView(), which first passes
 * false for the badge, so the true set here is what stays.
 */
package com.jalsatix.commnue.modules.companies.viewHolders;

import android.app.Activity;
import android.view.View;

import com.caltevan.models.CompaniesModel;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MyCompanyViewHolder extends CompanyViewHolder implements View.OnClickListener, NetworkResponseInterface
{
    public MyCompanyViewHolder(View itemView, Activity activity, FlexibleAdapter mAdapter)
    {
        super(itemView, activity, mAdapter);
    }
    @Override
    public void updateView()
    {
        super.updateView();
        CompaniesModel companyModel = getModel();
        // My Company Badge
        String owner_id = companyModel.getCreator_id();
        uphv_header.showMyCompanyBadge(true, owner_id);
    }
}
