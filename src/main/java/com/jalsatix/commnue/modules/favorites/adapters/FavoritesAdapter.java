/*
 * Holds the flexible items for the favorites lists; getItemId returns the position, so an item's
 * id changes when items before it are inserted or removed.
 */
package com.jalsatix.commnue.modules.favorites.adapters;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class FavoritesAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

    public FavoritesAdapter(Activity activity, List<AbstractFlexibleItem> dataSet) {
        super(dataSet, activity);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
