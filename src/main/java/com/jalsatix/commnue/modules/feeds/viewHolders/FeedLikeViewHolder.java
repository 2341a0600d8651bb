/*
 * Shows a feed's like row: a like toggle icon and a six-column grid of liker ids. mList is the
 * same list instance given to FeedLikeAdapter, so updateView refills it in place and notifies the
 * adapter instead of replacing it. Tapping the icon sends a like or unlike request for the feed.
 * It then marks the model so that later taps are ignored while that flag stays set.
 */
package com.jalsatix.commnue.modules.feeds.viewHolders;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.caltevan.models.FeedLikeModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.feeds.adapters.FeedLikeAdapter;
import com.jalsatix.commnue.modules.feeds.adapters.UniversalFeedAdapter;
import com.jalsatix.commnue.network.serverRequests.FeedsRequests;
import com.jalsatix.commnue.ui.viewHolders.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Feed like item
 */
public class FeedLikeViewHolder extends BaseViewHolder<FeedLikeModel> implements View.OnClickListener {
    private UniversalFeedAdapter mAdapter;
    private ImageView fiv_likes;
    private FeedLikeAdapter mLikeAdapter;
    private RecyclerView rv_images;
    private List<Integer> mList;

    public FeedLikeViewHolder(View view, Activity activity, UniversalFeedAdapter adapter) {
        super(view, activity);
        mAdapter = adapter;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        fiv_likes = (ImageView) view.findViewById(R.id.fiv_likes);
        rv_images = (RecyclerView) view.findViewById(R.id.rv_images);

        // Six items per grid row; the adapter is created once here and keeps its reference to
        // mList.
        rv_images.setLayoutManager(new GridLayoutManager(activity, 6));
        mList = new ArrayList<>();
        mLikeAdapter = new FeedLikeAdapter(mList, activity);
        rv_images.setAdapter(mLikeAdapter);

    }

    @Override
    protected void setListeners() {
        super.setListeners();
        fiv_likes.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        super.updateView();
        FeedLikeModel model = getModel();
        // A positive new_my_like_id means the current user already likes the feed, so the icon
        // offers removal.
        if (model.getNew_my_like_id() > 0) {
            fiv_likes.setImageResource(R.drawable.ic_remove_favorite);
        } else {
            fiv_likes.setImageResource(R.drawable.ic_add_favorite);
        }

        mList.clear();
        mList.addAll(model.getNew_like_ids());
        mLikeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fiv_likes:
                FeedLikeModel model = getModel();
                // isLikeInitiated blocks repeated taps; nothing in this class clears it.
                if (model.isLikeInitiated()) {
                    return;
                }

                // The same id test as in updateView chooses between unlike and like.
                if (model.getNew_my_like_id() > 0) {
                    FeedsRequests.unlikeFeed(activity, mAdapter, model.getId());
                } else {
                    FeedsRequests.likeFeed(activity, mAdapter, model.getId());
                }
                model.setLikeInitiated(true);
                break;
        }
    }
}
