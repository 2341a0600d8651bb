/*
 * Shows dashboard electronic-service items in a RecyclerView, each row made of an icon and a name.
 * Binding loads the item image through ImageController with a default drawable, sets the text, and
 * attaches a click handler. The handler either asks a guest to log in or turns the item's type and
 * key into a SandboxMenuItem for the MainMenu to open.
 */
package com.jalsatix.commnue.modules.main.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.main.model.NewDashBoardElectronicModel;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;
import com.jalsatix.commnue.ui.activities.BaseActivity;

import java.util.ArrayList;

public class ElectronicAdapater extends RecyclerView.Adapter {
    /**
     * Held by reference, so later changes made by the caller appear only after this adapter is
     * notified.
     */
    private final ArrayList<NewDashBoardElectronicModel> mList;
    private final Activity mActivity;
    private final MainMenu mMenu;

    public ElectronicAdapater(ArrayList<NewDashBoardElectronicModel> list, Activity activity, MainMenu menu) {
        mList = list;
        mActivity = activity;
        mMenu = menu;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_new_dashboard_electronic_service_item, parent, false);
        // An empty anonymous holder keeps no view references, so onBindViewHolder looks up its
        // three views on every bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NewDashBoardElectronicModel model = mList.get(position);

        View ll_items = holder.itemView.findViewById(R.id.ll_items);
        ImageView iv_icon = (ImageView) holder.itemView.findViewById(R.id.iv_icon);
        TextView tv_text = (TextView) holder.itemView.findViewById(R.id.tv_text);

        ImageController.setImageThumbnail(mActivity, iv_icon, model.getImaid(), R.drawable.bg_dashboard_banner_default);
        tv_text.setText(model.getName());
        // A new listener replaces the old one on each bind, so a recycled row opens the model for
        // its current position, which the closure captures.
        ll_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // mActivity must be a BaseActivity or this cast throws. For a guest the login
                // alert is shown and the item is not opened.
                if (((BaseActivity) mActivity).isGuestUser()) {
                    ((BaseActivity) mActivity).showLoginAlert(mActivity, null);
                    // Exit is also called before the early return, so each enter is matched
                    // whichever branch runs.
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                SandboxMenuItem sandboxMenuItem = new SandboxMenuItem();

                sandboxMenuItem.setType(model.getType());
                sandboxMenuItem.setKey(model.getKey());
                mMenu.openSandboxMenuItem(sandboxMenuItem);
                NBSEventTraceEngine.onClickEventExit();
            }
        });


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
