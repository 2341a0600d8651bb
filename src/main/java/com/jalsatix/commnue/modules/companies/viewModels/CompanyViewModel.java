/*
 * Plain company row: inflates the shared companies list-item layout and binds it through a
 * CompanyViewHolder, which also receives the activity and adapter.
 */
package com.jalsatix.commnue.modules.companies.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.CompaniesModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.companies.viewHolders.CompanyViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class CompanyViewModel extends BaseCompanyViewModel{

    public CompanyViewModel(Activity activity, CompaniesModel companiesModel) {
        super(activity, companiesModel);
    }

    @Override
    protected CompanyViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToRoot false because the recycler attaches the row itself; the id
        // comes from getLayoutRes so both stay in step.
        return new CompanyViewHolder(
                inflater.inflate(getLayoutRes(), parent, false),activity,adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.companies_list_item_view;
    }
}
