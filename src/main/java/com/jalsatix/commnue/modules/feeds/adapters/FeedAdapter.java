/*
 * Feed list adapter that builds every row from item_feed as a FeedViewHolder, given the hosting
 * activity and this adapter. The inflater and baseActivity it uses come from UniversalFeedAdapter,
 * which also holds the feed list given to the constructor.
 */
package com.jalsatix.commnue.modules.feeds.adapters;

import android.view.ViewGroup;

import com.caltevan.models.FeedModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.feeds.viewHolders.FeedViewHolder;
import com.jalsatix.commnue.ui.activities.BaseActivity;
import com.jalsatix.commnue.ui.viewHolders.BaseViewHolder;

import java.util.List;

public class FeedAdapter extends UniversalFeedAdapter {

    public FeedAdapter(BaseActivity baseActivity, List<? extends FeedModel> feeds) {
        super(baseActivity, feeds);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup paret, int viewType) {
        return new FeedViewHolder(inflater.inflate(R.layout.item_feed, paret, false), baseActivity, this);
    }

    @Override
    protected void deleteFeedSuccessAction() {

    }
}
