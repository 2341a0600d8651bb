/*
 * Shows each icon model as an image with a label, and turns a click into a sandbox menu item built
 * from the model's key and type, opened through the shared MainMenu. The constructor fixes every
 * item's width at a quarter of the display width, and that width is applied when each row view is
 * inflated.
 */
package com.jalsatix.commnue.modules.main.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.utils.ImageController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.main.model.NewDashBoardIconsModel;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;

import java.util.ArrayList;

public class NewIconsAdapter extends RecyclerView.Adapter {
    private final ArrayList<NewDashBoardIconsModel> mList;
    private final Activity mActivity;
    private final MainMenu mMenu;
    private final int mImageWidth;
    public NewIconsAdapter(ArrayList<NewDashBoardIconsModel> list, Activity activity, MainMenu menu) {
        this.mList = list;
        this.mActivity = activity;
        this.mMenu = menu;
        WindowManager wm = mActivity.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Integer division drops the remainder, e.g. 1080 px gives 270 and 1082 px also gives 270.
        mImageWidth = width / 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_dashboard_icon_item, parent, false);
        // Overrides the layout's own width; this relies on inflate receiving the parent, so that
        // layout params exist.
        view.getLayoutParams().width = mImageWidth;
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NewDashBoardIconsModel model = mList.get(position);
        ImageView imageView = holder.itemView.findViewById(R.id.iv_icon);
        TextView textView = holder.itemView.findViewById(R.id.tv_icon);
        // Child views are looked up on each bind, because the anonymous holder keeps no
        // references.
        View ll_icons_item = holder.itemView.findViewById(R.id.ll_icons_item);
        ImageController.setImageThumbnail(mActivity, imageView, model.getImaid(), R.drawable.bg_dashboard_banner_default);
        textView.setText(model.getName());
        ll_icons_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the key and type are copied into the item before it is handed to MainMenu.
                SandboxMenuItem info = new SandboxMenuItem();
                info.setKey(model.getKey());
                info.setType(model.getType());
                mMenu.openSandboxMenuItem(info);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
