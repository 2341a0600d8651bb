package com.jalsatix.commnue.jobs.feeds;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentFeedsHome;

import sandbox.host.Host;

/** Finds the pages and rows of the feed lists that the tests look at. */
final class FeedRows {

    private FeedRows() {
    }

    /** The feeds home's tab page of that type. */
    static <T extends Fragment> T page(Activity home, Class<T> type) {
        for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentFeedsHome) {
                for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(page)) {
                        return type.cast(page);
                    }
                }
            }
        }
        return null;
    }

    /** The row of the list (R.id.rv_items) of the fragment that shows the text, scrolled into view; or null. */
    static View row(Fragment list, String text) {
        RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.rv_items);
        for (int position = 0; position < rows.getAdapter().getItemCount(); position++) {
            rows.scrollToPosition(position);
            Host.settle(50);
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
            if (holder != null && Host.visibleTexts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        return null;
    }
}
