/*
 * Mutable record that pairs a menu item key and type with an integer and a display name. The
 * constructor fills all four fields, and each getter and setter pair reads or replaces one of them
 * without any checks, so null values are stored as given.
 */
package com.jalsatix.commnue.modules.main.model;

import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemKey;
import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemType;

public class NewDashBoardElectronicModel {

    /**
     * The key and type fields carry an m prefix but are read through getKey and getType, while
     * imaid and name have accessors that match their field names.
     */
    private SandboxMenuItemKey mKey;
    private SandboxMenuItemType mType;
    private int imaid;
    private String name;

    public NewDashBoardElectronicModel(SandboxMenuItemKey key, SandboxMenuItemType type, int imaid, String name) {
        mKey = key;
        mType = type;
        this.imaid = imaid;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SandboxMenuItemKey getKey() {
        return mKey;
    }

    public void setKey(SandboxMenuItemKey key) {
        mKey = key;
    }

    public SandboxMenuItemType getType() {
        return mType;
    }

    public void setType(SandboxMenuItemType type) {
        mType = type;
    }

    public int getImaid() {
        return imaid;
    }

    public void setImaid(int imaid) {
        this.imaid = imaid;
    }
}
