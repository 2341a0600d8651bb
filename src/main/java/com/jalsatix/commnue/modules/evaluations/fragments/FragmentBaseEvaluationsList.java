/*
 * Shared base for evaluation list screens. It supplies the layout, the empty-list view, an
 * initially empty EvaluationsAdapter, and the conversion of a JSON array into Evaluation models
 * wrapped in EvaluationViewModel rows. Subclasses choose the request that fills the list through
 * requestData, which onCreateView calls right after the parent builds the view, and supply
 * loadMoreData for later pages. Each row gets this fragment as its picture-click listener, so
 * tapping an evaluation photo opens the photo viewer.
 */
package com.jalsatix.commnue.modules.evaluations.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.models.AttachmentModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.OnClikkEvaluationPictureListener;
import com.jalsatix.commnue.modules.evaluations.adapters.EvaluationsAdapter;
import com.jalsatix.commnue.modules.evaluations.models.Evaluation;
import com.jalsatix.commnue.modules.evaluations.parsers.EvaluationParser;
import com.jalsatix.commnue.modules.evaluations.viewModels.EvaluationViewModel;
import com.jalsatix.commnue.modules.media.fragments.FragmentPhotoView;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.FragmentBaseList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public abstract class FragmentBaseEvaluationsList extends FragmentBaseList<EvaluationsAdapter, EvaluationViewModel, Evaluation> implements OnClikkEvaluationPictureListener {

    public FragmentBaseEvaluationsList() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evaluations_list;
    }

    @Override
    protected int getEmptyListViewId() {
        return R.id.tv_empty_evaluation_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Runs every time the view is created, so recreating the view fetches the first page
        // again.
        requestData();

        return v;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    protected abstract void requestData();

    protected abstract void loadMoreData();

    @Override
    protected EvaluationsAdapter makeAdapter() {
        return new EvaluationsAdapter(activity, new ArrayList<>());
    }

    @Override
    protected List<Evaluation> parseArray(JSONArray response) {
        EvaluationParser parser = new EvaluationParser();
        // A new parser is created for each response.
        return parser.parseArray(response);
    }

    @Override
    protected EvaluationViewModel makeViewModel(Evaluation data) {

        // Passing this makes the fragment receive onClickEvaluationPicture from each row.
        return new EvaluationViewModel(activity, data, this);
    }

    @Override
    public void onClickEvaluationPicture(List<AttachmentModel> attachmentModels, int position) {
        // A null or empty list opens nothing; otherwise the list and position are passed unchanged
        // to the photo viewer.
        if (attachmentModels != null && attachmentModels.size() > 0) {
            DetailActivityNoCollapsing.openWithFragment(context, FragmentPhotoView.class.getName(), FragmentPhotoView.makeArguments(attachmentModels, position), true);
        }
    }
}
