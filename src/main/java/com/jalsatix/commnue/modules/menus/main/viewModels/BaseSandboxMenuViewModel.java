/*
 * Serves as the shared base for rows whose data is a whole SandboxMenu section rather than one
 * entry. It stores the MainMenu for subclasses to pass to their view holders. Equality is by the
 * menu's numeric id.
 */
package com.jalsatix.commnue.modules.menus.main.viewModels;

import android.app.Activity;

import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.models.SandboxMenu;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

public abstract class BaseSandboxMenuViewModel<VH extends BaseFlexibleViewHolder> extends BaseViewModel<VH, SandboxMenu> {
    /**
     * Assigned in the constructor and read by subclasses in makeViewHolder.
     */
    protected MainMenu mainMenu;
    public BaseSandboxMenuViewModel(Activity activity, SandboxMenu item, MainMenu mainMenu) {
        super(activity, item);
        this.mainMenu = mainMenu;
    }

    @Override
    public boolean equals(Object inObject) {
        // A null item on either side gives false. Otherwise only the int ids are compared.
        if (inObject instanceof BaseSandboxMenuViewModel && item != null) {
            BaseSandboxMenuViewModel inViewModel = (BaseSandboxMenuViewModel) inObject;
            SandboxMenu inItem = (SandboxMenu) inViewModel.item;
            if (inItem != null) {
                // Ids default to 0, so two menus whose id was never set compare equal. For
                // example, a fresh MainMenuHeaderModel matches any other section with id 0.
                return item.getId() == inItem.getId();
            }
        }
        return false;
    }
}
