/*
 * Wraps one BasicInfoModel as a FlexibleAdapter list item. It inflates the item_selectable_data
 * layout into a BasicInfoViewHolder, and two items count as equal when their model ids match.
 */
package com.jalsatix.commnue.modules.profile.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.BasicInfoModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.profile.viewHolders.BasicInfoViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class BasicInfoViewModel extends BaseViewModel<BasicInfoViewHolder, BasicInfoModel> {

    public BasicInfoViewModel(Activity activity, BasicInfoModel data) {
        super(activity, data);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BasicInfoViewModel) {
            BasicInfoViewModel inItem = (BasicInfoViewModel) o;
            // Equality rests only on getItemId, so two view models that both hold a null model
            // report -1 and count as equal.
            return this.getItemId() == inItem.getItemId();
        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_selectable_data;
    }

    @Override
    protected BasicInfoViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new BasicInfoViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter);
    }

    public int getItemId(){
        // A null model yields -1 instead of throwing.
        return item == null ? -1 : item.getId();
    }
}
