package com.jalsatix.commnue.modules.buildings.adapters;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

/**
 * Adapter class that is used to populate building list on the screen.
 */

public class BuildingListAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

    /*
   * Constructor for the adapter
   *
   * @param Object, context that will be used by the adapter
   * @param List, buildings list that will be showed by the adapter
   * @return BuildingListAdapter
   *
   * */
    public BuildingListAdapter(Activity context, List<AbstractFlexibleItem> buildings) {
        // The activity goes in as FlexibleAdapter's listeners argument, so any listener interfaces
        // it implements are attached.
        super(buildings, context);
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
        // Ids move with positions, so they do not stay with an item across inserts or removals.
        return position;
    }
}
