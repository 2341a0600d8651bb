/*
 * Shows one filter option as a tappable tag whose selected look follows the item's selected flag,
 * and flips that flag on each tap. On a click, the view is updated first, then the model, then the
 * group callback, and last the filter-changed listener, so both the group and the outer screen see
 * the new state. The item keyed "all" is handled apart from the rest: tapping it leaves it
 * selected and lets the group clear the other items.
 */
package com.jalsatix.commnue.modules.buildings.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.OnFilterChangedListener;
import com.jalsatix.commnue.modules.buildings.models.CommunitiesFilterItem;
import com.jalsatix.commnue.modules.buildings.viewModels.TagFilterViewModel;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class TagFilterTagViewHolder extends BaseFlexibleViewHolder<CommunitiesFilterItem> implements View.OnClickListener {

    private TextView name;

    private OnFilterChangedListener filterChangedListener;
    /**
     * Optional group callback; when null, the "all" key gets no special handling and the group is
     * not told about taps.
     */
    private TagFilterViewModel.OnAllItemsPressed onAllItemsPressed;


    public TagFilterTagViewHolder(View view, Activity activity, FlexibleAdapter adapter,
                                  OnFilterChangedListener filterChangedListener,
                                  TagFilterViewModel.OnAllItemsPressed onAllItemsPressed) {
        super(view, activity, adapter, false);
        this.filterChangedListener = filterChangedListener;
        this.onAllItemsPressed = onAllItemsPressed;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        name = (TextView) view.findViewById(R.id.name);
    }

    @Override
    protected void setListeners() {
        // The whole tag view is the click target.
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView() {

        CommunitiesFilterItem model = getModel();
        // A null model shows empty text and an unselected state, so a reused view keeps no old
        // tag.
        if (model == null) {
            updateName(null);
            updateSelected(false);
        } else {
            updateName(model.getName());
            updateSelected(model.isSelected());
        }


    }


    private void updateSelected(boolean selected) {
        rootView.setSelected(selected);
    }


    private void updateName(String name) {
        this.name.setText(name);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);

        view.getId();

        CommunitiesFilterItem model = getModel();
        // selected becomes the opposite of the model's current flag, e.g. a selected tag turns
        // false and an unselected one turns true.
        boolean selected = true;

        if (model.isSelected()) {
            selected = false;
        }

        updateSelected(selected);

        // The "all" tag's model is forced to selected even when it was already selected, so
        // tapping it twice never turns it off.
        if (onAllItemsPressed != null && "all".equals(model.getKey())) {
            onAllItemsPressed.onAllItemsPressed();
            model.setSelected(true);
        } else {
            model.setSelected(selected);
            if (onAllItemsPressed != null) {
                // The group is told the new state so it can adjust the "all" tag to match.
                onAllItemsPressed.onOtherItemPressed(selected);
            }
        }

        if (filterChangedListener != null) {
            // Fires on every tap, including the "all" tag, after the model flags are already
            // updated.
            filterChangedListener.onFilterChanged();
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
