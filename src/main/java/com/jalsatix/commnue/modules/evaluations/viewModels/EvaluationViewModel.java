/*
 * Wraps one Evaluation as a FlexibleAdapter item. It inflates the evaluation layout and passes the
 * picture-click listener it was built with on to EvaluationItemViewHolder, and the item keeps no
 * other state.
 */
package com.jalsatix.commnue.modules.evaluations.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.OnClikkEvaluationPictureListener;
import com.jalsatix.commnue.modules.evaluations.models.Evaluation;
import com.jalsatix.commnue.modules.evaluations.viewHolders.EvaluationItemViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class EvaluationViewModel extends BaseViewModel<EvaluationItemViewHolder, Evaluation> {


    /**
     * May be null; it is handed to the view holder unchanged on every makeViewHolder call.
     */
    private OnClikkEvaluationPictureListener onClikkEvaluationPictureListener = null;

    /**
     * Constructor
     *
     * @param activity The input activity
     * @param item     The input item
     */
    public EvaluationViewModel(Activity activity, Evaluation item, OnClikkEvaluationPictureListener onClikkEvaluationPictureListener) {
        super(activity, item);
        this.onClikkEvaluationPictureListener = onClikkEvaluationPictureListener ;
    }

    /**
     * Identity is the evaluation's id: two items are equal only when both wrap non-null
     * evaluations with matching getId values, so items re-created for the same evaluation compare
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof EvaluationViewModel && item != null) {
            Evaluation evaluation = ((EvaluationViewModel) o).item;
            return evaluation != null ? item.getId() == evaluation.getId() : false;
        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_evaluation;
    }

    @Override
    protected EvaluationItemViewHolder makeViewHolder(FlexibleAdapter flexibleAdapter, LayoutInflater inflater, ViewGroup parent) {
        return new EvaluationItemViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, flexibleAdapter, onClikkEvaluationPictureListener);
    }

}
