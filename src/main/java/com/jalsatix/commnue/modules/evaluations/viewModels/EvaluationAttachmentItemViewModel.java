/*
 * Wraps one attachment as a FlexibleAdapter item and keeps beside it the full attachment list it
 * belongs to. makeViewHolder inflates the item layout and gives the view holder that list, with
 * this object as its picture-click listener, so taps come back through onClickEvaluationPicture. A
 * listener supplied at construction takes those taps. Without one, the tapped attachment opens in
 * FragmentShowMedia inside DetailActivityNoCollapsing.
 */
package com.jalsatix.commnue.modules.evaluations.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.AttachmentModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.OnClikkEvaluationPictureListener;
import com.jalsatix.commnue.modules.evaluations.viewHolders.EvaluationAttachmentItemViewHolder;
import com.jalsatix.commnue.modules.media.fragments.FragmentShowMedia;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class EvaluationAttachmentItemViewModel extends BaseViewModel<EvaluationAttachmentItemViewHolder,
        AttachmentModel> implements OnClikkEvaluationPictureListener{

    /**
     * Optional; when null, taps open the media viewer here instead of being forwarded.
     */
    private OnClikkEvaluationPictureListener onClikkEvaluationPictureListener= null;

    /**
     * The whole list this item belongs to; clicks index into it by position.
     */
    private List<AttachmentModel> attachmentModels =null;

    /**
     * Constructor
     *
     * @param activity The input activity
     * @param item     The input item
     */
    public EvaluationAttachmentItemViewModel(Activity activity, AttachmentModel item, List<AttachmentModel> attachmentModels, OnClikkEvaluationPictureListener onClikkEvaluationPictureListener) {
        super(activity, item);
        this.attachmentModels = attachmentModels;
        this.onClikkEvaluationPictureListener = onClikkEvaluationPictureListener;
    }

    /**
     * Two items match only when both wrap non-null attachments whose getId values compare equal; a
     * null item on this side makes every comparison false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof EvaluationAttachmentItemViewModel && item != null) {
            AttachmentModel attachmentModel  = ((EvaluationAttachmentItemViewModel) o).item;
            return attachmentModel != null ? item.getId() == attachmentModel.getId() : false;
        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_evaluation_attachment;
    }

    @Override
    protected EvaluationAttachmentItemViewHolder makeViewHolder(FlexibleAdapter flexibleAdapter, LayoutInflater inflater, ViewGroup parent) {
        return new EvaluationAttachmentItemViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, flexibleAdapter, attachmentModels, this);
    }

    @Override
    public void onClickEvaluationPicture(List<AttachmentModel> attachmentModels, int position) {
        if(onClikkEvaluationPictureListener!=null){
            // Forwards this.attachmentModels rather than the list argument, so the receiver always
            // gets the list given at construction.
            onClikkEvaluationPictureListener.onClickEvaluationPicture(this.attachmentModels, position);
        }else{
            // The position must index this.attachmentModels; the content and filename of that
            // attachment fill the viewer's bundle.
            DetailActivityNoCollapsing.openWithFragment(activity, FragmentShowMedia.class.getName(),
                    FragmentShowMedia.createShowMediaFragmentBundle(this.attachmentModels.get(position).getContent(), null, 1, this.attachmentModels.get(position).getFilename()), true);
        }
    }
}
