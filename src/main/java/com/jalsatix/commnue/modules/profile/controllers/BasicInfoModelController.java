/*
 * Collects the non-empty names from a list of basic-info models, in their original order.
 */
package com.jalsatix.commnue.modules.profile.controllers;

import android.text.TextUtils;

import com.caltevan.models.BasicInfoModel;

import java.util.ArrayList;
import java.util.List;

public class BasicInfoModelController {

    public static List<String> convertToStringsList(List<BasicInfoModel> basicInfoModels) {
        List<String> list = null;
        // A null list gives a new empty list rather than null.
        if (basicInfoModels == null)
            list = new ArrayList<>();
        else {
            list = new ArrayList<>();
            for (BasicInfoModel model : basicInfoModels) {
                String name = model.getName();
                // Null and empty names are skipped, so names "A", "" and null give just ["A"].
                if (!TextUtils.isEmpty(name))
                    list.add(name);
            }
        }
        return list;
    }

}
