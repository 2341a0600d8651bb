/*
 * Builds the main dashboard as a RecyclerView of section rows whose layouts depend on each model's
 * type. getItemViewType returns the model's type code, and onCreateViewHolder maps that code to a
 * layout and a holder class. onBindViewHolder picks the branch by holder class and hands the
 * holder the model's payload object to render. The adapter remembers the most recent pager holder
 * and small-banner holder it created, so that stopLoop can halt their automatic scrolling and
 * flipping.
 */
package com.jalsatix.commnue.modules.main.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.main.adapter.viewholder.NewBannerViewHodler;
import com.jalsatix.commnue.modules.main.adapter.viewholder.NewElectronicViewHolder;
import com.jalsatix.commnue.modules.main.adapter.viewholder.NewHotEventViewHodler;
import com.jalsatix.commnue.modules.main.adapter.viewholder.NewHotSpaceViewHodler;
import com.jalsatix.commnue.modules.main.adapter.viewholder.NewIconsViewHodler;
import com.jalsatix.commnue.modules.main.adapter.viewholder.NewSmallBannerViewHodler;
import com.jalsatix.commnue.modules.main.adapter.viewholder.NewVPViewHodler;
import com.jalsatix.commnue.modules.main.model.NewDashboardModel;
import com.jalsatix.commnue.modules.main.view.MyAutoViewPager;
import com.jalsatix.commnue.modules.menus.main.MainMenu;

import java.util.ArrayList;

