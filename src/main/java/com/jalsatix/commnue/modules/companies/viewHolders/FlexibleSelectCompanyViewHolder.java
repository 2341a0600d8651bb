/*
 * Binds one row of a company picker: the company's name and a checkbox that mirrors the model's
 * selected flag. Tapping either the row or the checkbox ends the picking activity and returns the
 * bound CompaniesModel under the "company" extra with result code 2.
 */
package com.jalsatix.commnue.modules.companies.viewHolders;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.CompaniesModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class FlexibleSelectCompanyViewHolder extends BaseCompanyViewHolder implements View.OnClickListener
{
    private ViewGroup ll_container;
    private AppCompatTextView tv_name;
    private AppCompatCheckBox cb_check;
    public FlexibleSelectCompanyViewHolder(View itemView, Activity activity, FlexibleAdapter adapter)
    {
        super(itemView, activity,adapter);
    }

    @Override
    protected void findViews(View itemView)
    {
        super.findViews(itemView);
        ll_container = (ViewGroup) itemView.findViewById(R.id.ll_container);
        tv_name = (AppCompatTextView) itemView.findViewById(R.id.tv_name);
        cb_check = (AppCompatCheckBox) itemView.findViewById(R.id.cb_check);
    }

    @Override
    public void updateView()
    {
        super.updateView();
        CompaniesModel model = getModel();
        if(model != null)
        {
            ViewController.setText(tv_name, model.getName());
            // The checkbox is set in both directions, so a recycled row never keeps an earlier
            // check.
            if (model.isSelected())
                cb_check.setChecked(true);
            else
                cb_check.setChecked(false);
        }
    }

    @Override
    protected void setListeners()
    {
        super.setListeners();
        ViewController.setListener(ll_container, this);
        // Both views share one handler, so a checkbox tap ends the pick exactly as a row tap does.
        ViewController.setListener(cb_check, this);
    }

    @Override
    public void onClick(View v)
    {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.ll_container:
            case R.id.cb_check:
                Intent intent = new Intent();
                // This putExtra call only compiles through the Parcelable or Serializable
                // overload, so CompaniesModel must stay one of those.
                intent.putExtra("company", getModel());
                // The caller's onActivityResult must test for 2, not RESULT_OK (-1).
                activity.setResult(2, intent);
                activity.finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
