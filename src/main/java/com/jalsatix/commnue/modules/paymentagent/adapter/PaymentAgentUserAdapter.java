/*
 * Shows flexible list items for the payment-agent user list, handing the supplied activity and
 * item list to FlexibleAdapter.
 */
package com.jalsatix.commnue.modules.paymentagent.adapter;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class PaymentAgentUserAdapter extends FlexibleAdapter<AbstractFlexibleItem> {
    public PaymentAgentUserAdapter(Activity context, List<AbstractFlexibleItem> items) {
        super(items, context);
    }

    /**
     * Uses the row position as the item id, so ids change whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
