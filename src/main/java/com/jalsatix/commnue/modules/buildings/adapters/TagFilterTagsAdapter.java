package com.jalsatix.commnue.modules.buildings.adapters;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

/**
 * Adapter class that is used to populate filter tag list in the filter on the screen.
 */

public class TagFilterTagsAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

    /*
  * Constructor for the adapter
  *
  * @param Object, context that will be used by the adapter
  * @param List, tag list that will be showed by the adapter
  * @return TagFilterTagsAdapter
  *
  * */
    public TagFilterTagsAdapter(Activity context, List<AbstractFlexibleItem> buildingTags) {
        super(buildingTags, context);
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
        return position;
    }
}
