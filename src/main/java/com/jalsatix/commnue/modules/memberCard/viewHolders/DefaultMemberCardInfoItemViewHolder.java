/*
 * View holder for the default member card row in a list. The base class finds the views and
 * registers listeners. updateView writes the model's description into the card number text.
 * Whatever view is clicked, the member card screen opens inside a detail activity that has no
 * collapsing toolbar.
 */
package com.jalsatix.commnue.modules.memberCard.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.memberCard.fragments.FragmentMemberCard;
import com.jalsatix.commnue.modules.memberCard.models.MemberCardInfoModel;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class DefaultMemberCardInfoItemViewHolder extends BaseFlexibleViewHolder<MemberCardInfoModel> {
    /**
     * 声明所需控件
     */
    //用于显示会员卡数字
    private TextView tv_member_card_number;

    //卡片根布局
    private RelativeLayout relative_membar_card;

    //会员卡标题图片
    private ImageView iv_member_card_title;

    public DefaultMemberCardInfoItemViewHolder(View view, Activity activity, FlexibleAdapter adapter, boolean stickyHeader) {
        super(view, activity, adapter, stickyHeader);
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        // The card's root layout is the only view given a click listener here, so it is what makes
        // the whole card clickable.
        relative_membar_card = (RelativeLayout) rootView.findViewById(R.id.relative_membar_card);

        iv_member_card_title = (ImageView) rootView.findViewById(R.id.iv_member_card_title);
        tv_member_card_number = (TextView) rootView.findViewById(R.id.tv_member_card_number);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        //给各个控件设置监听器
        ViewController.setListener(relative_membar_card, this);
    }

    @Override
    public void updateView() {
        super.updateView();
        MemberCardInfoModel memberCardInfoModel = getModel();
        // With no model bound, the view keeps whatever text it showed before, which may come from
        // a recycled row.
        if (memberCardInfoModel != null) {
            // String.valueOf turns a null description into the literal text "null", not an empty
            // string.
            tv_member_card_number.setText(String.valueOf(memberCardInfoModel.getDescription()));
        }
    }

    @Override
    public void onClick(View view) {
        // Every path through this method must reach onClickEventExit so that each trace enter has
        // a matching exit.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()) {
            // The switch has only a default branch, so every click opens the member card fragment.
            // No model is passed, so the fragment gets no per-card data.
            default:
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentMemberCard.class.getName(), FragmentMemberCard.makeArguments(), true);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
