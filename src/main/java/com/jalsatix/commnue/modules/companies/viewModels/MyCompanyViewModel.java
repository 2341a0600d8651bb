/*
 * Company row that uses the same list-item layout as CompanyViewModel but binds through
 * MyCompanyViewHolder, so only the holder's handling differs between the two row types.
 */
package com.jalsatix.commnue.modules.companies.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.CompaniesModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.companies.viewHolders.MyCompanyViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MyCompanyViewModel extends BaseCompanyViewModel {
    public MyCompanyViewModel(Activity activity, CompaniesModel companiesModel) {
        super(activity, companiesModel);
    }

    @Override
    protected MyCompanyViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new MyCompanyViewHolder(
                inflater.inflate(getLayoutRes(), parent, false),
                activity,
                adapter
        );
    }

    @Override
    public int getLayoutRes() {
        // Same layout resource as CompanyViewModel; changing it here affects only this row type.
        return R.layout.companies_list_item_view;
    }
}
