/*
 * List item for the default member card entry. It inflates its own row layout and wraps the result
 * in a DefaultMemberCardInfoItemViewHolder.
 */
package com.jalsatix.commnue.modules.memberCard.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.memberCard.models.MemberCardInfoModel;
import com.jalsatix.commnue.modules.memberCard.viewHolders.DefaultMemberCardInfoItemViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class DefaultMemberCardItemViewModel extends BaseMemberCardItemViewModel<DefaultMemberCardInfoItemViewHolder> {
    public DefaultMemberCardItemViewModel(Activity activity, MemberCardInfoModel item) {
        super(activity, item);
    }

    @Override
    protected DefaultMemberCardInfoItemViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the list attaches the row to the parent itself. Sticky
        // header support is turned off for this row.
        return new DefaultMemberCardInfoItemViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter,false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_default_member_card_info;
    }
}
