/*
 * Shows business types in a three-column grid inside a popup, with taps handled by the adapter
 * that gets the caller's listener. The given list is copied and its first item flagged selected
 * before the grid is built. updateList replaces the contents in place, and notifyDataSetChanged
 * redraws after outside changes to items.
 */
package com.jalsatix.commnue.modules.bussiness.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.bussiness.adapter.BussinessTypeAdapater;
import com.jalsatix.commnue.modules.bussiness.models.BussinessTypeModel;

import java.util.ArrayList;
import java.util.List;

public class TypeSelectPopupwindow extends PopupWindow {
    private RecyclerView rv_items;

    private final List<BussinessTypeModel> mList = new ArrayList<>();

    private BussinessTypeAdapater mAdapter;

    private final BussinessTypeAdapater.TypeSelectListener mListener;

    public TypeSelectPopupwindow(Context context, List<BussinessTypeModel> list, BussinessTypeAdapater.TypeSelectListener listener) {
        super(context);

        mListener = listener;

        mList.clear();
        mList.addAll(list);
        // Selects the first type by default, skipped for an empty list or a null first entry.
        if (!mList.isEmpty() && mList.get(0) != null) {
            mList.get(0).setSelect(true);
        }

        init(context);
    }

    private void init(Context context) {
        View popView = LayoutInflater.from(context).inflate(R.layout.item_popupwindow_bussiness_type, null);

        rv_items = (RecyclerView)popView.findViewById(R.id.rv_items);

        rv_items.setLayoutManager(new GridLayoutManager(context, 3));

        // The adapter reads mList directly and owns the tap handling through the listener passed
        // here.
        mAdapter = new BussinessTypeAdapater(context, mList, mListener);
        rv_items.setAdapter(mAdapter);

        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
    }

    /**
     * Keeps the list instance the adapter reads and swaps its contents; no default selection is
     * applied, unlike the constructor.
     */
    public void updateList(List<BussinessTypeModel> list) {
        mList.clear();
        mList.addAll(list);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * For callers that altered item state outside updateList.
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }
}
