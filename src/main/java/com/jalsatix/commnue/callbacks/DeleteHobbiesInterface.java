package com.jalsatix.commnue.callbacks;

import com.caltevan.models.BasicInfoModel;

/**
 * The delete tap on a cell of an editable hobbies or industries grid.
 */
public interface DeleteHobbiesInterface {

    void onDelete(BasicInfoModel item);
}
