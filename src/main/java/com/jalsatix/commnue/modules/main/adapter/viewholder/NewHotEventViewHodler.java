/*
 * Renders a dashboard row with a clickable header above a vertical list of
 * NewDashBoardHotEventmodel items. The constructor prepares an app-type menu item keyed to event,
 * wires the header click to open it through MainMenu, and sets a vertical layout manager.
 * updateView hides the row for null or empty data. Otherwise it copies the data into mList, then
 * creates NewHotEventAdapter on the first call or notifies it on later ones.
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
import com.jalsatix.commnue.modules.main.adapter.NewHotEventAdapter;
import com.jalsatix.commnue.modules.main.model.NewDashBoardHotEventmodel;
import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemKey;
import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemType;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;

import java.util.ArrayList;

@NBSInstrumented
public class NewHotEventViewHodler extends BaseRecycleViewholder implements View.OnClickListener {

    private RelativeLayout mRl_hot_heard;
    private AppCompatTextView mTitle;
    private AppCompatTextView mMore;

    private RecyclerView mRecyclerView;
    private ArrayList<NewDashBoardHotEventmodel> mList = new ArrayList<>();
    private NewHotEventAdapter mAdapter;
    private SandboxMenuItem mMenuItem;

    public NewHotEventViewHodler(View view, Activity activity, MainMenu menu) {
        super(view, activity, menu);
        // One menu item serves every header click; its type and key are set only here.
        mMenuItem = new SandboxMenuItem();
        mMenuItem.setType(SandboxMenuItemType.app);
        mMenuItem.setKey(SandboxMenuItemKey.event);
        mRl_hot_heard = (RelativeLayout) mView.findViewById(R.id.rl_hot_heard);
        mRl_hot_heard.setOnClickListener(this);
        mTitle = (AppCompatTextView) mView.findViewById(R.id.tv_hot_titile);
        mMore = (AppCompatTextView) mView.findViewById(R.id.tv_hot_more);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_hot_body);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
    }

    public void updateView(Object date) {

        ArrayList<NewDashBoardHotEventmodel> models = (ArrayList<NewDashBoardHotEventmodel>) date;


        // Both null and an empty list hide the whole itemView, header included, and leave the old
        // mList and adapter as they were.
        if (models == null || models.size() == 0) {

            ViewController.hideView(itemView);
        } else {
            ViewController.showView(itemView);
            mList.clear();
            mList.addAll(models);
            // The adapter is created on the first non-empty data and kept from then on. Later
            // calls rely on mList having been refilled in place before notifyDataSetChanged.
            if (mAdapter == null) {
                mAdapter = new NewHotEventAdapter(mList, mActivity, mMenu);
                mRecyclerView.setAdapter(mAdapter);

            } else {
                mAdapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        mMenu.openSandboxMenuItem(mMenuItem);
        NBSEventTraceEngine.onClickEventExit();
    }
}
