/*
 * Feeds a list view with place entries and marks one of them as selected. setData swaps in a new
 * list and refreshes the view. getView fills a new or recycled row with the title, an optional
 * address and the distance, reading each entry only through getItem. setSelectedIndex moves a
 * check icon to one row.
 */
package com.jalsatix.commnue.modules.location.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevan.akario.controller.PlaceModelController;
import com.caltevan.akario.model.PlaceContentData;
import com.caltevan.utils.StringUtil;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The adapter keeps its own list rather than the caller's reference. setData clears it and
     * refills it, so a null argument to setData would make addAll throw.
     */
    private List<PlaceContentData> placesModels = new ArrayList<>();
    /**
     * Defaults to 0, so the first row shows the check icon until setSelectedIndex is called.
     */
    private int selectedIndex;

    public LocationListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<PlaceContentData> resources) {
        placesModels.clear();
        placesModels.addAll(resources);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(placesModels);
    }

    @Override
    public PlaceContentData getItem(int position) {
        return !CollectionUtils.validPosition(placesModels, position) ? null : placesModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A holder is created only when a row is freshly inflated, and it is stored as the view
        // tag. Recycled views reuse it, so the id lookups happen once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_location, parent, false);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PlaceContentData placesModel = getItem(position);
        // The entry is null when CollectionUtils.validPosition rejects the position. Every view is
        // then reset so that a recycled row does not keep the previous entry's text.
        if (placesModel == null) {
            holder.tv_address.setVisibility(View.GONE);
            holder.tv_name.setText("");
            PlaceModelController.setDistanceString(mContext, holder.tv_distance, 0);
        } else {
            final String address = placesModel.getAddress();
            if (StringUtil.isNull(address)) {
                holder.tv_address.setVisibility(View.GONE);
            } else {
                // Visibility is set back explicitly because a recycled row may have been hidden by
                // an earlier entry that had no address.
                holder.tv_address.setVisibility(View.VISIBLE);
                holder.tv_address.setText(address);
            }
            holder.tv_name.setText(placesModel.getTitle());
            PlaceModelController.setDistanceString(mContext, holder.tv_distance, placesModel.getDistance());

        }



        // Both branches set the right-hand drawable, because a recycled row may still carry the
        // icon from the row it showed before.
        if (position == selectedIndex) {
            holder.tv_distance.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0);
        } else {
            holder.tv_distance.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return convertView;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView tv_name;
        public TextView tv_address;
        public TextView tv_distance;
    }
}
