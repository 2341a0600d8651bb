/*
 * Footer item that shows a loading progress row at the end of a list. Any two instances compare
 * equal, so the adapter treats every load-more item as the same single entry. Binding ignores
 * position and payloads and only asks the holder to refresh.
 */
package com.jalsatix.commnue.modules.buildings.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.viewHolders.LoadMoreViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class LoadMoreViewModel extends AbstractFlexibleItem<LoadMoreViewHolder> {

    private Activity activity;

    public LoadMoreViewModel(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean equals(Object o) {

        return o instanceof LoadMoreViewModel;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_load_more_view_progress;
    }

    @Override
    public LoadMoreViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new LoadMoreViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter);

    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LoadMoreViewHolder holder, int position, List payloads) {

        // The holder gets no model data; all display logic lives in its updateView.
        holder.updateView();
    }
}
