/*
 * Base for member card list items. It compares items by the id of their card model, so the adapter
 * treats two view models for the same card as equal, even when they are different subclasses.
 */
package com.jalsatix.commnue.modules.memberCard.viewModels;

import android.app.Activity;

import com.jalsatix.commnue.modules.memberCard.models.MemberCardInfoModel;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

public abstract class BaseMemberCardItemViewModel<VH extends BaseFlexibleViewHolder>
        extends BaseViewModel<VH, MemberCardInfoModel> {
    public BaseMemberCardItemViewModel(Activity activity, MemberCardInfoModel item) {
        super(activity, item);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        // If either side has a null item, the result is false, even when the object is compared
        // with itself.
        if ((o instanceof BaseMemberCardItemViewModel) && item != null) {
            MemberCardInfoModel rightItem = ((BaseMemberCardItemViewModel<BaseFlexibleViewHolder>) o).item;
            if (rightItem != null) {
                result = item.getId() == rightItem.getId();
            }
        }
        return result;
    }
}
