/*
 * Represents a whole tag filter group (a CommunitiesFilter) as one list row. It names the row
 * layout, builds a TagFilterViewHolder with the activity, adapter and filter-change listener, and
 * matches rows by filter name. It also declares OnAllItemsPressed, the callback that
 * TagFilterTagViewModel hands to each tag's holder.
 */
package com.jalsatix.commnue.modules.buildings.viewModels;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.OnFilterChangedListener;
import com.jalsatix.commnue.modules.buildings.models.CommunitiesFilter;
import com.jalsatix.commnue.modules.buildings.viewHolders.TagFilterViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class TagFilterViewModel extends BaseViewModel<TagFilterViewHolder, CommunitiesFilter> {

    private OnFilterChangedListener filterChangedListener;

    public TagFilterViewModel(Activity activity, CommunitiesFilter item, OnFilterChangedListener filterChangedListener) {
        super(activity, item);
        this.filterChangedListener = filterChangedListener;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if(o instanceof TagFilterViewModel && item != null) {
            CommunitiesFilter rightItem = ((TagFilterViewModel) o).item;
            if(rightItem != null) {
                result = TextUtils.equals(item.getName(), rightItem.getName());
            }
        }

        return result;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_tag_filter;
    }

    @Override
    protected TagFilterViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new TagFilterViewHolder(
                inflater.inflate(getLayoutRes(), parent, false),
                activity,
                adapter,
                filterChangedListener
        );
    }

    /**
     * This model does not pass the callback to its own holder. It reaches the per-tag holders only
     * through TagFilterTagViewModel.
     */
    public interface OnAllItemsPressed {
        void onAllItemsPressed();
        void onOtherItemPressed(boolean disableAll);
    }
}
