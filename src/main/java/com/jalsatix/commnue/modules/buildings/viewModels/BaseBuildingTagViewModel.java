/*
 * Base for items that wrap a building tag, giving them identity by tag id so the adapter treats
 * items with equal ids as the same entry.
 */
package com.jalsatix.commnue.modules.buildings.viewModels;

import android.app.Activity;

import com.caltevan.models.BuildingTag;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

public abstract class BaseBuildingTagViewModel<VH extends BaseFlexibleViewHolder> extends BaseViewModel<VH, BuildingTag> {

    public BaseBuildingTagViewModel(Activity activity, final BuildingTag model) {
        super(activity, model);
    }

    @Override
    public boolean equals(Object o) {
        // Any subclass matches, so detail and list tag items with equal ids compare equal; a null
        // tag on either side gives false.
        if (o instanceof BaseBuildingTagViewModel && item != null) {
            BuildingTag building = (BuildingTag) ((BaseBuildingTagViewModel) o).item;

            if (building != null) {
                return item.getId() == building.getId();
            }
        }

        return false;
    }
}
