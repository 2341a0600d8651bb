/*
 * Base for room list view models that fixes the wrapped item to BaseProductModel and leaves the
 * view holder type to each subclass.
 */
package com.jalsatix.commnue.modules.rooms.viewModels;

import android.app.Activity;

import com.caltevan.models.BaseProductModel;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

/**
 * Model for room view items.
 */
public abstract class BaseProductItemViewModel<VH extends BaseFlexibleViewHolder> extends BaseViewModel<VH, BaseProductModel> {

    /**
     * Passes the activity and product straight to BaseViewModel, which keeps them as the activity
     * and item fields.
     */
    public BaseProductItemViewModel(Activity activity, BaseProductModel item) {
        super(activity, item);
    }
}
