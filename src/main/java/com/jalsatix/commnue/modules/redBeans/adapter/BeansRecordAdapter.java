/*
 * FlexibleAdapter for bean record rows that uses each row's position as its stable id.
 */
package com.jalsatix.commnue.modules.redBeans.adapter;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class BeansRecordAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

    public BeansRecordAdapter(Activity activity, List<AbstractFlexibleItem> items) {
        super(items, activity);
    }

    /**
     * An item's id therefore shifts whenever an earlier item is inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
