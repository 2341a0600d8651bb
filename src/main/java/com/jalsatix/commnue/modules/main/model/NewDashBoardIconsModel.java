package com.jalsatix.commnue.modules.main.model;

import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemKey;
import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemType;

/**
 * One entry of the dashboard's icon row. It holds the same data as NewDashBoardElectronicModel, so
 * it is that class under the name the icon row uses.
 */
public class NewDashBoardIconsModel extends NewDashBoardElectronicModel {

    public NewDashBoardIconsModel(SandboxMenuItemKey key, SandboxMenuItemType type, int imaid, String name) {
        super(key, type, imaid, name);
    }
}
