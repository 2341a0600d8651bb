/*
 * Member grid built on the profile image-grid view: the constructor wires a BuddiesGridAdapter
 * over a list this view owns into gv_item, and setBuddies later refills that list and notifies the
 * adapter. Names stay hidden on every refresh.
 */
package com.jalsatix.commnue.modules.companies.views;

import android.content.Context;
import android.util.AttributeSet;

import com.caltevan.models.MemberModel;
import com.jalsatix.commnue.modules.companies.adapters.BuddiesGridAdapter;
import com.jalsatix.commnue.modules.profile.views.ImageGridProfilePropertyView;

import java.util.ArrayList;
import java.util.List;

public class BuddiesGridView extends ImageGridProfilePropertyView {

    /**
     * The adapter holds this same list object, so it is cleared and refilled in place, never
     * replaced; a null argument to setBuddies leaves it unchanged, while an empty one clears the
     * grid.
     */
    private List<MemberModel> buddiesList = new ArrayList<>();
    private BuddiesGridAdapter adapter;

    public BuddiesGridView(Context context) {
        this(context, null);
    }

    public BuddiesGridView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuddiesGridView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        adapter = new BuddiesGridAdapter(context, buddiesList);
        adapter.setShowName(false);
        if (adapter != null) {
            gv_item.setAdapter(adapter);
        }
    }

    public void setBuddies(List<MemberModel> list) {

        if (list != null) {
            buddiesList.clear();
            buddiesList.addAll(list);
            notifyAdapter();
        }
    }

    public void setMaxLines(int maxLine) {
        if (adapter != null) {
            adapter.setMaxLines(maxLine);
        }
    }

    public void notifyAdapter() {
        if (adapter != null) {
            adapter.setShowName(false);
            adapter.notifyDataSetChanged();
        }
    }
}
