package com.jalsatix.commnue.modules.buildings;

/**
 * Interface that will be notified when tag filter will be changed by user.
 */
public interface OnFilterChangedListener {
    /**
     * There are no arguments, so listeners must read the current filter state themselves.
     */
    void onFilterChanged();
}
