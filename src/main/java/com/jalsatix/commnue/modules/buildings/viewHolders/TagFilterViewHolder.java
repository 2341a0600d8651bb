/*
 * Shows one filter group: a title that hides when empty, and a flowing layout of tags that may
 * start with a built-in "all" tag. updateView sorts the group's items, works out whether "all"
 * should be selected (only when no real item is), and refills the tag adapter. The holder is also
 * the callback for its tags: tapping "all" clears every real item, and tapping another item keeps
 * the "all" flag in step; each case then redraws the adapter. The "all" item lives in allFilter
 * and is kept across binds, while the real items belong to the model's list.
 */
package com.jalsatix.commnue.modules.buildings.viewHolders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.OnFilterChangedListener;
import com.jalsatix.commnue.modules.buildings.adapters.TagAdapter;
import com.jalsatix.commnue.modules.buildings.models.CommunitiesFilter;
import com.jalsatix.commnue.modules.buildings.models.CommunitiesFilterItem;
import com.jalsatix.commnue.modules.buildings.parsers.ComparatorCommunitiesFilter;
import com.jalsatix.commnue.modules.buildings.viewModels.TagFilterViewModel;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;
import com.jalsatix.commnue.utils.CollectionUtils;
import com.jalsatix.commnue.widget.tag.FlowTagLayout;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@NBSInstrumented
public class TagFilterViewHolder extends BaseFlexibleViewHolder<CommunitiesFilter> implements TagFilterViewModel.OnAllItemsPressed, View.OnClickListener {

    private TextView name;

    private FlowTagLayout flowTagLayout;
    private TagAdapter adapter;
    private OnFilterChangedListener filterChangedListener;
    /**
     * Built-in item keyed "all", created on the first bind with a non-empty title and then reused;
     * it is never added to the model's item list.
     */
    private CommunitiesFilterItem allFilter;


    public TagFilterViewHolder(View view, Activity activity, FlexibleAdapter adapter,
                               OnFilterChangedListener filterChangedListener) {
        super(view, activity, adapter, false);
        this.filterChangedListener = filterChangedListener;

    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        name = (TextView) view.findViewById(R.id.name);
        flowTagLayout = (FlowTagLayout) view.findViewById(R.id.flowTagLayout);
        // The adapter gets this holder as its group callback, so tag taps reach onAllItemsPressed
        // and onOtherItemPressed.
        adapter = new TagAdapter(activity, filterChangedListener, this);
        flowTagLayout.setAdapter(adapter);

    }

    @Override
    protected void setListeners() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView() {

        // The listener is set again on every bind, so the adapter always uses this holder's
        // listener.
        adapter.setFilterChangedListener(filterChangedListener);

        CommunitiesFilter model = getModel();
        if (model == null) {
            updateName(null);
            updateTags(null);

        } else {
            updateName(model.getName());
            // Must run before updateTags, because updateViewModels reads allFilter to decide
            // whether to put it first.
            updateAllItemsTag(model.getFilterAllTitle(), model.getItems());
            updateTags(model.getItems());
        }


    }

    private void updateAllItemsTag(String title, List<CommunitiesFilterItem> items) {

        if (!TextUtils.isEmpty(title)) {
            // Name and key are set only when the item is created; later binds with another title
            // do not rename it.
            if (allFilter == null) {
                allFilter = new CommunitiesFilterItem();
                allFilter.setName(title);
                allFilter.setKey("all");
            }

            // With no selected item, or an empty or null list, "all" is selected; one selected
            // item is enough to make it unselected.
            boolean selected = true;

            for (int i = 0; i < CollectionUtils.size(items); i++) {
                CommunitiesFilterItem communitiesFilterItem = items.get(i);

                if (communitiesFilterItem.isSelected()) {
                    selected = false;
                    break;
                }
            }

            allFilter.setSelected(selected);
        } else {
            // An empty title drops the "all" tag from the list built next.
            allFilter = null;
        }
    }


    private void updateName(String name) {
        this.name.setText(name);

        if (TextUtils.isEmpty(name)) {
            this.name.setVisibility(View.GONE);
        } else {
            this.name.setVisibility(View.VISIBLE);
        }
    }

    private void updateTags(List<CommunitiesFilterItem> items) {
        updateViewModels(items);
    }

    private void updateViewModels(List<CommunitiesFilterItem> items) {

        ComparatorCommunitiesFilter comparatorCommunitiesFilter = new ComparatorCommunitiesFilter();
        if (items != null) {
            // Sorts the model's own list in place, so the new order stays in the model and later
            // index loops see it.
            Collections.sort(items, comparatorCommunitiesFilter);
        }

        List<CommunitiesFilterItem> list = null;

        // With null or empty items, the adapter is cleared.
        if (CollectionUtils.isEmpty(items)) {
            // Even when allFilter is set, no "all" tag is shown if there are no real items.
            adapter.clearAndAddAll(new ArrayList<CommunitiesFilterItem>());
        } else {
            list = new ArrayList<>();

            if (allFilter != null) {
                // "all" goes first, ahead of the sorted items.
                list.add(0, allFilter);
            }


            for (int i = 0; i < items.size(); i++) {
                CommunitiesFilterItem model = items.get(i);
                list.add(model);
            }

            adapter.clearAndAddAll(list);
        }
    }

    @Override
    public void onAllItemsPressed() {

        CommunitiesFilter model = getModel();
        // Needs a bound model; only the real items are cleared here, and the tag holder sets the
        // "all" item's own flag.
        List<CommunitiesFilterItem> items = model.getItems();

        for (int i = 0; i < CollectionUtils.size(items); i++) {
            items.get(i).setSelected(false);
        }

        // Redraws so every cleared tag shows as unselected.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOtherItemPressed(boolean selected) {

        // Selecting any real item always turns "all" off.
        if (selected && allFilter != null) {
            allFilter.setSelected(false);
            adapter.notifyDataSetChanged();

        } else {
            // On a deselect, "all" turns on only if no real item is still selected, e.g.
            // deselecting the last selected item selects "all" again.
            CommunitiesFilter model = getModel();
            List<CommunitiesFilterItem> items = model.getItems();

            selected = true;

            for (int i = 0; i < CollectionUtils.size(items); i++) {
                CommunitiesFilterItem communitiesFilterItem = items.get(i);

                if (communitiesFilterItem.isSelected()) {
                    selected = false;
                    break;
                }
            }

            if (allFilter != null) {
                allFilter.setSelected(selected);
            }

            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);

        view.getId();

        NBSEventTraceEngine.onClickEventExit();
    }
}
