/*
 * Shows a horizontally scrolling strip of NewDashBoardMiddlesModel items inside one dashboard row,
 * or hides the row when there is nothing to show. updateView copies each new list into the
 * holder's own mList. The first non-empty call sets the horizontal layout manager and creates
 * NewBannerAdapter over mList, and later calls only refill that list and notify the adapter.
 */
package com.jalsatix.commnue.modules.main.adapter.viewholder;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.main.adapter.NewBannerAdapter;
import com.jalsatix.commnue.modules.main.model.NewDashBoardMiddlesModel;
import com.jalsatix.commnue.modules.menus.main.MainMenu;

import java.util.ArrayList;

public class NewBannerViewHodler extends BaseRecycleViewholder {

    private RecyclerView mRecyclerView;
    private ArrayList<NewDashBoardMiddlesModel> mList = new ArrayList<>();
    private NewBannerAdapter mAdapter;

    public NewBannerViewHodler(View itemView, Activity context, MainMenu menu) {
        super(itemView, context, menu);
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_items);


    }

    public void updateView(Object date) {
        // Unchecked cast: an argument that is not an ArrayList throws ClassCastException here,
        // while null passes through to the hide branch.
        ArrayList<NewDashBoardMiddlesModel> models = (ArrayList<NewDashBoardMiddlesModel>) date;

        if (models == null || models.size() == 0) {

            ViewController.hideView(itemView);
        } else {
            ViewController.showView(itemView);
            mList.clear();
            mList.addAll(models);
            if (mAdapter == null) {
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
                mAdapter = new NewBannerAdapter(mList, mActivity, mMenu);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();

            }

        }


    }
}
