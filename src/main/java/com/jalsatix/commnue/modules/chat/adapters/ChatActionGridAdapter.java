/*
 * Shows a grid of chat actions one page at a time, eight per page, over a single list shared by
 * every page. The page index passed to the constructor fixes which slice of the list getCount,
 * getItem and getItemId expose. getView inflates item_action, caches its views in a
 * ChatActionViewHolder tag for reuse, and fills the icon and name from the action at that slot.
 */
package com.jalsatix.commnue.modules.chat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.utils.GetResourceUtil;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.chat.views.ChatActionModel;

import java.util.ArrayList;
import java.util.List;

public class ChatActionGridAdapter extends BaseAdapter {
    private List<ChatActionModel> actionModels = new ArrayList<>();
    private int currentPageIndex = -1;

    public ChatActionGridAdapter(List<ChatActionModel> actionModels, int currentPageIndex) {
        this.actionModels = actionModels;
        this.currentPageIndex = currentPageIndex;
    }

    /**
     * True when the list holds more than eight actions, so it needs more than one page; exactly
     * eight gives false.
     */
    private boolean hasPointView() {
        return actionModels.size() > 8;
    }


    @Override
    public int getCount() {
        //总数量
        int resource_size = actionModels.size();
        //当前页之前已显示的数量
        int current_pagesize = currentPageIndex * 8;
        //如果剩余数量少于每页显示的数量，按剩余数量显示，否则按每页8条显示
        int remainCount = resource_size - current_pagesize;
        // Caps the count at a full page: with 11 actions, page 0 gives 11 - 0 = 11, capped to 8,
        // and page 1 gives 11 - 8 = 3.
        if (remainCount >= 8) {
            remainCount = 8;
        }
        return remainCount;
    }

    @Override
    public ChatActionModel getItem(int position) {
        // Converts a position within this page to an index in the full list; for example, page 1,
        // position 2 is index 10.
        int newPosition = currentPageIndex * 8 + position;
        return actionModels.get(newPosition);
    }

    @Override
    public long getItemId(int position) {
        return currentPageIndex * 8 + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatActionViewHolder holder;
        if (convertView == null) {
            holder = new ChatActionViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action, parent, false);
            holder.action_img = (ImageView) convertView.findViewById(R.id.iv_action_icon);
            holder.action_name = (TextView) convertView.findViewById(R.id.tv_action_name);
            // Height is set only when a row is first inflated and recycled rows keep it, which
            // works because hasPointView depends only on the list size.
            setItemViewHeight(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChatActionViewHolder) convertView.getTag();
        }
        holder.chatActionModel = getItem(position);
        if (holder.chatActionModel != null) {
            holder.action_img.setImageResource(holder.chatActionModel.getResId());
            holder.action_name.setText(holder.chatActionModel.getActionName());
        }

        return convertView;
    }

    /**
     * Uses menu_item_action_height when the list spans several pages and
     * menu_item_nopointaction_height otherwise, with the width wrapping content.
     */
    private void setItemViewHeight(View convertView) {
        if (convertView != null) {
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Context context = convertView.getContext();
            if (hasPointView()) {
                lp.height = GetResourceUtil.getDimenPx(context, R.dimen.menu_item_action_height);
            } else {
                lp.height = GetResourceUtil.getDimenPx(context, R.dimen.menu_item_nopointaction_height);
            }
            convertView.setLayoutParams(lp);
        }
    }

    public class ChatActionViewHolder {
        public ImageView action_img;
        public TextView action_name;
        public ChatActionModel chatActionModel;
    }
}
