/*
 * A raw, untyped holder for a load-more row that adds nothing to the base holder; it declares
 * View.OnClickListener but leaves onClick and view binding to the superclass.
 */
package com.jalsatix.commnue.modules.buildings.viewHolders;

import android.app.Activity;
import android.view.View;

import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class LoadMoreViewHolder extends BaseFlexibleViewHolder implements View.OnClickListener {
    public LoadMoreViewHolder(View itemView, Activity activity, FlexibleAdapter adapter) {
        super(itemView, activity, adapter, false);
    }

    @Override protected void findViews(View rootView) {
        super.findViews(rootView);
    }
}
