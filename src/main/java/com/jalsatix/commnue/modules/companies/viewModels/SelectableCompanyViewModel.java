/*
 * Company row that inflates the item_selectable_data layout rather than the company list layout
 * and binds it with FlexibleSelectCompanyViewHolder; equality still comes from the base class, by
 * company id.
 */
package com.jalsatix.commnue.modules.companies.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.CompaniesModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.companies.viewHolders.FlexibleSelectCompanyViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class SelectableCompanyViewModel extends BaseCompanyViewModel {
    public SelectableCompanyViewModel(Activity activity, CompaniesModel companiesModel) {
        super(activity, companiesModel);
    }

    @Override
    protected FlexibleSelectCompanyViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new FlexibleSelectCompanyViewHolder(
                inflater.inflate(getLayoutRes(), parent, false),
                activity,
                adapter
        );
    }

    @Override
    public int getLayoutRes() {
        // The holder is built on the view inflated from this id, so a different layout must still
        // contain what FlexibleSelectCompanyViewHolder expects.
        return R.layout.item_selectable_data;
    }
}
