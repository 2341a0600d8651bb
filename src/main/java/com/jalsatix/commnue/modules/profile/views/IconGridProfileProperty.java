/*
 * Shows a list of strings as a two-column expanding grid in the right frame of a profile property
 * row. It uses a SingleInfoGridAdapter that shares this view's list.
 */
package com.jalsatix.commnue.modules.profile.views;

import android.content.Context;
import android.util.AttributeSet;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.profile.adapters.SingleInfoGridAdapter;
import com.jalsatix.commnue.ui.views.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class IconGridProfileProperty extends ProfilePropertyView {

    protected ExpandableHeightGridView gv_item;
    /**
     * Shared with the adapter, so setData refills it in place.
     */
    private List<String> list = new ArrayList<>();
    private SingleInfoGridAdapter adapter;

    public IconGridProfileProperty(Context context) {
        this(context, null);
    }

    public IconGridProfileProperty(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconGridProfileProperty(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated with the right frame as its parent, so its layout params suit that frame.
        gv_item = (ExpandableHeightGridView) mInflater.inflate(R.layout.expandablegridview_default, vg_profile_property_right_frame, false);

        setRightFrameRootView(gv_item);

        gv_item.setExpanded(true);
        gv_item.setNumColumns(2);

        adapter = new SingleInfoGridAdapter(list);
        gv_item.setAdapter(adapter);
    }

    public void setData(List<String> list){
        // A null list is ignored and the current items stay, while an empty list clears them.
        if (list != null){
            this.list.clear();
            this.list.addAll(list);
            notifyAdapter();
        }
    }

    private void notifyAdapter(){
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // After the adapter is notified, the grid is given the new item count.
            gv_item.refresh(adapter.getCount());
        }
    }

}
