/*
 * Flexible list adapter for the basic-info items that uses each item's adapter position as its id.
 */
package com.jalsatix.commnue.modules.profile.adapters;

import android.support.annotation.NonNull;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class BasicInfoAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

    public BasicInfoAdapter(@NonNull List<AbstractFlexibleItem> items) {
        super(items);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item that moves to a new position also gets a new id.
        return position;
    }
}
