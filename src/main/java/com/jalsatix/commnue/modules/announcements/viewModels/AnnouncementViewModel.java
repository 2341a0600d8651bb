/*
 * Wraps an AnnouncementModel as a list item: it names the row layout, inflates that layout into an
 * AnnouncementViewHolder, and exposes the announcement id used both for equality and for the
 * adapter's row ids.
 */
package com.jalsatix.commnue.modules.announcements.viewModels;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.AnnouncementModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.announcements.viewHolders.AnnouncementViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class AnnouncementViewModel extends BaseViewModel<AnnouncementViewHolder, AnnouncementModel> {

    public AnnouncementViewModel(Activity activity, AnnouncementModel item) {
        super(activity, item);
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on the announcement id, so two wrappers of id 7 are equal even if
        // their other fields differ, and two empty wrappers both compare as -1.
        return o instanceof AnnouncementViewModel && getItemId() == ((AnnouncementViewModel) o).getItemId();
    }

    @Override
    @LayoutRes
    public int getLayoutRes() {
        return R.layout.item_announcement;
    }

    @Override
    protected AnnouncementViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new AnnouncementViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter);
    }

    public int getItemId() {
        return item == null ? -1 : item.getId();
    }
}
