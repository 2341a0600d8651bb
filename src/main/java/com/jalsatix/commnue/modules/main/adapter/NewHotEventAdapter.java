/*
 * Feeds a RecyclerView with one row per event model, showing a banner image, name and address,
 * with a divider under every row except the last. The constructor measures the display once, and
 * onCreateViewHolder uses that width to set each banner's height. Clicking a row prompts a guest
 * to log in. For any other user, when the model has a URL, the click wraps it in a web-type
 * sandbox menu item and hands it to the shared MainMenu.
 */
package com.jalsatix.commnue.modules.main.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.ImageController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.main.model.NewDashBoardHotEventmodel;
import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemType;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;
import com.jalsatix.commnue.modules.menus.models.WebInfo;
import com.jalsatix.commnue.ui.activities.BaseActivity;

import java.util.ArrayList;

public class NewHotEventAdapter extends RecyclerView.Adapter {
    private final ArrayList<NewDashBoardHotEventmodel> mList;
    private final Activity mActivity;
    /**
     * Display width minus 30dp in pixels, rounded; e.g. 1080 px at density 3 gives 1080 -
     * (int)(90.5) = 990.
     */
    private final int mImageWidth;
    private final MainMenu mMenu;
    public NewHotEventAdapter(ArrayList<NewDashBoardHotEventmodel> list, Activity activity, MainMenu menu) {
        this.mList = list;
        this.mActivity = activity;
        this.mMenu = menu;
        WindowManager wm = mActivity.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        float density = mActivity.getResources().getDisplayMetrics().density;
        mImageWidth = width - (int) (30f * density + 0.5f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_dashboard_hot_activity_item, parent, false);
        // Banner height keeps a 345:124 ratio to mImageWidth; multiplying before the integer
        // division keeps the result within a pixel, e.g. 990 * 124 / 345 = 355.
        view.findViewById(R.id.iv_banned).getLayoutParams().height = mImageWidth * 124 / 345;
        // ViewHolder is abstract, so an empty anonymous subclass is created; it keeps no view
        // references, so child views are found again on every bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NewDashBoardHotEventmodel model = mList.get(position);
        View view = holder.itemView.findViewById(R.id.ll_hot_activity);
        ImageView iv_banned = holder.itemView.findViewById(R.id.iv_banned);
        TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
        TextView tv_name = holder.itemView.findViewById(R.id.tv_name);
        View fl_line = holder.itemView.findViewById(R.id.fl_line);
        // Only the final position hides the divider; a view reused from the last slot gets its
        // divider shown again here.
        if (position >= mList.size() - 1) {
            ViewController.hideView(fl_line);
        } else {
            ViewController.showView(fl_line);
        }
        ImageController.setImageThumbnail(mActivity, iv_banned, model.getContent(), R.drawable.bg_dashboard_banner_default);
        tv_name.setText(model.getAddress());
        tv_title.setText(model.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity must be a BaseActivity or this cast fails on click; for a logged-in
                // user, a model with an empty URL makes the click do nothing.
                if (((BaseActivity)mActivity).isGuestUser()){
                    ((BaseActivity)mActivity).showLoginAlert(mActivity, null);
                } else {
                    if(!TextUtils.isEmpty(model.getUrl())) {
                        SandboxMenuItem info = new SandboxMenuItem();
                        info.setType(SandboxMenuItemType.web);
                        WebInfo webinfo = new WebInfo();
                        webinfo.setUrl(model.getUrl());
                        info.setWebInfo(webinfo);
                        mMenu.openSandboxMenuItem(info);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
