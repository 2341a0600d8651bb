/*
 * Base class for bean record list items, each wrapping one BeansRecordModel. Two items count as
 * equal when both wrap a record and the records' ids compare equal with ==. Because the check is
 * against this base class, an earn item and a use item with the same id also compare equal.
 */
package com.jalsatix.commnue.modules.redBeans.viewModels;

import android.app.Activity;

import com.jalsatix.commnue.modules.redBeans.model.BeansRecordModel;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

public abstract class BaseBeansRecordItemViewModel<VH extends BaseFlexibleViewHolder>
        extends BaseViewModel<VH, BeansRecordModel> {
    public BaseBeansRecordItemViewModel(Activity activity, BeansRecordModel item) {
        super(activity, item);
    }

    @Override
    public boolean equals(Object o) {
        boolean res = false;
        // An item with no record is never equal to anything, not even to itself.
        if (o instanceof BaseBeansRecordItemViewModel && item != null) {
            BeansRecordModel rightItem = (BeansRecordModel) ((BaseBeansRecordItemViewModel)o).item;
            if (rightItem != null)
                res = item.getId() == rightItem.getId();
        }
        return res;
    }
}
