/*
 * Shows dashboard banner images in a RecyclerView and, on a tap, hands the banner's URL to
 * MainMenu as a web item. Each holder owns one SandboxMenuItem fixed to the web type in its
 * constructor. Binding loads the cover image and rewrites that item's WebInfo from the model's
 * URL, and the click handler passes that same item on.
 */
package com.jalsatix.commnue.modules.main.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.main.model.NewDashBoardMiddlesModel;
import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemType;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;
import com.jalsatix.commnue.modules.menus.models.WebInfo;

import java.util.ArrayList;

public class NewBannerAdapter extends RecyclerView.Adapter {
    private final ArrayList<NewDashBoardMiddlesModel> mList;
    private final Activity mActivity;
    private final MainMenu mMenu;

    public NewBannerAdapter(ArrayList<NewDashBoardMiddlesModel> list, Activity activity, MainMenu menu) {
        mList = list;
        mActivity = activity;
        mMenu = menu;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_dashboard_banner_item, parent, false);
        return new NewBannerItemViewHodler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only NewBannerItemViewHodler
        // instances.
        NewBannerItemViewHodler newBannerItemViewHodler = (NewBannerItemViewHodler) holder;
        newBannerItemViewHodler.inItDate(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class NewBannerItemViewHodler extends RecyclerView.ViewHolder {
        /**
         * One item per holder, reused across binds, so whatever the latest bind stored is what a
         * tap opens.
         */
        private SandboxMenuItem mSandboxMenuItem = new SandboxMenuItem();

        public NewBannerItemViewHodler(View itemView) {
            super(itemView);
            mSandboxMenuItem.setType(SandboxMenuItemType.web);
        }

        public void inItDate(final NewDashBoardMiddlesModel model) {
            ImageView iv_banner = (ImageView) itemView.findViewById(R.id.iv_banner);
            ImageController.setImageThumbnail(mActivity, iv_banner, model.getCover(), R.drawable.bg_dashboard_banner_default);
            // Cleared first so that a recycled holder does not keep the previous banner's URL.
            // With a null or empty URL, the item is opened with no WebInfo.
            mSandboxMenuItem.setWebInfo(null);
            if (!TextUtils.isEmpty(model.getUrl())) {
                WebInfo webInfo = new WebInfo();
                webInfo.setUrl(model.getUrl());
                mSandboxMenuItem.setWebInfo(webInfo);
            }


            // Replaced on each bind. It reads mSandboxMenuItem when the tap happens, not when the
            // bind ran.
            iv_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    mMenu.openSandboxMenuItem(mSandboxMenuItem);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        }


    }


}
