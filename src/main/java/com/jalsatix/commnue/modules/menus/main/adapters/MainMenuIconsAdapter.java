/*
 * Feeds a list-style view with one icon cell per SandboxMenuItem, showing its name, an optional
 * badge and an icon. Cells are recycled: a new view gets a ViewHolder stored in its tag, and each
 * bind rewrites the holder's fields from the item at that position. Taps on a cell go to the
 * MainMenu host with whatever item the holder was last bound to.
 */
package com.jalsatix.commnue.modules.menus.main.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.main.utils.MenuIconUtils;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;
import com.jalsatix.commnue.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MainMenuIconsAdapter extends BaseAdapter {
    protected Context context;
    /**
     * The constructor overwrites this empty list with the caller's list, which is used directly,
     * so changes made by the caller show up after the view is refreshed.
     */
    private List<SandboxMenuItem> items = new ArrayList<>();
    private MainMenu mainMenu;

    public MainMenuIconsAdapter(Context context, List<SandboxMenuItem> items, MainMenu mainMenu) {
        this.items = items;
        this.context = context;
        this.mainMenu = mainMenu;
    }

    @Override
    public int getCount() {
        // The count comes from the list, so every position the framework binds is valid and
        // getItem returns a non-null item.
        return items.size();
    }

    @Override
    public SandboxMenuItem getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return !CollectionUtils.validPosition(items, position) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled cell is available, so the layout is inflated and
        // its holder is attached as the tag; otherwise the holder already stored on the view is
        // reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_menu_icons_item, parent, false);
            holder = makeViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebinding on every call is needed because a recycled view still shows the previous
        // item's name, badge and icon.
        holder.updateView(position);
        return convertView;
    }

    private ViewHolder makeViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    /**
     * An inner class, so it reads getItem from the adapter and reaches mainMenu for clicks.
     */
    class ViewHolder implements View.OnClickListener {

        /**
         * Reassigned on each bind, so a recycled cell's click always refers to the item it
         * currently shows.
         */
        public SandboxMenuItem item;
        View ll_drawer_footer_item_layout;
        ImageView iv_icon;
        AppCompatTextView tv_name;
        TextView tv_notification;
        public ViewHolder(View rootView) {
            ll_drawer_footer_item_layout = rootView.findViewById(R.id.ll_drawer_footer_item_layout);
            iv_icon = (ImageView)rootView.findViewById(R.id.iv_icon);
            tv_name = (AppCompatTextView)rootView.findViewById(R.id.tv_name);
            tv_notification = (TextView)rootView.findViewById(R.id.tv_notification);
            // The listener is set once at creation; rebinding only changes item, not the listener.
            ll_drawer_footer_item_layout.setOnClickListener(this);
        }

        public void updateView(int position) {
            this.item = getItem(position);
            tv_name.setText(item.getName());
            int notificationCount = item.getNotificationCount();
            // Badge rules: a positive count shows the number, -1 shows the badge with empty text,
            // and anything else hides it.
            if (notificationCount > 0){
                ViewController.showView(tv_notification);
                tv_notification.setText(String.valueOf(notificationCount));
            }else if (notificationCount == -1){
                ViewController.showView(tv_notification);
                tv_notification.setText("");
            }else{
                ViewController.hideView(tv_notification);
            }
            // The key chooses a fallback drawable and the URL is loaded over it; see
            // MenuIconUtils.
            MenuIconUtils.setMenuIcon(iv_icon, item.getKey(), item.getIcon_url());
        }

        @Override
        public void onClick(View v) {
            // Only the root item layout has this listener, so the switch has a single case; clicks
            // from other ids do nothing.
            switch (v.getId()) {
                case R.id.ll_drawer_footer_item_layout:
                    mainMenu.openSandboxMenuItem(item);
                    break;
            }
        }
    }
}
