package com.jalsatix.commnue.modules.buildings;

import com.caltevan.models.BuildingModel;
import com.caltevan.models.BuildingTag;

import java.util.List;

/**
 * Interface that is used to show and update building list item on the screen.
 */
public interface BuildingItem {
    void updateCover(String cover);
    void updateName(String name);
    void updateRating(float rating);
    /**
     * Distance comes as a double, so implementers choose how to round and format it.
     */
    void updateDistance(double distance);
    void updateLocation(String location);
    void updateCommentsCount(int commentsCount);
    void updateAvatar(String avatar);
    void updateTags(List<BuildingTag> tags);
    /**
     * Unlike the update methods, this receives the whole model so the implementer can open its
     * detail screen.
     */
    void openBuildingDetail(BuildingModel buildingModel);
}
