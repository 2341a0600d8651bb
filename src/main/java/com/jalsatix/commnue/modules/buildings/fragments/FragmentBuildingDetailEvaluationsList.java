package com.jalsatix.commnue.modules.buildings.fragments;

import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.evaluations.requests.GetEvaluations;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

/*
* Class that is used to show building evaluations on the screen
* */

public class FragmentBuildingDetailEvaluationsList extends FragmentBuildingBaseEvaluationsList {
    @Override
    protected int getAddEvaluationViewId() {
        return R.id.tv_add_evaluation;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_building_detail_evaluations_list;
    }

    private View rl_all_evaluations;          //!< A reference to the all evaluations layout on the fragment.
    private TextView tv_total_star_value;     //!< A reference to the text view on the fragment.
    private TextView tv_evaluation;           //!< A reference to the text view on the fragment.
    private RatingBar ratingBar;              //!< A reference to the rating bar on the fragment.
    private float rating = 0.0f;              //!< A stored variable that holds the building rating
    private TextView tv_total_evaluation_number; //!< A reference to the text view on the fragment.
    private int totalCommentCount = 0;        //!< A stored variable that holds the total evaluation count of the building

    /*
   * Received messages are ignored.
   *
   * @param Object, received message
   *
   * */
    @Override
    public void handleMessage(Message msg) {
    }
    /*
   * This method does initialization of all required layout elements.
   *
   * @param Object, view element from fragment
   *
   * */
    @Override
    protected void findViews(View view) {
        super.findViews(view);
        rl_all_evaluations = view.findViewById(R.id.rl_all_evaluations);
        tv_total_star_value = (TextView) view.findViewById(R.id.tv_total_star_value);
        tv_evaluation = (TextView) view.findViewById(R.id.tv_evaluation);
        // rl_all_evaluations must exist in the layout, because these lookups and setListeners use
        // it without a null check.
        ratingBar = (RatingBar) rl_all_evaluations.findViewById(R.id.ratingBar);

        ratingBar.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.downsize_rating_66p));
        ratingBar.animate();

        tv_total_evaluation_number = (TextView) rl_all_evaluations.findViewById(R.id.tv_total_evaluation_number);
        // Values that arrived before the views existed were kept in fields and are applied now.
        updateEvaluation(rating);
        updateCommentCount(totalCommentCount);
    }

    /*
    * Is used to add listener to fragment buttons
    * */
    @Override
    protected void setListeners() {
        super.setListeners();
        rl_all_evaluations.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //统计点击事件事件
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The count view is GONE when there are no evaluations, so tapping the summary
                // then opens nothing.
                if (tv_total_evaluation_number.getVisibility() != View.GONE) {
                    DetailActivityNoCollapsing.openWithFragment(activity, FragmentBuildingEvaluationsList.class.getName(), FragmentBuildingEvaluationsList.makeArguments(buildingId), true);
                }
                NBSEventTraceEngine.onClickEventExit();
            }

        });
    }

    /*
    * Is called after new evaluation is posted
    * */

    @Override
    protected void onEvaluationPosted() {
        // Scrolling to the top first means the reloaded list is shown from its first item.
        rv_items.scrollToPosition(0);
        requestData();
        showWaitDialog();
    }

    /*
    * Is used to get evaluations for the building
    * */
    @Override
    protected void requestData() {
        GetEvaluations.makeRequest(activity, this, "tag_get_items", null, buildingId, 5, 0, 0.0f, 0.0f, false);
    }

    /*
    * No more evaluations are loaded here, loading is completed at once
    * */

    @Override
    protected void loadMoreData() {
        adapter.onLoadMoreComplete(null);
    }

    public void updateEvaluation(float rating) {
        // The raw value is stored before NaN is replaced, so a NaN stays in the field and is
        // handled again on each findViews.
        this.rating = rating;
        if (ratingBar != null) {
            // NaN is shown as 0 stars and a 0 value.
            if (Float.isNaN(rating)) {
                rating = 0.0f;
            }
            ratingBar.setStar(rating);

            if (tv_total_star_value != null) {
                // Negative ratings show as 0, and for example 3.5f is passed to the format string
                // as 3.5d.
                tv_total_star_value.setText(resources.getString(R.string.sb_buildings_detail_total_star_value, rating > 0 ? (double)rating : 0d));
            }
        }
    }

    public void updateCommentCount(int commentCount) {
        this.totalCommentCount = commentCount;
        // Only this view is null-checked because findViews sets it after the other views used
        // below.
        if (tv_total_evaluation_number != null) {
            // Zero or negative counts hide the stars, the score value and the count.
            if (commentCount <= 0) {
                tv_evaluation.setText(R.string.sb_buildings_detail_evaluations_score_empty);
                ratingBar.setVisibility(View.GONE);
                tv_total_star_value.setVisibility(View.GONE);
                tv_total_evaluation_number.setVisibility(View.GONE);
                tv_total_evaluation_number.setText(null);
            } else {
                // Stars and score appear only above 10 evaluations: 10 shows the count with the
                // empty-score text, 11 shows everything.
                if (commentCount <= 10) {
                    tv_evaluation.setText(R.string.sb_buildings_detail_evaluations_score_empty);
                    ratingBar.setVisibility(View.GONE);
                    tv_total_star_value.setVisibility(View.GONE);
                } else {
                    tv_evaluation.setText(R.string.sb_buildings_detail_evaluations_score);
                    ratingBar.setVisibility(View.VISIBLE);
                    tv_total_star_value.setVisibility(View.VISIBLE);
                }
                tv_total_evaluation_number.setVisibility(View.VISIBLE);
                tv_total_evaluation_number.setText(resources.getQuantityString(R.plurals.sb_buildings_detail_comment_count, commentCount, commentCount));
            }
        }
    }
}
