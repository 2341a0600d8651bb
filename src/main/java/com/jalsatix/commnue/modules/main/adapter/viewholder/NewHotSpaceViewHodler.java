/*
 * Renders a dashboard row of NewDashBoardCommunititesModel items in a vertical list under a
 * clickable header. Unlike the other header rows, its click does not go through MainMenu: it opens
 * DetailActivityNoCollapsing hosting FragmentCommunitiesHome. updateView hides the row for null or
 * empty data. Otherwise it refills mList and builds NewHotSpaceAdapter once, notifying it on later
 * calls.
 */
package com.jalsatix.commnue.modules.main.adapter.viewholder;

import android.app.Activity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.caltevan.akario.controller.ViewController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.fragments.FragmentCommunitiesHome;
import com.jalsatix.commnue.modules.main.adapter.NewHotSpaceAdapter;
import com.jalsatix.commnue.modules.main.model.NewDashBoardCommunititesModel;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

import java.util.ArrayList;

@NBSInstrumented
public class NewHotSpaceViewHodler extends BaseRecycleViewholder implements View.OnClickListener {

    private RelativeLayout mRl_hot_heard;
    private AppCompatTextView mTitle;
    private AppCompatTextView mMore;

    private RecyclerView mRecyclerView;
    private ArrayList<NewDashBoardCommunititesModel> mList = new ArrayList<>();
    private NewHotSpaceAdapter mAdapter;

    public NewHotSpaceViewHodler(View itemView, Activity context, MainMenu menu) {
        super(itemView, context, menu);


        mRl_hot_heard = (RelativeLayout) mView.findViewById(R.id.rl_hot_heard);
        mTitle = (AppCompatTextView) mView.findViewById(R.id.tv_hot_titile);
        mMore = (AppCompatTextView) mView.findViewById(R.id.tv_hot_more);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_hot_body);


        // Set in the constructor so the layout manager is in place before updateView attaches the
        // adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));

        mRl_hot_heard.setOnClickListener(this);

    }

    public void updateView(Object date) {

        ArrayList<NewDashBoardCommunititesModel> models = (ArrayList<NewDashBoardCommunititesModel>) date;


        if (models == null || models.size() == 0) {

            ViewController.hideView(itemView);

        } else {
            ViewController.showView(itemView);
            mList.clear();
            mList.addAll(models);
            // First non-empty data creates the adapter over mList. Later data only refills that
            // same list and calls notifyDataSetChanged, so mList must not be reassigned.
            if (mAdapter == null) {
                mAdapter = new NewHotSpaceAdapter(mList, mActivity, mMenu);
                mRecyclerView.setAdapter(mAdapter);

            } else {
                mAdapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The fragment is passed by its class name string, with null as the third argument and
        // false as the fourth; mActivity is the launching context.
        DetailActivityNoCollapsing.openWithFragment(mActivity, FragmentCommunitiesHome.class.getName(), null, false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
