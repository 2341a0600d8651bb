package com.jalsatix.commnue.modules.buildings;

/**
 * Interface that is used to show and update building tag list item on the screen.
 */
public interface BuildingTagItem {
    /**
     * The icon arrives as a String, not a resource id, so implementers load it themselves.
     */
    void updateIcon(String icon);
    void updateName(String name);
}
