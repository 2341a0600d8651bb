/*
 * Binds one BuildingTag to a small row with an icon and a name, as the detail tag holder does, but
 * shows the tag's icon with a background. Views are cached in findViews, clicks are routed here by
 * setListeners, and updateView copies the model into the views.
 */
package com.jalsatix.commnue.modules.buildings.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.models.BuildingTag;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.BuildingTagItem;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class BuildingListItemTagViewHolder extends BaseFlexibleViewHolder<BuildingTag> implements View.OnClickListener, BuildingTagItem {

    private ImageView iv_icon;
    private TextView tv_name;

    public BuildingListItemTagViewHolder(View itemView, Activity activity, FlexibleAdapter adapter) {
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
        BuildingTag model = getModel();
        // A missing model still calls both setters with null, so a reused row clears the old name
        // and image.
        if (model == null) {
            updateName(null);
            updateIcon(null);
        } else {
            updateName(model.getName());
            // Unlike the detail tag holder, this list variant asks the model for getIconWithBg
            // rather than getIcon.
            updateIcon(model.getIconWithBg());
        }
    }

    /**
     * The trace enter and exit calls wrap the base click handling and add no row-specific action.
     */
    @Override public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);

        int viewId = v.getId();

        NBSEventTraceEngine.onClickEventExit();
    }


    @Override public void updateName(String name) {
        // tv_name is checked for null because findViews stores whatever findViewById returns.
        if (tv_name != null) {
            tv_name.setText(name);
        }
    }

    @Override public void updateIcon(String icon) {
        // The red theme colour is passed as the fallback resource for the thumbnail.
        ImageController.setImageThumbnail(activity, iv_icon, icon, R.color.sandbox_theme_red);
    }
}
