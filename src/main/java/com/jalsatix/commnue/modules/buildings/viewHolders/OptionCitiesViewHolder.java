/*
 * Shows a city name in a list row and, when tapped, returns the row's CityModel to the activity
 * that started this screen, then closes it. The stickyHeader flag from the constructor is passed
 * unchanged to the base holder.
 */
package com.jalsatix.commnue.modules.buildings.viewHolders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.CityModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class OptionCitiesViewHolder extends BaseFlexibleViewHolder<CityModel> {
    private View root_view;
    private TextView tv_city_name;

    public OptionCitiesViewHolder(View itemView, Activity activity, FlexibleAdapter adapter, boolean stickyHeader) {
        super(itemView, activity, adapter, stickyHeader);
    }

    @Override protected void findViews(View rootView) {
        super.findViews(rootView);
        // The root view is kept so that setListeners can attach this holder to it.
        root_view = rootView;
        tv_city_name = (TextView) rootView.findViewById(R.id.tv_city_name);
    }

    @Override protected void setListeners() {
        super.setListeners();
        ViewController.setListener(root_view, this);
    }

    @Override public void updateView() {
        super.updateView();

        CityModel model = getModel();

        // String.valueOf shows a null city name as the text "null".
        tv_city_name.setText(String.valueOf(model.getName()));

    }

    @Override public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);

        CityModel model = getModel();
        Intent intent = new Intent();
        // The caller must read the result under the "city" extra key and check result code 5; a
        // different key or code on either side would lose the chosen city.
        intent.putExtra("city", model);
        //设置放回码
        activity.setResult(5, intent);
        //关闭掉这个Activity
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
