/*
 * FlexibleAdapter header item. createViewHolder inflates modui1_item_beans_task_header into a
 * HeaderViewHolder, and bindViewHolder fills its two text views from fixed string resources,
 * ignoring position and payloads. The item's only state is its id string, which decides equality
 * and hashing.
 */
package com.jalsatix.commnue.modules.redBeans.viewModels;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsatix.commnue.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * Header above the ways to earn beans: a fixed title and hint. Headers are equal by id, and no
 * filter matches a header.
 */
public class HeaderTaskItemViewModel extends AbstractHeaderItem<HeaderTaskItemViewModel.HeaderViewHolder> implements IFilterable {

    private final String id;

    /**
     * The id must not be null: equals and hashCode use it.
     */
    public HeaderTaskItemViewModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object inObject) {
        // instanceof rejects null and other item types. Both equals and hashCode use only id, so
        // equal headers always hash alike.
        return inObject instanceof HeaderTaskItemViewModel && id.equals(((HeaderTaskItemViewModel) inObject).getId());
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public boolean filter(String constraint) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.modui1_item_beans_task_header;
    }

    @Override
    public HeaderViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToRoot false; the parent list attaches the row itself.
        return new HeaderViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, HeaderViewHolder holder, int position, List payloads) {
        // Text comes from resources, not from the item, so every header shows the same title and
        // hint whatever its id.
        holder.tv_task_title.setText(R.string.modui1_beans_tasks_title);
        holder.tv_task_hint.setText(R.string.modui1_beans_tasks_hint);
    }

    public static class HeaderViewHolder extends FlexibleViewHolder {
        private final TextView tv_task_title;
        private final TextView tv_task_hint;

        public HeaderViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tv_task_title = (TextView) view.findViewById(R.id.tv_task_title);
            tv_task_hint = (TextView) view.findViewById(R.id.tv_task_hint);
        }
    }
}
