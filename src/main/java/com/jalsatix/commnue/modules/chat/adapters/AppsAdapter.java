/*
 * Shows each AppBean action as a grid cell with its icon and label, and turns a tap into an event
 * on the default EventBus. The adapter keeps a reference to the given list, so changes to that
 * list appear after the next redraw.
 */
package com.jalsatix.commnue.modules.chat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.eventbus.EventBus;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.chat.bean.AppBean;
import com.jalsatix.commnue.modules.event.ImageEvent;

import java.util.ArrayList;

/**
 * The chat's action grid. A tap on an enabled action posts an ImageEvent whose flag is the
 * action's place in the list plus one (1 picture, 2 take photo, 3 location), which the open chat
 * screen handles. Disabled actions are dimmed and take no taps.
 */
public class AppsAdapter extends BaseAdapter {

    private static final float DISABLED_ALPHA = 0.4f;

    private final LayoutInflater inflater;
    private final ArrayList<AppBean> apps;

    public AppsAdapter(Context context, ArrayList<AppBean> apps) {
        this.inflater = LayoutInflater.from(context);
        // A null list gives an empty grid instead of a failure in getCount.
        this.apps = apps == null ? new ArrayList<AppBean>() : apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public AppBean getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.modui1_item_chat_app, parent, false);
        }
        ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_app_name);
        AppBean app = getItem(position);
        iv_icon.setImageResource(app.getIcon());
        tv_name.setText(app.getFuncName());
        // Alpha, listener and clickability are set on every bind, because a recycled cell may come
        // from an action in the other state.
        convertView.setAlpha(app.isEnabled() ? 1f : DISABLED_ALPHA);
        if (app.isEnabled()) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag comes from the position captured at bind time, so it follows the
                    // cell's place in the list: the third action posts 3.
                    EventBus.getDefault().post(new ImageEvent(position + 1));
                }
            });
        } else {
            // setOnClickListener marks the view clickable, so clickability has to be turned off
            // after that call, not before it.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }
        return convertView;
    }
}
