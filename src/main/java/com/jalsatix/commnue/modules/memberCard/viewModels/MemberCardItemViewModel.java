/*
 * List item for a single member card. It inflates the card row layout and wraps the result in a
 * MemberCardInfoItemViewHolder. Equality comes from the base class and uses the card id.
 */
package com.jalsatix.commnue.modules.memberCard.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.memberCard.models.MemberCardInfoModel;
import com.jalsatix.commnue.modules.memberCard.viewHolders.MemberCardInfoItemViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MemberCardItemViewModel extends BaseMemberCardItemViewModel<MemberCardInfoItemViewHolder> {
    public MemberCardItemViewModel(Activity activity, MemberCardInfoModel item) {
        super(activity, item);
    }

    @Override
    protected MemberCardInfoItemViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the list attaches the row to the parent itself.
        return new MemberCardInfoItemViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_member_card_info;
    }
}
