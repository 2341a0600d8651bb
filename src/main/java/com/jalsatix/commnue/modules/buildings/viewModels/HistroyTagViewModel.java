/*
 * Adapter item for one entry in the search history tags. It passes the tag click listener on to
 * the view holder it creates, so taps reach the search screen's handler, and it defines identity
 * by tag name rather than by any id.
 */
package com.jalsatix.commnue.modules.buildings.viewModels;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.fragments.OnSearchTagClickListerner;
import com.jalsatix.commnue.modules.buildings.models.SearchTagModel;
import com.jalsatix.commnue.modules.buildings.viewHolders.HistroyTagViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class HistroyTagViewModel extends BaseViewModel<HistroyTagViewHolder, SearchTagModel> {


    /**
     * Handed unchanged to every holder this item creates.
     */
    private OnSearchTagClickListerner onSearchTagClickListerner;

    public HistroyTagViewModel(Activity activity, final SearchTagModel model, final OnSearchTagClickListerner onSearchTagClickListerner) {
        super(activity, model);
        this.onSearchTagClickListerner = onSearchTagClickListerner;
    }

    @Override
    protected HistroyTagViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {

        return new HistroyTagViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, onSearchTagClickListerner);
    }

    @Override
    public boolean equals(Object o) {

        // TextUtils.equals compares the two names as text, so two items wrapping separate models
        // with the same tag name count as one entry.
        return o instanceof HistroyTagViewModel && item != null ? TextUtils.equals(getTagName(), ((HistroyTagViewModel) o).getTagName()) : false;
    }


    public String getTagName() {
        return item == null ? "" : item.getTagName();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.tag_history_item;
    }
}
