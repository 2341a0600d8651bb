/*
 * Feeds announcement view models to FlexibleAdapter, with each row's id taken from its
 * announcement.
 */
package com.jalsatix.commnue.modules.announcements.adapters;

import android.support.annotation.NonNull;

import com.jalsatix.commnue.modules.announcements.viewModels.AnnouncementViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class AnnouncementsAdapter extends FlexibleAdapter<AnnouncementViewModel> {

    public AnnouncementsAdapter(@NonNull List<AnnouncementViewModel> items) {
        super(items);
    }

    /**
     * Example: an item wrapping announcement id 42 reports 42, and one with no announcement
     * reports -1.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).getItemId();
    }
}
