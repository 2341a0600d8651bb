/*
 * Company list-item model that hands the activity and record to the base view model; subclasses
 * choose the holder and layout.
 */
package com.jalsatix.commnue.modules.companies.viewModels;

import android.app.Activity;

import com.caltevan.models.CompaniesModel;
import com.jalsatix.commnue.modules.companies.viewHolders.BaseCompanyViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

public abstract class BaseCompanyViewModel extends BaseViewModel<BaseCompanyViewHolder,CompaniesModel> {

    public BaseCompanyViewModel(Activity activity, CompaniesModel companiesModel) {
        super(activity, companiesModel);
    }

    @Override
    public boolean equals(Object inObject) {
        if (inObject instanceof BaseCompanyViewModel) {
            if (item == null) {
                return false;
            }
            CompaniesModel rightBuildingModel = ((BaseCompanyViewModel) inObject).item;
            if (rightBuildingModel != null) {
                // Equality rests only on the record id, so a fresh model wrapping reloaded id 5
                // matches an old one wrapping id 5; a null record on either side is never equal,
                // even to itself.
                return item.getId() == rightBuildingModel.getId();

            }
        }
        return false;
    }
}
