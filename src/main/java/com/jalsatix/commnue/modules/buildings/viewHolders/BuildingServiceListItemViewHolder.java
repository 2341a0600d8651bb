/*
 * Binds a BuildingServiceModel to a row with an icon and a name, taking both straight from the
 * model. findViews caches the views, setListeners routes row clicks here, and updateView copies
 * the model in, or clears both views when the model is missing.
 */
package com.jalsatix.commnue.modules.buildings.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.models.BuildingServiceModel;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.BuildingServiceItem;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class BuildingServiceListItemViewHolder extends BaseFlexibleViewHolder<BuildingServiceModel> implements View.OnClickListener, BuildingServiceItem {

    private ImageView iv_icon;
    private TextView tv_name;

    public BuildingServiceListItemViewHolder(View itemView, Activity activity, FlexibleAdapter adapter) {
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
        BuildingServiceModel model = getModel();
        // Null is passed to both setters so that a recycled row loses the previous service's text
        // and image.
        if (model == null) {
            updateName(null);
            updateIcon(null);
        } else {
            updateName(model.getName());
            updateIcon(model.getIcon());
        }
    }

    /**
     * Only the base click handling runs between the trace enter and exit calls; this row opens
     * nothing itself.
     */
    @Override public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);

        int viewId = v.getId();

        NBSEventTraceEngine.onClickEventExit();
    }


    @Override public void updateName(String name) {
        // tv_name is not null-checked here, so the layout must contain R.id.tv_name.
        tv_name.setText(name);
    }

    @Override public void updateIcon(String icon) {
        // White is passed as the fallback resource while the icon loads through ImageController.
        ImageController.setImageThumbnail(activity, iv_icon, icon, android.R.color.white);
    }
}
