/*
 * Adapts a caller-supplied list of ShareModel to grid cells. getCount treats a null list as empty,
 * and getView reuses a recycled cell or inflates a new one, then sets the icon resource and name
 * from that position's item.
 */
package com.jalsatix.commnue.modules.share.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.models.ShareModel;
import com.jalsatix.commnue.R;

import java.util.List;

/**
 * Grid of share targets (icon and name) in the share popups.
 */
public class ShareGridAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<ShareModel> platforms;

    public ShareGridAdapter(Context context, List<ShareModel> platforms) {
        this.inflater = LayoutInflater.from(context);
        // The list is kept as given, so changes the caller makes show after the adapter is
        // notified.
        this.platforms = platforms;
    }

    @Override
    public int getCount() {
        return platforms == null ? 0 : platforms.size();
    }

    @Override
    public ShareModel getItem(int position) {
        return platforms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the ShareModel rather than the position.
        return platforms.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; both icon and name are set again below, so no old
        // values remain.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.modui2_item_share_platform, parent, false);
        }
        ShareModel platform = getItem(position);
        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(platform.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(platform.getName());
        return convertView;
    }
}
