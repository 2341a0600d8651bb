/*
 * Base for company rows in a FlexibleAdapter list: it binds a CompaniesModel and passes false as
 * the fourth BaseFlexibleViewHolder constructor argument for every subclass.
 */
package com.jalsatix.commnue.modules.companies.viewHolders;

import android.app.Activity;
import android.view.View;

import com.caltevan.models.CompaniesModel;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class BaseCompanyViewHolder extends BaseFlexibleViewHolder<CompaniesModel>
{
    public BaseCompanyViewHolder(View itemView, Activity activity, FlexibleAdapter adapter)
    {
        super(itemView, activity, adapter, false);
    }
}
