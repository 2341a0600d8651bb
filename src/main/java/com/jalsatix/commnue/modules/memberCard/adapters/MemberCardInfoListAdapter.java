/*
 * Adapts a list of flexible items for a list view and reports each item's position as its ID, so
 * an item's ID changes whenever items before it are added or removed.
 */
package com.jalsatix.commnue.modules.memberCard.adapters;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class MemberCardInfoListAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

    public MemberCardInfoListAdapter(Activity activity, List<AbstractFlexibleItem> items) {
        super(items, activity);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
