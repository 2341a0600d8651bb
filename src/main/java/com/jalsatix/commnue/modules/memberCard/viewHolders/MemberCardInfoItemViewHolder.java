/*
 * View holder for one member card in a list. It shows the card's background image, its name, the
 * buildings it covers joined with "/", and its formatted end date. Both the row root and the card
 * layout send clicks to onClick. onClick opens the card detail fragment for the bound model inside
 * a detail activity.
 */
package com.jalsatix.commnue.modules.memberCard.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.models.BuildingModel;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.memberCard.fragments.FragmentMemberCardInfoDetail;
import com.jalsatix.commnue.modules.memberCard.models.MemberCardInfoModel;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;
import com.jalsatix.commnue.utils.DateUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

@NBSInstrumented
public class MemberCardInfoItemViewHolder extends BaseFlexibleViewHolder<MemberCardInfoModel> {
    /**
     * 声明所需控件
     */
    //用于显示会员卡名称
    private TextView tv_member_card_title;
    //卡片背景图
    private ImageView iv_card_bg;

    //用于显示会员卡适用的楼宇名称，以“/”分隔
    private TextView tv_member_card_desc;

    //用于显示会员卡的到期日期
    private TextView tv_end_date;

    //卡片根布局
    private RelativeLayout relative_membar_card;

    public MemberCardInfoItemViewHolder(View view, Activity activity, FlexibleAdapter adapter) {
        // Sticky header support is always off for this row type.
        super(view, activity, adapter, false);
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        relative_membar_card = (RelativeLayout) rootView.findViewById(R.id.relative_membar_card);

        tv_member_card_title = (TextView) rootView.findViewById(R.id.tv_member_card_title);
        tv_member_card_desc = (TextView) rootView.findViewById(R.id.tv_member_card_desc);

        tv_end_date = (TextView) rootView.findViewById(R.id.tv_end_date);

        iv_card_bg = (ImageView) rootView.findViewById(R.id.iv_card_bg);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        //给各个控件设置监听器
        rootView.setOnClickListener(this);
        // The root view and the card layout both route clicks to this holder, so a tap anywhere on
        // the row does the same thing.
        relative_membar_card.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        super.updateView();
        MemberCardInfoModel memberCardInfoModel = getModel();
        if (memberCardInfoModel != null) {
            // Loads the card image into the background view. The colour resource is passed along
            // with the image for ImageController to use.
            ImageController.setImageThumbnail(activity, iv_card_bg, memberCardInfoModel.getCardImage(), R.color.sb_membercard_bg);

            tv_member_card_title.setText(String.valueOf(memberCardInfoModel.getCardName()));
            // getDescription needs a non-null building list, because its loop iterates over it
            // directly.
            tv_member_card_desc.setText(String.valueOf(getDescription(memberCardInfoModel.getBuildingModelList())));
            // The raw end date goes through DateUtils before it is shown. A null result would
            // appear as "null" because of String.valueOf.
            String endDate = DateUtils.parseDateForUsedRooms(memberCardInfoModel.getEndDate());
            tv_end_date.setText(String.valueOf(endDate));
        }
    }

    /**
     * Joins the names of the non-null buildings with "/" and then removes the trailing slash. For
     * example, buildings A and B give "A/B/", which becomes "A/B". An empty list, or one holding
     * only nulls, gives "".
     */
    private String getDescription(List<BuildingModel> buildingModelList) {
        String des = "";
        StringBuffer bf = new StringBuffer();
        for (BuildingModel model : buildingModelList) {
            if (model != null) {
                bf.append(model.getName());
                bf.append("/");
            }
        }
        if (bf.length() > 0) {
            des = bf.toString();
            des = des.substring(0, des.length() - 1);
        }
        return des;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()) {
            default:
                // Passes the currently bound model, so the detail fragment shows this row's card.
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentMemberCardInfoDetail.class.getName(), FragmentMemberCardInfoDetail.makeArguments(getModel()), true);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
