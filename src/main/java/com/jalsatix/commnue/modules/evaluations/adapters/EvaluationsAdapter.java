/*
 * Flexible adapter that holds the rows of an evaluation list, built over a list that the caller
 * supplies.
 */
package com.jalsatix.commnue.modules.evaluations.adapters;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class EvaluationsAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

    public EvaluationsAdapter(Activity act, List<AbstractFlexibleItem> items) {
        super(items, act);
    }

    /**
     * Uses the position as the item id, so ids follow list order rather than the evaluations
     * themselves.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
