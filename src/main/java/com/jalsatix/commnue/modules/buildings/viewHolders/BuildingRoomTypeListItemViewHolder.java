/*
 * Binds a BuildingRoomTypeModel to a row with an icon and a label; tapping the row opens the room
 * type's quick-booking URL in a web view screen. findViews caches the views, setListeners routes
 * row clicks here, and updateView fills the row, or blanks it when there is no model.
 */
package com.jalsatix.commnue.modules.buildings.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.models.BuildingRoomTypeModel;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.BuildingServiceItem;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class BuildingRoomTypeListItemViewHolder extends BaseFlexibleViewHolder<BuildingRoomTypeModel> implements View.OnClickListener, BuildingServiceItem {

    private ImageView iv_icon;
    private TextView tv_name;

    public BuildingRoomTypeListItemViewHolder(View itemView, Activity activity, FlexibleAdapter adapter) {
        super(itemView, activity, adapter, false);
    }

    @Override protected void findViews(View rootView) {
        super.findViews(rootView);

        iv_icon = (ImageView) rootView.findViewById(R.id.iv_icon);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
    }

    @Override protected void setListeners() {
        rootView.setOnClickListener(this);
    }

    @Override public void updateView() {
        BuildingRoomTypeModel model = getModel();
        if (model == null) {
            updateName(null);
            updateIcon(null);
        } else {
            // The row label comes from the room type's description rather than a name field.
            updateName(model.getDescription());
            updateIcon(model.getIcon());
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        int viewId = v.getId();
        BuildingRoomTypeModel model = getModel();
        // With no model the click only runs the base handling. Otherwise FragmentWebView is opened
        // inside DetailActivityNoCollapsing, with the quick-booking URL as its first argument,
        // null and false for the rest, and true passed to openWithFragment.
        if (model != null) {
            DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(), FragmentWebView.makeArguments(model.getQuickBookingUrl(),null,false,null),true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    @Override public void updateName(String name) {
        tv_name.setText(name);
    }

    @Override public void updateIcon(String icon) {
        // White is the fallback resource for this thumbnail, unlike the red theme colour used by
        // the tag rows.
        ImageController.setImageThumbnail(activity, iv_icon, icon, android.R.color.white);
    }
}
