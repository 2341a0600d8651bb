/*
 * Serves as the shared base for list rows whose data is a single SandboxMenuItem. It keeps the
 * MainMenu passed in so subclasses can hand it to the view holders they build. Equality is defined
 * by the item's key name, so two rows showing the same menu entry are treated as the same row.
 */
package com.jalsatix.commnue.modules.menus.main.viewModels;

import android.app.Activity;
import android.text.TextUtils;

import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

public abstract class BaseSandboxMenuItemViewModel<VH extends BaseFlexibleViewHolder> extends BaseViewModel<VH, SandboxMenuItem> {
    /**
     * Set once in the constructor and read by subclasses when they create their view holders.
     */
    protected MainMenu mainMenu;
    public BaseSandboxMenuItemViewModel(Activity activity, SandboxMenuItem item, MainMenu mainMenu) {
        super(activity, item);
        this.mainMenu = mainMenu;
    }

    @Override
    public boolean equals(Object inObject) {
        // Gives false when either view model has no item, so two item-less rows never match. The
        // match accepts any subclass of this base.
        if (inObject instanceof BaseSandboxMenuItemViewModel && item != null) {
            BaseSandboxMenuItemViewModel inViewModel = (BaseSandboxMenuItemViewModel) inObject;
            SandboxMenuItem inItem = (SandboxMenuItem) inViewModel.item;
            if (inItem != null) {
                // TextUtils.equals treats two null key names as equal. So two items whose key was
                // never set still match each other.
                return TextUtils.equals(item.getKeyName(), inItem.getKeyName());
            }
        }
        return false;
    }
}
