/*
 * Binds one BasicInfoModel row: a name and a checkbox that mirrors the model's checked flag. A tap
 * on the row container or on the checkbox itself goes to onClick. onClick flips the model's flag
 * and forces the checkbox to match it, so the model stays the source of truth that updateView and
 * updateCheckableList read.
 */
package com.jalsatix.commnue.modules.profile.viewHolders;

import android.app.Activity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.BasicInfoModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class BasicInfoViewHolder extends BaseFlexibleViewHolder<BasicInfoModel> {
    // -------------------------------------------------------------------------------------------
    // region Variables
    // -------------------------------------------------------------------------------------------
    private View ll_container;
    private AppCompatCheckBox cb_check;
    private AppCompatTextView tv_name;

    // endregion
    // -------------------------------------------------------------------------------------------
    // region Life cycle
    // -------------------------------------------------------------------------------------------
    public BasicInfoViewHolder(View itemView, Activity activity, FlexibleAdapter adapter) {
        super(itemView, activity, adapter, false);
    }
    // endregion

    // -------------------------------------------------------------------------------------------
    // region Accessors
    @Override
    protected void findViews(View view) {
        super.findViews(view);

        ll_container = view.findViewById(R.id.ll_container);
        cb_check = (AppCompatCheckBox) view.findViewById(R.id.cb_check);
        tv_name = (AppCompatTextView) view.findViewById(R.id.tv_name);

        // The checkbox gets its own click listener here, while the row container is wired in
        // setListeners; both routes end in onClick.
        cb_check.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        super.updateView();

        BasicInfoModel item = getModel();

        tv_name.setText(item.getName());

        // Both states are set explicitly because holders are reused for different rows, and a
        // reused checkbox could otherwise keep the previous row's state.
        if(item.isChecked())
            cb_check.setChecked(true);
        else
            cb_check.setChecked(false);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        ViewController.setListener(ll_container, this);
    }

    // endregion


    // -------------------------------------------------------------------------------------------
    // region Overrides
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);

        BasicInfoModel item = getModel();

        // When the checkbox itself is tapped, CompoundButton has already toggled it before onClick
        // runs, so its state is set from the model's flag rather than toggled again. This keeps
        // checkbox and model in step for both tap targets.
        if(item.isChecked()){
            cb_check.setChecked(false);
            item.setIsChecked(false);
        } else{
            cb_check.setChecked(true);
            item.setIsChecked(true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    // endregion
}
