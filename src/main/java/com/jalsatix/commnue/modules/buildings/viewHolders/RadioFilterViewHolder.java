/*
 * Renders a CommunitiesFilter as a RadioGroup with one inflated button per filter item, rebuilding
 * all buttons on every bind. Selection state lives in the items, not in the buttons: a tap marks
 * only the tapped item as selected, refreshes the whole outer adapter and notifies the listener.
 * On the following bind, each button's checked state is read back from item.isSelected.
 */
package com.jalsatix.commnue.modules.buildings.viewHolders;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.OnFilterChangedListener;
import com.jalsatix.commnue.modules.buildings.models.CommunitiesFilter;
import com.jalsatix.commnue.modules.buildings.models.CommunitiesFilterItem;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;
import com.jalsatix.commnue.utils.CollectionUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class RadioFilterViewHolder extends BaseFlexibleViewHolder<CommunitiesFilter> implements View.OnClickListener {

    private RadioGroup radioGroup;
    /**
     * Mirrors the buttons currently in radioGroup and is cleared and refilled with it on every
     * bind.
     */
    private final List<RadioButton> radioButtons = new ArrayList<>();
    private LayoutInflater layoutInflater;

    /**
     * May be null; taps then update the model and refresh the adapter without notifying anyone.
     */
    private OnFilterChangedListener filterChangedListener;

    public RadioFilterViewHolder(View itemView, Activity activity, FlexibleAdapter adapter, OnFilterChangedListener filterChangedListener) {
        super(itemView, activity, adapter, false);
        layoutInflater = LayoutInflater.from(activity);
        this.filterChangedListener = filterChangedListener;
    }

    @Override protected void findViews(View rootView) {
        super.findViews(rootView);

        radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
    }

    @Override protected void setListeners() {
        rootView.setOnClickListener(this);
    }

    @Override public void updateView() {
        CommunitiesFilter model = getModel();
        // A null model goes through updateRadioGroup with null, which empties the group.
        if (model == null) {
            updateRadioGroup(null);
        } else {
            updateRadioGroup(model.getItems());
        }
    }

    @Override public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);

        // Row clicks get only the base handling; the selection logic sits on each radio button.
        int viewId = v.getId();

        NBSEventTraceEngine.onClickEventExit();
    }

    private void updateRadioGroup(final List<CommunitiesFilterItem> filterItems) {
        // Old buttons are removed first because every bind inflates new ones; without this, a
        // recycled row would pile up buttons from earlier filters.
        radioGroup.removeAllViews();
        radioButtons.clear();

        if (CollectionUtils.isEmpty(filterItems)) {
            return;
        }

        for (int i = 0; i < filterItems.size(); i++) {
            final CommunitiesFilterItem item = filterItems.get(i);
            // Inflated with radioGroup as parent for layout params but not attached; addView below
            // does the attaching.
            View buttonView = layoutInflater.inflate(R.layout.item_radio_filter_button, radioGroup, false);
            RadioButton radioButton = (RadioButton) buttonView.findViewById(R.id.radioButton);
            radioButton.setText(item.getName());
            // Each button carries its filter group and its item as view tags keyed by resource
            // ids, so code holding only the button can tell which option it stands for.
            radioButton.setTag(R.id.sb_filter_group, getModel());
            radioButton.setTag(R.id.sb_filter_item, item);
            // The checked state comes from the model, not from the RadioGroup's own state.
            radioButton.setChecked(item.isSelected());
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every item in this filter is deselected before the tapped one is selected,
                    // so exactly one stays selected. For example, tapping the third of four
                    // options leaves only that item true.
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // deselect all items
                    for (int i = 0; i < filterItems.size(); i++) {
                        CommunitiesFilterItem tmpItem = filterItems.get(i);
                        tmpItem.setSelected(false);
                    }
                    item.setSelected(true);
                    // This rebinds every row, so updateRadioGroup rebuilds the buttons with
                    // checked states taken from the updated items.
                    mAdapter.notifyDataSetChanged();

                    // notify
                    if (filterChangedListener != null) {
                        filterChangedListener.onFilterChanged();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            radioButtons.add(radioButton);
            radioGroup.addView(buttonView);
        }
    }
}
