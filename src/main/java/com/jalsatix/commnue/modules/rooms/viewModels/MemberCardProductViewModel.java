/*
 * Wraps a member card product for a FlexibleAdapter list: it inflates item_member_card_room_list
 * into a MemberCardProductItemViewHolder and treats two wrappers as equal when their products
 * share an id.
 */
package com.jalsatix.commnue.modules.rooms.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.MemberCardProductModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.rooms.viewHolders.MemberCardProductItemViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * Model wrapper for MemberCardProductModel entity class.
 */
public class MemberCardProductViewModel extends BaseProductItemViewModel<MemberCardProductItemViewHolder> {

    public MemberCardProductViewModel(Activity activity, MemberCardProductModel item) {
        super(activity, item);
    }

    @Override
    protected MemberCardProductItemViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // The row is inflated without attaching it to parent, since the adapter adds it itself;
        // the trailing false goes to the holder unchanged.
        return new MemberCardProductItemViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, false);
    }

    @Override
    public boolean equals(Object object) {
        // Anything other than a MemberCardProductViewModel never matches, and neither does a
        // wrapper whose own item is null, not even compared with itself.
        if (object instanceof MemberCardProductViewModel && item != null) {
            MemberCardProductModel memberCardProductModel = (MemberCardProductModel) ((MemberCardProductViewModel) object).item;
            // Only getId is compared, so two wrappers around distinct objects with the same id
            // count as the same row.
            return memberCardProductModel != null && item.getId() == memberCardProductModel.getId();
        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_member_card_room_list;
    }
}
