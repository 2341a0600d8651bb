/*
 * A bean record list item that shows a spent-beans entry with the item_use_beans_record layout in
 * a UseBeansRecordItemViewHolder. Its equality comes from the base record item, which compares
 * record ids.
 */
package com.jalsatix.commnue.modules.redBeans.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.redBeans.model.BeansRecordModel;
import com.jalsatix.commnue.modules.redBeans.viewHolders.UseBeansRecordItemViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class UseBeansRecordItemViewModel extends BaseBeansRecordItemViewModel<UseBeansRecordItemViewHolder> {
    public UseBeansRecordItemViewModel(Activity activity, BeansRecordModel item) {
        super(activity, item);
    }

    @Override
    protected UseBeansRecordItemViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup viewGroup) {
        // The row is inflated with attachToRoot false because the adapter attaches it to the list.
        return new UseBeansRecordItemViewHolder(inflater.inflate(getLayoutRes(), viewGroup, false), activity, adapter, false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_use_beans_record;
    }
}
