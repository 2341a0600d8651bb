/*
 * Draws one picture cell of an evaluation's attachment grid and handles taps on it. updateView
 * loads the attachment's content URL as a thumbnail. A tap either hands the full attachment list
 * and this cell's position to the listener or, when there is no listener, opens a single-picture
 * media screen. The list and the listener come in through the constructor, so the position stored
 * in each attachment must index into that same list.
 */
package com.jalsatix.commnue.modules.evaluations.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.caltevan.models.AttachmentModel;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.OnClikkEvaluationPictureListener;
import com.jalsatix.commnue.modules.media.fragments.FragmentShowMedia;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

@NBSInstrumented
public class EvaluationAttachmentItemViewHolder extends
        BaseFlexibleViewHolder<AttachmentModel> implements View.OnClickListener {
    private ImageView iv_preview;

    private OnClikkEvaluationPictureListener onClikkEvaluationPictureListener = null;
    private List<AttachmentModel> attachmentModels = null;

    public EvaluationAttachmentItemViewHolder(View view, Activity activity, FlexibleAdapter adapter, List<AttachmentModel> attachmentModels, OnClikkEvaluationPictureListener onClikkEvaluationPictureListener) {
        super(view, activity, adapter, false);

        this.onClikkEvaluationPictureListener = onClikkEvaluationPictureListener;
        this.attachmentModels = attachmentModels;
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        iv_preview = (ImageView) rootView.findViewById(R.id.iv_preview);
    }

    @Override
    protected void setListeners() {
        // The whole cell is the tap target, so onClick does not need to check the view id.
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        AttachmentModel model = getModel();

        if (model == null) {
            // With no model the cell still loads, and shows the default banner drawable instead of
            // an old image.
            updatePreview(null);
        } else {
            /* Update preview */
            updatePreview(model.getContent());
        }
    }

    private void updatePreview(String imageUrl) {
        ImageController.setImageThumbnail(activity, iv_preview, imageUrl, R.drawable.bg_dashboard_banner_default);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);

        int viewId = view.getId();
        AttachmentModel model = getModel();

        // A tap on an empty cell does nothing, but the trace exit still runs so each enter is
        // paired with an exit.
        if (model == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        if (onClikkEvaluationPictureListener != null) {
            // The position was written by EvaluationItemViewHolder.updateAttachments as the
            // attachment's index in attachmentModels, so the listener gets a list and an index
            // that agree.
            onClikkEvaluationPictureListener.onClickEvaluationPicture(attachmentModels, model.getPostionInArrayList());
        } else {
            // With no listener, only this one picture is shown: its content URL, a count of 1 and
            // its filename.
            DetailActivityNoCollapsing.openWithFragment(activity, FragmentShowMedia.class.getName(), FragmentShowMedia.createShowMediaFragmentBundle(model.getContent(), null, 1, model.getFilename()), true);
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
