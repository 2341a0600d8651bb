/*
 * A list view holder for a SandboxMenu that adds no views or behavior of its own; it passes the
 * caller's arguments, including the sticky-header flag, straight to the base holder.
 */
package com.jalsatix.commnue.modules.user.ViewHolders;

import android.app.Activity;
import android.view.View;

import com.jalsatix.commnue.modules.menus.models.SandboxMenu;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MainProfileIconViewHolder extends BaseFlexibleViewHolder<SandboxMenu> {

    public MainProfileIconViewHolder(View itemView, Activity activity, FlexibleAdapter adapter, boolean stickyHeader) {
        super(itemView, activity, adapter, stickyHeader);
    }
}
