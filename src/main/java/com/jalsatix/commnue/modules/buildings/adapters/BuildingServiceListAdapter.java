package com.jalsatix.commnue.modules.buildings.adapters;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

/**
 * Adapter class that is used to populate building service list on the screen.
 */

public class BuildingServiceListAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

    /*
   * Constructor for the adapter
   *
   * @param Object, context that will be used by the adapter
   * @param List, service list that will be showed by the adapter
   * @return BuildingServiceListAdapter
   *
   * */
    public BuildingServiceListAdapter(Activity context, List<AbstractFlexibleItem> buildingServices) {
        // The activity is FlexibleAdapter's listeners argument, so any listener interfaces it
        // implements get attached to this adapter.
        super(buildingServices, context);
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
        // Ids move with positions, so a service's id changes when items before it are inserted or
        // removed.
        return position;
    }
}
