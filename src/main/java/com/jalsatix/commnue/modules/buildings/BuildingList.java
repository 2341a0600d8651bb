package com.jalsatix.commnue.modules.buildings;

import com.caltevan.models.BuildingModel;

import java.util.List;

/**
 * Interface that is used to show building list on the screen.
 */
public interface BuildingList {
    /**
     * totalCount comes separately from items and need not equal items.size().
     */
    void updateBuildingList(List<BuildingModel> items, int totalCount, boolean isRefreshing);
    void refreshList();
}
