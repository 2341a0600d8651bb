/*
 * Reuses the feed card as the header of the feed detail screen. Detail mode makes image
 * attachments load as full bitmaps, the bottom bar is hidden after each bind, and taps are
 * redirected.
 */
package com.jalsatix.commnue.modules.feeds.viewHolders;

import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.feeds.adapters.UniversalFeedAdapter;
import com.jalsatix.commnue.ui.activities.BaseActivity;

/**
 * Feed details header
 */
public class FeedHeaderViewHolder extends FeedViewHolder {

    public FeedHeaderViewHolder(View itemView, BaseActivity activity, UniversalFeedAdapter adapter) {
        super(itemView, activity, adapter);

        // mark - detail view
        isDetail(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_root:
                // A tap on the card does nothing here, instead of opening the detail screen again.
                break;

            case R.id.fiv_comments:
                // The comment icon raises the keyboard, but only when a KeyboardInterface has been
                // set.
                if (getKeyboardInterface() != null) {
                    getKeyboardInterface().onShowKeyBoard();
                }
                break;

            default:
                super.onClick(v);
                break;
        }

    }

    @Override
    public void updateView() {
        super.updateView();
        ViewController.hideView(ll_bottom);
    }

}
