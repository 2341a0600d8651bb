package com.jalsatix.commnue.modules.buildings;

/**
 * Interface that is used to show and update building service list item on the screen.
 */
public interface BuildingServiceItem {
    /**
     * The icon arrives as a String, not a resource id, so implementers load it themselves.
     */
    void updateIcon(String icon);
    void updateName(String name);
}
