/*
 * Abstract base for product list screens built on FragmentBaseList. It fixes the layout and
 * supplies an empty RoomListAdapter, and it ignores messages. Subclasses must supply how data is
 * fetched and how further pages load.
 */
package com.jalsatix.commnue.modules.rooms.fragments;

import android.os.Message;

import com.caltevan.models.BaseProductModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.rooms.adapters.RoomListAdapter;
import com.jalsatix.commnue.modules.rooms.viewModels.BaseProductItemViewModel;
import com.jalsatix.commnue.ui.fragments.FragmentBaseList;

import java.util.ArrayList;

public abstract class FragmentBaseProductList extends FragmentBaseList<RoomListAdapter, BaseProductItemViewModel, BaseProductModel> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_list;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected abstract void requestData();

    @Override
    protected RoomListAdapter makeAdapter() {
        // The adapter starts empty; rows come later from fetched data.
        return new RoomListAdapter(activity, new ArrayList<>());
    }

    @Override
    protected abstract void loadMoreData();
}
