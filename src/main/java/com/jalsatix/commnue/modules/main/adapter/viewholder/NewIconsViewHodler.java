/*
 * Lays out NewDashBoardIconsModel items in a four-column grid filling one dashboard row, and hides
 * the row when the list is null or empty. The grid is set up in the constructor. updateView
 * refills mList and creates NewIconsAdapter on first use, afterwards only notifying it of the
 * change.
 */
package com.jalsatix.commnue.modules.main.adapter.viewholder;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.main.adapter.NewIconsAdapter;
import com.jalsatix.commnue.modules.main.model.NewDashBoardIconsModel;
import com.jalsatix.commnue.modules.menus.main.MainMenu;

import java.util.ArrayList;

public class NewIconsViewHodler extends BaseRecycleViewholder {
    private RecyclerView mRecyclerView;
    private ArrayList<NewDashBoardIconsModel> mList = new ArrayList<>();
    private NewIconsAdapter mAdapter;

    public NewIconsViewHodler(View itemView, Activity activity, MainMenu menu) {
        super(itemView, activity, menu);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_items);

        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
    }

    public void updateView(Object date) {
        ArrayList<NewDashBoardIconsModel> models = (ArrayList<NewDashBoardIconsModel>) date;

        // Hiding leaves mList and the adapter untouched, so a later non-empty update still reuses
        // the existing adapter.
        if (models == null || models.size() == 0) {

            ViewController.hideView(itemView);
        } else {
            ViewController.showView(itemView);
            // Clearing before addAll replaces the contents instead of appending to the previous
            // call's items.
            mList.clear();
            mList.addAll(models);
            if (mAdapter == null) {

                mAdapter = new NewIconsAdapter(mList, mActivity, mMenu);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }

        }

    }
}
