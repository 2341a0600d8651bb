/*
 * Describes one section of the main menu: an int id, a SandboxMenuType, a list of child
 * SandboxMenuItems and a single SandboxMenuItem. Types can be set directly or from a string name.
 * Unparseable names leave the type null. The view models use the id for equality.
 */
package com.jalsatix.commnue.modules.menus.models;

import com.jalsatix.commnue.modules.menus.enums.SandboxMenuType;

import java.io.Serializable;
import java.util.List;

public class SandboxMenu implements Serializable {

    /**
     * These string constants are not read anywhere in this class.
     */
    public static final String TYPE_PROFILE_TOPUP = "profile_topup";
    public static final String TYPE_ICONS = "icons";
    public static final String TYPE_LIST = "list";

    /**
     * Defaults to 0 and is the only field compared in BaseSandboxMenuViewModel.equals.
     */
    private int id;
    private SandboxMenuType type;
    private List<SandboxMenuItem> sandboxMenuItems;
    private SandboxMenuItem sandboxMenuItem;

    public SandboxMenuType getType() {
        return type;
    }

    public void setType(SandboxMenuType type) {
        this.type = type;
    }

    public String getTypeName() {
        // Returns null when no type is set, including after a failed setTypeName.
        return type == null ? null : type.name();
    }

    public void setTypeName(String typeName) {
        try {
            // valueOf needs an exact constant name. A null name or any non-matching string throws,
            // so the catch sets type to null. For example, setTypeName("nope") followed by
            // getTypeName() gives null.
            this.type = SandboxMenuType.valueOf(typeName);
        } catch (Exception ex) {
            this.type = null;
        }
    }

    public List<SandboxMenuItem> getSandboxMenuItems() {
        return sandboxMenuItems;
    }

    public void setSandboxMenuItems(List<SandboxMenuItem> sandboxMenuItems) {
        this.sandboxMenuItems = sandboxMenuItems;
    }

    public void setSandboxMenuItem(SandboxMenuItem sandboxMenuItem) {
        this.sandboxMenuItem = sandboxMenuItem;
    }

    public SandboxMenuItem getSandboxMenuItem() {
        return sandboxMenuItem;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
