/*
 * Spinner-style adapter that shows the name of each LocationModel in a shared list. Both the
 * closed view and the drop-down rows reuse recycled views through a cached holder, and the row's
 * isSelect flag picks the text colour. The two view methods differ only in the layout they
 * inflate.
 */
package com.jalsatix.commnue.modules.master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.bussiness.models.LocationModel;

import java.util.List;

public class MasterApplyLocationAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The caller's list is kept by reference rather than copied, so count, items and rows always
     * reflect its current contents; it must not be null.
     */
    private final List<LocationModel> mList;

    public MasterApplyLocationAdapter(Context context, List<LocationModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyPrivateViewHolder holder;

        // A null convertView means no recycled row exists, so one is inflated and its TextView is
        // cached in the tag; otherwise the tag from an earlier call is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_location_text_view_master_apply_triangle, parent, false);
            holder = new MyPrivateViewHolder();

            holder.itemText = convertView.findViewById(R.id.tv_location);

            convertView.setTag(holder);
        } else {
            holder = (MyPrivateViewHolder) convertView.getTag();
        }

        // position must be within the list's bounds, or get throws IndexOutOfBoundsException.
        holder.itemText.setText(mList.get(position).getName());

        // Both colour branches are always set, because a recycled row may still carry the
        // highlight from the item it showed before.
        if (mList.get(position).isSelect()){
            holder.itemText.setTextColor(mContext.getResources().getColor(R.color.primary_color_dark));
        }else{
            holder.itemText.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        MyPrivateViewHolder holder;

        if (convertView == null) {
            // Inflates a different layout from getView, so open drop-down rows can look different
            // from the closed field while following the same text and colour rules.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_location_text_view_master_apply, parent, false);
            holder = new MyPrivateViewHolder();

            holder.itemText = convertView.findViewById(R.id.tv_location);

            convertView.setTag(holder);
        } else {
            holder = (MyPrivateViewHolder) convertView.getTag();
        }

        holder.itemText.setText(mList.get(position).getName());

        if (mList.get(position).isSelect()){
            holder.itemText.setTextColor(mContext.getResources().getColor(R.color.primary_color_dark));
        }else{
            holder.itemText.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        return convertView;
    }

    /**
     * Caches the one TextView per row so findViewById runs only when a row is first inflated.
     */
    private class MyPrivateViewHolder {

        TextView itemText;
    }
}