public class NewDashboardAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes run from 0 to 6. Each NewDashboardModel's getType must return one of them,
     * because getItemViewType passes the value straight through.
     */
    public static final int TYPE_BANNED = 0x0000;
    public static final int TYPE_ICONS = 0x0001;
    public static final int TYPE_SMALLBANNER = 0x0002;
    public static final int TYPE_HOTSPACE = 0x0003;
    public static final int TYPE_MIDDLES = 0x0004;
    public static final int TYPE_HOTACTIVITY = 0x0005;
    public static final int TYPE_ELECTRONIC = 0x0006;
    /**
     * Held by reference. getItemCount and every bind read it live, so changes need a notify call
     * on this adapter.
     */
    private final ArrayList<NewDashboardModel> mList;
    private final Activity mActivity;
    private final MainMenu mMenu;
    /**
     * Null until the first banner-pager row is created, and stopLoop checks for that before use.
     */
    private NewVPViewHodler mVPViewHodler;
    private boolean mFirst = false;
    /**
     * Null until the first small-banner row is created, and stopLoop checks for that before use.
     */
    private NewSmallBannerViewHodler mNewSmallBannerViewHodler;

    public NewDashboardAdapter(Activity activity, ArrayList<NewDashboardModel> list, MainMenu menu) {
        mList = list;
        mActivity = activity;
        mMenu = menu;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type outside the seven codes matches no case and leaves holder null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_BANNED:
                holder = initVP(parent);
                break;
            case TYPE_ICONS:
                holder = initIcons(parent);
                break;
            case TYPE_SMALLBANNER:
                holder = initSmallBanner(parent);
                break;
            case TYPE_HOTSPACE:
                holder = initHotSpace(parent);
                break;
            case TYPE_MIDDLES:
                holder = initBanner(parent);
                break;
            case TYPE_HOTACTIVITY:
                holder = initHotActivity(parent);
                break;
            case TYPE_ELECTRONIC:
                holder = initDianShang(parent);
                break;
        }
        return holder;
    }

    /**
     * Each factory passes parent to inflate only for layout parameters, with attach set to false,
     * so RecyclerView adds the view itself.
     */
    private RecyclerView.ViewHolder initDianShang(ViewGroup parent) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_new_dashboard_electronic_service, parent, false);
        return new NewElectronicViewHolder(view, mActivity, mMenu);
    }

    private RecyclerView.ViewHolder initHotActivity(ViewGroup parent) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_new_dashboard_hot_activity, parent, false);
        return new NewHotEventViewHodler(view, mActivity, mMenu);
    }


    private RecyclerView.ViewHolder initBanner(ViewGroup parent) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_new_dashboard_banner, parent, false);
        return new NewBannerViewHodler(view, mActivity, mMenu);
    }

    private RecyclerView.ViewHolder initHotSpace(ViewGroup parent) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_new_dashboard_hot_space, parent, false);
        return new NewHotSpaceViewHodler(view, mActivity, mMenu);
    }

    private RecyclerView.ViewHolder initSmallBanner(ViewGroup parent) {
        // A new holder on each request (RecyclerView may still show the last one); the newest is
        // kept so stopLoop can reach it to stop the flipping.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_new_dashboard_small_banner, parent, false);
        mNewSmallBannerViewHodler = new NewSmallBannerViewHodler(view, mActivity, mMenu);
        return mNewSmallBannerViewHodler;
    }

    private RecyclerView.ViewHolder initIcons(ViewGroup parent) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_new_dashboard_icons, parent, false);
        return new NewIconsViewHodler(view, mActivity, mMenu);
    }

    private RecyclerView.ViewHolder initVP(ViewGroup parent) {
        // A new holder on each request (RecyclerView may still show the last one); the newest is
        // kept so stopLoop can stop the pager that is on screen.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_new_dashboard_viewpager, parent, false);
        mVPViewHodler = new NewVPViewHodler(view, mActivity, mMenu);
        return mVPViewHodler;
    }

    /**
     * Stops only the newest holder of each kind. Before either row has been created the call does
     * nothing, and older holders of the same type are not reached.
     */
    public void stopLoop() {
        if (mVPViewHodler != null) {
            // The pager is looked up by the vp_main id on each call and cast to MyAutoViewPager.
            MyAutoViewPager view_pager = (MyAutoViewPager) mVPViewHodler.findViewBtId(R.id.vp_main);
            view_pager.stopLoop();
        }
        if (mNewSmallBannerViewHodler != null) {
            mNewSmallBannerViewHodler.stopFlipping();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than by view type. Each branch reads the payload at
        // the bound position and passes it as a plain Object, leaving its reading to that holder's
        // updateView.
        if (holder != null) {
            if (holder instanceof NewVPViewHodler) {
                NewVPViewHodler newVPViewHodler = (NewVPViewHodler) holder;
                // getObjects is read on each bind, so a recycled holder gets the payload for its
                // new position.
                Object object = mList.get(position).getObjects();
                newVPViewHodler.updateView(object);
            } else if (holder instanceof NewIconsViewHodler) {
                final NewIconsViewHodler newIconsViewHodler = (NewIconsViewHodler) holder;
                final Object object = mList.get(position).getObjects();
                newIconsViewHodler.updateView(object);

            } else if (holder instanceof NewSmallBannerViewHodler) {
                NewSmallBannerViewHodler newSmallBannerViewHodler = (NewSmallBannerViewHodler) holder;
                final Object object = mList.get(position).getObjects();
                newSmallBannerViewHodler.updateView(object);
            } else if (holder instanceof NewHotSpaceViewHodler) {
                NewHotSpaceViewHodler newHotSpaceViewHodler = (NewHotSpaceViewHodler) holder;
                final Object object = mList.get(position).getObjects();
                newHotSpaceViewHodler.updateView(object);
            } else if (holder instanceof NewBannerViewHodler) {
                NewBannerViewHodler newBannerViewHodler = (NewBannerViewHodler) holder;
                final Object object = mList.get(position).getObjects();
                newBannerViewHodler.updateView(object);
            } else if (holder instanceof NewHotEventViewHodler) {
                NewHotEventViewHodler newHotActivityViewHodler = (NewHotEventViewHodler) holder;
                final Object object = mList.get(position).getObjects();
                newHotActivityViewHodler.updateView(object);
            } else if (holder instanceof NewElectronicViewHolder) {
                NewElectronicViewHolder newElectronicViewHolder = (NewElectronicViewHolder) holder;
                final Object object = mList.get(position).getObjects();
                newElectronicViewHolder.updateView(object);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getType();
    }

    @Override
    public int getItemCount() {

        return mList.size();
    }
}
