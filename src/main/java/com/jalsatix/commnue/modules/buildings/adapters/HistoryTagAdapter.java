package com.jalsatix.commnue.modules.buildings.adapters;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

/**
 * Adapter class that is used to populate building tag history list on the screen.
 */

public class HistoryTagAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

    /*
   * Constructor for the adapter
   *
   * @param Object, context that will be used by the adapter
   * @param List, tag history list that will be showed by the adapter
   * @return HistoryTagAdapter
   *
   * */
    public HistoryTagAdapter(Activity context, List<AbstractFlexibleItem> tags) {
        // The activity goes in as FlexibleAdapter's listeners argument, so any listener interfaces
        // it implements are attached.
        super(tags, context);
    }

    /*
  * Is used in order to get the item id, which is the item position.
  *
  * @param int, position of the item
  * @return long
  *
  * */
    @Override
    public long getItemId(int position) {
        // Ids move with positions, so they do not stay with a history tag across inserts or
        // removals.
        return position;
    }
}
