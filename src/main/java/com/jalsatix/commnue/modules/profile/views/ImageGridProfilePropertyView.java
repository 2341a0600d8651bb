/*
 * Puts a four-column expandable grid of portfolio pictures in the right frame of a profile row.
 * The grid reads from a list owned by this view. setList copies the caller's entries into that
 * list, and notifyAdapter tells the adapter and the grid that it changed.
 */
package com.jalsatix.commnue.modules.profile.views;

import android.content.Context;
import android.util.AttributeSet;

import com.caltevan.models.PortfolioModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.profile.adapters.PortfolioAdapter;
import com.jalsatix.commnue.ui.views.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile row with a four-column picture grid (the portfolio). Subclasses may put their own
 * adapter on gv_item.
 */
public class ImageGridProfilePropertyView extends ProfilePropertyView {

    protected ExpandableHeightGridView gv_item;
    private final List<PortfolioModel> list = new ArrayList<>();
    private PortfolioAdapter adapter;

    public ImageGridProfilePropertyView(Context context) {
        this(context, null);
    }

    public ImageGridProfilePropertyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageGridProfilePropertyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated against the right frame for its layout params but not attached;
        // setRightFrameRootView adds it.
        gv_item = (ExpandableHeightGridView) mInflater.inflate(R.layout.expandablegridview_default, vg_profile_property_right_frame, false);
        int spacing = (int) context.getResources().getDimension(R.dimen.small_spacing);
        gv_item.setVerticalSpacing(spacing);
        gv_item.setHorizontalSpacing(spacing);
        setRightFrameRootView(gv_item);
        gv_item.setExpanded(true);
        gv_item.setNumColumns(4);
        // The adapter holds this view's own list, so later changes to a list passed to setList
        // show only after another setList.
        adapter = new PortfolioAdapter(context, list);
        gv_item.setAdapter(adapter);
    }

    /**
     * Replaces the pictures; null clears them.
     */
    public void setList(List<PortfolioModel> list) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        notifyAdapter();
    }

    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // After the data change, the grid is given the new item count.
            gv_item.refresh(adapter.getCount());
        }
    }
}
