/*
 * Binds one member-card product to a list row and opens its order page when tapped. findViews
 * caches the child views, updateView fills them from the bound model, and setListeners makes the
 * whole row clickable, so findViews must have run before updateView. The "from" label is chosen by
 * comparing the stored language type with Chinese: the Chinese label shows for Chinese and the
 * English one for every other language. A tap builds a web-view detail screen for the product's
 * order URL.
 */
package com.jalsatix.commnue.modules.rooms.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.contentdata.LanguageType;
import com.caltevan.models.MemberCardProductModel;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class MemberCardProductItemViewHolder extends BaseFlexibleViewHolder<MemberCardProductModel> {

    private ImageView iv_preview;
    private TextView tv_name, tv_card_style, tv_price;

    private TextView tv_en_from;
    private TextView tv_cn_from;
    private TextView tv_unit;

    public MemberCardProductItemViewHolder(View view, Activity activity, FlexibleAdapter adapter, boolean unlinkAll) {
        super(view, activity, adapter, unlinkAll);
    }


    /**
     * Calls the base lookup first so base-class views are also found before the extra children are
     * cached.
     */
    @Override
    protected void findViews(View view) {
        super.findViews(view);
        iv_preview= (ImageView)view.findViewById(R.id.iv_preview);
        tv_name= (TextView)view.findViewById(R.id.tv_name);
        tv_card_style=(TextView) view.findViewById(R.id.tv_card_style);
        tv_price=(TextView)view.findViewById(R.id.tv_price);

        tv_en_from=(TextView)view.findViewById(R.id.tv_en_from);
        tv_cn_from=(TextView)view.findViewById(R.id.tv_cn_from);

        tv_unit=(TextView)view.findViewById(R.id.tv_unit);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        super.updateView();
        MemberCardProductModel orderModel = getModel();
        // Thumbnail load uses a transparent placeholder, so an empty slot shows nothing rather
        // than a default image.
        ImageController.setImageThumbnail(activity, iv_preview, orderModel.getCardImage(), R.color.transparent);
        tv_name.setText(String.valueOf(orderModel.getCardName()));
        // The minimum price is formatted into the localized member-price string resource;
        // String.valueOf also turns a null card name into the text "null".
        String strPrice= String.format(GetResourceUtil.getString(activity,R.string.sb_member_card_info_member_price),orderModel.getMinPrice());
        tv_price.setText(String.valueOf(strPrice));
        // Language types are compared as strings, so any language that does not match Chinese
        // falls back to the English label.
        if(LanguageType.CHINESE.toString().equals(BstXMPPPreferences.getInstance(activity).getLanguageType().toString())){

            ViewController.showView(tv_cn_from);
            ViewController.hideView(tv_en_from);

        }else {

            ViewController.showView(tv_en_from);
            ViewController.hideView(tv_cn_from);
        }

        tv_unit.setText(String.valueOf(orderModel.getMinUnitPrice()));

    }


    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        view.getId();

        // Opens the order URL in FragmentWebView inside DetailActivityNoCollapsing, passing an
        // empty title and false with no extra arguments.
        activity.startActivity(DetailActivityNoCollapsing.makeIntent(
                activity,
                FragmentWebView.class.getName(),
                FragmentWebView.makeArguments(
                        getModel().getOrder_url(), "", false, null), true));
        NBSEventTraceEngine.onClickEventExit();
    }
}
