/*
 * A placeholder row that binds no data: each override only calls the BaseFlexibleViewHolder
 * version, so the row shows its inflated layout with the base class's behaviour and nothing else.
 */
package com.jalsatix.commnue.modules.dashboard.viewHolders;

import android.app.Activity;
import android.view.View;

import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class DashboardEmptyViewHolder extends BaseFlexibleViewHolder {


    public DashboardEmptyViewHolder(View view, Activity activity, FlexibleAdapter adapter) {
        super(view, activity, adapter, false);
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);

    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    public void updateView() {
        super.updateView();

    }

}
