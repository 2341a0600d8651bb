/*
 * Wraps one member as a list entry that creates a payment agent row holder and hands it the
 * listener given here. Two entries are equal when both hold a member and the member ids match, so
 * lists that compare entries treat them as the same row.
 */
package com.jalsatix.commnue.modules.paymentagent.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.MemberModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.paymentagent.viewHolders.OnPaymentAgentListener;
import com.jalsatix.commnue.modules.paymentagent.viewHolders.PaymentAgentUserItemViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class PaymentAgentUserItemViewModel extends BaseViewModel<PaymentAgentUserItemViewHolder, MemberModel>{

    private OnPaymentAgentListener onPaymentAgentListener = null;

    public PaymentAgentUserItemViewModel(Activity activity, MemberModel item, OnPaymentAgentListener paymentAgentListener) {
        super(activity, item);

        this.onPaymentAgentListener = paymentAgentListener;
    }

    @Override
    protected PaymentAgentUserItemViewHolder makeViewHolder(FlexibleAdapter flexibleAdapter, LayoutInflater inflater, ViewGroup parent) {
        // Inflated against the parent without attaching, with sticky header set to false; the
        // listener is passed straight through to the holder.
        return new PaymentAgentUserItemViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, flexibleAdapter, false, onPaymentAgentListener);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof PaymentAgentUserItemViewModel && item != null) {
            PaymentAgentUserItemViewModel inItem = (PaymentAgentUserItemViewModel) o;

            // Example: entries wrapping different member objects that both have id 7 are equal. If
            // either member is null, the result stays false.
            if (inItem.item != null)
                result = (item.getId() == (inItem.item.getId()));
        }
        return result;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_payment_agent_user;
    }
}
