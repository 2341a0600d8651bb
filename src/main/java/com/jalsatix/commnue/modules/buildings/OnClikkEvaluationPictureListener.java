package com.jalsatix.commnue.modules.buildings;

import com.caltevan.models.AttachmentModel;

import java.util.List;

/**
 * Interface that will be notified when user clicks a picture of an evaluation.
 */
public interface OnClikkEvaluationPictureListener {
    /**
     * position indexes into items, so it must lie between 0 and items.size() - 1.
     */
    void onClickEvaluationPicture(List<AttachmentModel> items, int position);
}
