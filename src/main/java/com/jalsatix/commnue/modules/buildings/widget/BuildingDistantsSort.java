/*
 * Orders buildings nearest first: compare returns 0 for equal distances, -1 when the first is
 * closer, and 1 otherwise.
 */
package com.jalsatix.commnue.modules.buildings.widget;

import com.caltevan.models.BuildingModel;

import java.util.Comparator;

public class BuildingDistantsSort implements Comparator<BuildingModel> {

    @Override
    public int compare(BuildingModel model1, BuildingModel model2) {
        return model1.getDistance() == model2.getDistance() ? 0 : model1.getDistance() < model2.getDistance() ? -1 : 1;
    }
}
