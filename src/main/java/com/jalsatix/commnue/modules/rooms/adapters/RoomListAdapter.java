/*
 * Thin FlexibleAdapter over flexible items, built with an activity; its only change is the row id.
 */
package com.jalsatix.commnue.modules.rooms.adapters;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class RoomListAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

    public RoomListAdapter(Activity activity, List<AbstractFlexibleItem> items) {
        super(items, activity);
    }

    /**
     * Ids follow position, so an item's id changes when items are inserted, removed or moved.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
