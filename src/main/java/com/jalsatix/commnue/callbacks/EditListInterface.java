package com.jalsatix.commnue.callbacks;

import com.caltevan.models.ProfileInfoDetailModel;

/**
 * Taps on a row of an editable profile property list.
 */
public interface EditListInterface {

    void onProfileInfoDetailClick(ProfileInfoDetailModel model);

    void onProfileInfoLongClick(ProfileInfoDetailModel model);
}
