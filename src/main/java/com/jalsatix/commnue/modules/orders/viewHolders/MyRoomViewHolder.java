/*
 * Binds one UsedRoomModel to a room-booking row: date, role, building, schedule, room name,
 * address and a background image. Tapping the row either opens the room's url in a web view or,
 * for users who are only invitees, shows a toast. findViews and setListeners attach the views and
 * the linear_root click listener, and updateView fills every field from the current model on each
 * bind.
 */
package com.jalsatix.commnue.modules.orders.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.UsedRoomModel;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.network.networkUtils.LanguageController;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.viewHolders.BaseViewHolder;
import com.jalsatix.commnue.utils.DateUtils;

@NBSInstrumented
public class MyRoomViewHolder extends BaseViewHolder<UsedRoomModel> implements View.OnClickListener {
    private View linear_root;
    private TextView tv_createdate;
    private TextView tv_user_role;
    private TextView tv_building_name;
    private TextView tv_schedule;
    private TextView tv_room_name;
    private TextView tv_room_address;
    private ImageView iv_order_bg;

    public MyRoomViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
    }


    /**************************************************************************
     *
     * PROTECTED FUNCTIONS
     *
     **************************************************************************/
    @Override
    protected void findViews(View anchor) {
        super.findViews(anchor);
        linear_root = anchor.findViewById(R.id.linear_root);
        tv_createdate = (TextView) anchor.findViewById(R.id.tv_createdate);
        tv_user_role = (TextView) anchor.findViewById(R.id.tv_user_role);
        tv_building_name = (TextView) anchor.findViewById(R.id.tv_building_name);
        tv_schedule = (TextView) anchor.findViewById(R.id.tv_schedule);
        tv_room_name = (TextView) anchor.findViewById(R.id.tv_room_name);
        tv_room_address = (TextView) anchor.findViewById(R.id.tv_room_address);
        iv_order_bg = (ImageView) anchor.findViewById(R.id.iv_order_bg);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(linear_root, this);
    }

    /**************************************************************************
     *
     * OVERRIDE FUNCTIONS
     *
     **************************************************************************/
    @Override
    public void onClick(View v) {
        // Each click is wrapped in the trace engine's enter and exit calls, and every branch
        // reaches the exit call below.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.linear_root:
                // The role is compared with two fixed labels, one per app language. If it matches
                // either, the user is blocked from the detail page and shown an explanatory toast.
                if("受邀人".equals(getModel().getUserRole()) || "Invited".equals(getModel().getUserRole())){

                    ToastUtil.showToastLong(activity, GetResourceUtil.getString(activity, R.string.sb_sandbox_invited_from_other));
                }else {

                    // The web view is titled with the room name and loads the model's url.
                    DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(),
                            FragmentWebView.makeArguments(getModel().getUrl(), getModel().getRoomName(), false, null), true);
                }

                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void updateView() {
        super.updateView();

        UsedRoomModel usedRoomModel = getModel();

        String date;
        // The start date is formatted by DateUtils.getFullDateAndWeek with its flag set to false
        // for English and true for every other language.
        if(LanguageController.getStrLanguage(activity).equals("en")){
            date = DateUtils.getFullDateAndWeek(usedRoomModel.getStartDate(),false);
        }else{
            date = DateUtils.getFullDateAndWeek(usedRoomModel.getStartDate(),true);
        }

        // String.valueOf turns a null value into the text "null", and the same applies to the
        // other fields below.
        tv_createdate.setText(String.valueOf(date));

        // The attachment loads as a thumbnail, with the default company drawable as its
        // placeholder.
        ImageController.setImageThumbnail(activity, iv_order_bg,getModel().getAttachment(),R.drawable.ic_default_company);

        tv_user_role.setText(String.valueOf(getModel().getUserRole()));

        // The building name is inserted into a localised format string before display.
        String str_building_name = String.format(GetResourceUtil.getString(activity,R.string.sb_sandbox_my_room_building_name),getModel().getBuildingName());
        tv_building_name.setText(String.valueOf(str_building_name));

        tv_schedule.setText(String.valueOf(getModel().getDate()));

        tv_room_name.setText(String.valueOf(getModel().getRoomName()));

        tv_room_address.setText(String.valueOf(getModel().getAddress()));
    }
}
