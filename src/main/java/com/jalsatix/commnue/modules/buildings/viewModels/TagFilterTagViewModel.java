/*
 * Represents one tag inside a tag filter group as a list row. It keeps two callbacks, the
 * filter-change listener and an OnAllItemsPressed handler declared in TagFilterViewModel. It
 * passes both to each view holder it creates, so a press on a tag can reach the filter owner and
 * the handler. Rows are matched by the tag item's id.
 */
package com.jalsatix.commnue.modules.buildings.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.OnFilterChangedListener;
import com.jalsatix.commnue.modules.buildings.models.CommunitiesFilterItem;
import com.jalsatix.commnue.modules.buildings.viewHolders.TagFilterTagViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class TagFilterTagViewModel extends BaseViewModel<TagFilterTagViewHolder, CommunitiesFilterItem> {

    private OnFilterChangedListener filterChangedListener;
    /**
     * Supplies onAllItemsPressed and onOtherItemPressed(disableAll) to the holder; this model
     * never calls it itself.
     */
    private TagFilterViewModel.OnAllItemsPressed onAllItemsPressed;

    public TagFilterTagViewModel(Activity activity,
                                 CommunitiesFilterItem item,
                                 OnFilterChangedListener filterChangedListener,
                                 TagFilterViewModel.OnAllItemsPressed onAllItemsPressed) {
        super(activity, item);
        this.filterChangedListener = filterChangedListener;
        this.onAllItemsPressed = onAllItemsPressed;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if(o instanceof TagFilterTagViewModel && item != null) {
            CommunitiesFilterItem rightItem = ((TagFilterTagViewModel) o).item;
            if(rightItem != null)
                result = item.getId() == rightItem.getId();
        }

        return result;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_tag_filter_tag;
    }

    @Override
    protected TagFilterTagViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new TagFilterTagViewHolder(
                inflater.inflate(getLayoutRes(), parent, false),
                activity,
                adapter,
                filterChangedListener,
                onAllItemsPressed
        );
    }
}
