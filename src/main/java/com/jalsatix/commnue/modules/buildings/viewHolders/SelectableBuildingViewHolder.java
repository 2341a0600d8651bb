/*
 * Shows one building's name in a list row and, when the row is tapped, hands that building back as
 * an activity result and closes the current activity. findViews binds the row views and hides the
 * checkbox. setListeners sends container clicks to this holder. updateView copies the model's name
 * into the text view, and onClick wraps the model in a result Intent.
 */
package com.jalsatix.commnue.modules.buildings.viewHolders;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.BuildingModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class SelectableBuildingViewHolder extends BaseFlexibleViewHolder<BuildingModel> {

    private AppCompatTextView tv_name;
    private AppCompatCheckBox cb_check;
    private View ll_container;

    public SelectableBuildingViewHolder(View view, Activity activity, FlexibleAdapter adapter) {
        super(view, activity, adapter, false);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        ll_container = view.findViewById(R.id.ll_container);
        cb_check = (AppCompatCheckBox) view.findViewById(R.id.cb_check);
        tv_name = (AppCompatTextView) view.findViewById(R.id.tv_name);
        // The checkbox stays hidden, so the row shows only the name and a tap alone makes the
        // choice.
        ViewController.hideView(cb_check);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Clicks on the container, not the root view, reach onClick; findViews must have run first
        // so ll_container is set.
        ViewController.setListener(ll_container, this);
    }

    @Override
    public void updateView() {
        super.updateView();

        BuildingModel building = getModel();
        tv_name.setText(building.getName());
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        BuildingModel building = getModel();

        Intent data = new Intent();
        // The building is stored under the extra key "buildings" with result code 4; a receiving
        // screen has to use that same key and code to read it.
        data.putExtra("buildings", building);
        activity.setResult(4, data);
        // setResult comes before finish so the result is attached when the activity closes.
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
