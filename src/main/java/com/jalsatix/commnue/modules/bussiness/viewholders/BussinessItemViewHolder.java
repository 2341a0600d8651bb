/*
 * Binds one service item in a flexible-adapter list. It shows the name, the price or a free label,
 * the start date, the company name and a thumbnail. A click anywhere on the row shows a login
 * prompt for guest users. For other users it opens the detail fragment for the item's id. The
 * click handler is bracketed by the trace engine's enter and exit calls.
 */
package com.jalsatix.commnue.modules.bussiness.viewholders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.bussiness.fragment.FragmentBussinessDetail;
import com.jalsatix.commnue.modules.bussiness.models.BussinessItemModel;
import com.jalsatix.commnue.ui.activities.BaseActivity;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.text.DecimalFormat;

@NBSInstrumented
public class BussinessItemViewHolder extends BaseFlexibleViewHolder<BussinessItemModel> {

    private TextView tv_title;
    private TextView tv_price_tag;
    private TextView tv_price;
    private TextView tv_price_free;
    private TextView tv_time;
    private TextView tv_description;
    private ImageView iv_preview;

    public BussinessItemViewHolder(View view, Activity context, FlexibleAdapter adapter, boolean stickyheader) {
        super(view, context, adapter, stickyheader);
    }

    @Override
    protected void findViews(View view) {

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_price_tag = (TextView) view.findViewById(R.id.tv_price_tag);
        tv_price_free = (TextView) view.findViewById(R.id.tv_price_free);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_description = (TextView) view.findViewById(R.id.tv_description);
        iv_preview = (ImageView) view.findViewById(R.id.iv_preview);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // The whole row is the click target and routes to onClick below.
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        super.updateView();

        final BussinessItemModel model = getModel();

        tv_title.setText(model.getName());
        float price;
        String strPrice = model.getPrice();
        // A price that StringUtil.isNull rejects, or that cannot be parsed, becomes 0. For
        // example, "abc" is treated as free.
        if (StringUtil.isNull(strPrice)) {
            price = 0f;
        } else {
            try {
                price = Float.parseFloat(strPrice);
            } catch (NumberFormatException e) {
                price = 0;
            }
        }
        // Any value of zero or below shows only the free label, so "-5" also displays as free.
        if (price <= 0f) {
            ViewController.hideView(tv_price);
            ViewController.hideView(tv_price_tag);
            ViewController.showView(tv_price_free);
        } else {
            ViewController.showView(tv_price);
            ViewController.showView(tv_price_tag);
            ViewController.hideView(tv_price_free);
            // Always formats with two decimals; for example, "12.5" becomes 12.50 and "3" becomes
            // 3.00.
            tv_price.setText(new DecimalFormat("0.00").format(price));
        }

        tv_time.setText(checkDate(model.getService_start_date()));

        // A missing company shows an empty description instead of failing.
        tv_description.setText(model.getSales_company() == null ? "" : model.getSales_company().getName());
        // Uses the content of the first attachment as the thumbnail source, and the wide
        // placeholder when there are no attachments.
        if(model.getAttachments() != null && model.getAttachments().size() >= 1){
            ImageController.setImageThumbnail(activity, iv_preview,model.getAttachments().get(0).getContent(),R.drawable.ic_photo_placeholder_wide);
        } else {
            ImageController.setImageThumbnail(activity, iv_preview,R.drawable.ic_photo_placeholder_wide,R.drawable.ic_photo_placeholder_wide);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        BussinessItemModel model = getModel();

        // The casts require the hosting activity to be a BaseActivity; any other activity throws
        // ClassCastException here.
        if (((BaseActivity) activity).isGuestUser()){
            ((BaseActivity) activity).showLoginAlert(activity, null);
        } else
            DetailActivityNoCollapsing.openWithFragment(activity, FragmentBussinessDetail.class.getName(), FragmentBussinessDetail.makeArguments(model.getId()), false);
    // Closes the trace started by onClickEventEnter; it is reached on both branches.
    NBSEventTraceEngine.onClickEventExit();
}

    /**
     * Keeps the first 10 characters when the string has 11 or more. For example, a 19-character
     * value is cut to its first 10 characters. Null, or a value of 10 characters or fewer, is
     * returned unchanged.
     */
    private String checkDate(String time) {
        String str_time = time;
        if (time != null && time.length() >= 11) {
            str_time = time.substring(0,10);
        }
        return str_time;
    }
}
