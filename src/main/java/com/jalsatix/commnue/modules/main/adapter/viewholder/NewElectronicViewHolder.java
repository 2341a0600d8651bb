/*
 * Renders a dashboard row with a clickable header and a four-column grid of
 * NewDashBoardElectronicModel items. The constructor finds the child views, fixes the grid layout
 * and prepares one web-type menu item that every header click hands to MainMenu. updateView hides
 * the row for null or empty data. Otherwise it refills mList in place, then either creates
 * ElectronicAdapater over it on the first call or notifies the existing adapter.
 */
package com.jalsatix.commnue.modules.main.adapter.viewholder;

import android.app.Activity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.caltevan.akario.controller.ViewController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.main.adapter.ElectronicAdapater;
import com.jalsatix.commnue.modules.main.model.NewDashBoardElectronicModel;
import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemKey;
import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemType;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;

import java.util.ArrayList;

@NBSInstrumented
public class NewElectronicViewHolder extends BaseRecycleViewholder implements View.OnClickListener {


    /**
     * Owned by the holder and refilled rather than replaced, so the list given to the adapter at
     * creation is the same object that later calls update.
     */
    private ArrayList<NewDashBoardElectronicModel> mList = new ArrayList<>();
    private ElectronicAdapater mAdapter;

    private RelativeLayout mRl_hot_heard;
    private AppCompatTextView mTitle;
    private AppCompatTextView mMore;
    private RecyclerView mRecyclerView;
    private SandboxMenuItem mMenuItem;

    public NewElectronicViewHolder(View view, Activity activity, MainMenu menu) {
        super(view, activity, menu);

        mRl_hot_heard = (RelativeLayout) mView.findViewById(R.id.rl_hot_heard);
        mTitle = (AppCompatTextView) mView.findViewById(R.id.tv_hot_titile);
        mMore = (AppCompatTextView) mView.findViewById(R.id.tv_hot_more);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_hot_body);

        // Four items per row, set before any adapter exists so the first setAdapter call already
        // has a layout manager.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity,4));
        mRl_hot_heard.setOnClickListener(this);

        // Built once and reused, so every header click opens the same entry.
        mMenuItem=new SandboxMenuItem();
        mMenuItem.setType(SandboxMenuItemType.web);
        mMenuItem.setKey(SandboxMenuItemKey.bussiness);
    }

    public void updateView(Object date) {
        ArrayList<NewDashBoardElectronicModel> models = (ArrayList<NewDashBoardElectronicModel>) date;
        if (models == null || models.size() == 0) {
            ViewController.hideView(itemView);
        } else {
            ViewController.showView(itemView);
            mList.clear();
            mList.addAll(models);
            if (mAdapter == null) {
                mAdapter = new ElectronicAdapater(mList, mActivity, mMenu);

                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();

            }

        }
    }

    @Override
    public void onClick(View v) {
        // The trace engine calls bracket the click so the handling in between is recorded as one
        // event. The exit call runs only if openSandboxMenuItem returns normally.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        mMenu.openSandboxMenuItem(mMenuItem);
        NBSEventTraceEngine.onClickEventExit();
    }
}
