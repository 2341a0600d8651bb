/*
 * Binds one master list item, showing identity, introduction, district, name and a thumbnail
 * photo, and opens its detail page on tap. updateView fills the views from the model. onClick
 * shows a login prompt to guest users and otherwise opens FragmentMasterDetail for the model's id
 * inside DetailActivityNoCollapsing. Each path through onClick is bracketed by NBSEventTraceEngine
 * enter and exit calls.
 */
package com.jalsatix.commnue.modules.master.viewholders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.master.fragment.FragmentMasterDetail;
import com.jalsatix.commnue.modules.master.models.MasterItemModel;
import com.jalsatix.commnue.ui.activities.BaseActivity;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class MasterItemViewHolder extends BaseFlexibleViewHolder<MasterItemModel> {

    private ImageView civ_profile_pic;
    private TextView tv_description;
    private TextView tv_title;
    private TextView tv_location;
    private TextView tv_name;

    public MasterItemViewHolder(View view, Activity activity, FlexibleAdapter adapter,
                                boolean stickyHeader) {
        super(view, activity, adapter, stickyHeader);
    }

    @Override
    protected void findViews(View view) {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_description = (TextView) view.findViewById(R.id.tv_description);
        tv_location = (TextView) view.findViewById(R.id.tv_location);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        civ_profile_pic = (ImageView) view.findViewById(R.id.civ_profile_pic);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // A tap anywhere on the row goes to onClick below.
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        super.updateView();
        // The model is read again on every call, so rebinding a recycled holder shows the current
        // item.
        MasterItemModel model = getModel();

        tv_title.setText(model.getIdentity()); // identity
        tv_description.setText(model.getIntroduction()); // main content
        tv_location.setText(model.getDistrict_name()); // district name
        tv_name.setText(model.getName());

        ImageController.setImageThumbnail(activity, civ_profile_pic, model.getPhoto(),
                R.drawable.ic_default_avatar);
    }

    @Override
    public void onClick(View v) {
        // Every return path has to call onClickEventExit after this enter, which is why the guest
        // branch repeats it before returning.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        // The cast requires the hosting activity to be a BaseActivity; any other activity would
        // throw ClassCastException.
        if (((BaseActivity) activity).isGuestUser()) {
            ((BaseActivity) activity).showLoginAlert(activity, null);
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        MasterItemModel model = getModel();
        // Only the model id is passed on, so the detail fragment gets nothing else from this row.
        DetailActivityNoCollapsing.openWithFragment(activity,
                FragmentMasterDetail.class.getName(), FragmentMasterDetail.makeArguments(model.getId()), false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
