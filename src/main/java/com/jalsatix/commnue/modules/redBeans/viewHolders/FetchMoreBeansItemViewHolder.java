/*
 * Shows one task row for earning beans and handles taps on its button. findViews caches the views,
 * and setListeners makes this holder the button's click listener. updateView fills the text and
 * chooses the icon and label from the menu key, then enables or disables the button from the
 * status flag. A tap reaches onClick, which calls openContent; that method dispatches on the open
 * key, and only the web case opens a page.
 */
package com.jalsatix.commnue.modules.redBeans.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.redBeans.model.BeansMenuKey;
import com.jalsatix.commnue.modules.redBeans.model.FetchMoreBeansModel;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * The annotation and the NBSEventTraceEngine enter and exit calls in onClick belong to the same
 * click-tracing library.
 */
@NBSInstrumented
public class FetchMoreBeansItemViewHolder extends BaseFlexibleViewHolder<FetchMoreBeansModel> {


	private ImageView iv_icon;
	private TextView tv_title;
	private TextView tv_description;
	private LinearLayout linear_btn;
	private ImageView iv_icon_tag;
	private TextView tv_text_tag;


	public FetchMoreBeansItemViewHolder(View view, Activity context, FlexibleAdapter adapter, boolean stickyHeader) {
		super(view, context, adapter, stickyHeader);
	}

	@Override
	protected void findViews(View view) {
		super.findViews(view);
		iv_icon=(ImageView)view.findViewById(R.id.iv_icon);
		tv_title=(TextView)view.findViewById(R.id.tv_title);
		tv_description=(TextView)view.findViewById(R.id.tv_description);
		linear_btn=(LinearLayout)view.findViewById(R.id.linear_btn);
		iv_icon_tag=(ImageView)view.findViewById(R.id.iv_icon_tag);
		tv_text_tag=(TextView)view.findViewById(R.id.tv_text_tag);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		// Without this, taps on linear_btn would not reach onClick below.
		ViewController.setListener(linear_btn,this);
	}

	@Override
	public void updateView() {
		super.updateView();
		FetchMoreBeansModel model=getModel();
		// A null model leaves the row showing whatever the recycled views last held.
		if(model!=null){
			tv_title.setText(String.valueOf(model.getTitle()));
			tv_description.setText(String.valueOf(model.getDescription()));
			setIconByKey(tv_text_tag,iv_icon,getModel().getBeansMenuKey());
			// A finished task disables the button, so it can no longer reach openContent, and
			// shows the finished tag icon. An open task re-enables the button, because a recycled
			// row may have been disabled before.
			if(getModel().isStatus()){
				linear_btn.setEnabled(false);
				iv_icon_tag.setImageResource(R.drawable.ic_already_finish);
			}else{
				linear_btn.setEnabled(true);
				iv_icon_tag.setImageResource(R.drawable.ic_not_finish);
			}
		}
	}

	/**
	 * Switching on a null key throws a NullPointerException, so the model must carry a parsed menu
	 * key.
	 */
	private void setIconByKey(TextView tv_text_tag, ImageView iv_icon,BeansMenuKey key) {
		switch (key){
			case bean_user_register:
				iv_icon.setImageResource(R.drawable.icon_1_register);
				tv_text_tag.setText(R.string.sb_beans_task_get_beans_already_finish);
				break;
			case bean_user_login:
				iv_icon.setImageResource(R.drawable.icon_2_login);
				tv_text_tag.setText(R.string.sb_beans_task_get_beans_already_finish);
				break;
			case bean_user_share:
				iv_icon.setImageResource(R.drawable.icon_3_share);
				tv_text_tag.setText(R.string.sb_beans_task_get_beans_goto_finish_share);
				break;
			case bean_building_evaluation:
				iv_icon.setImageResource(R.drawable.icon_4_building);
				tv_text_tag.setText(R.string.sb_beans_task_get_beans_goto_finish_evaluate);
				break;
			case bean_order_evaluation:
				iv_icon.setImageResource(R.drawable.icon_5_order);
				tv_text_tag.setText(R.string.sb_beans_task_get_beans_goto_finish_evaluate);
				break;
			case bean_product_order:
				iv_icon.setImageResource(R.drawable.icon_6_second);
				tv_text_tag.setText(R.string.sb_beans_task_get_beans_right_goto);
				break;
			case bean_pay_bill:
				iv_icon.setImageResource(R.drawable.icon_7_long);
				tv_text_tag.setText(R.string.sb_beans_task_get_beans_right_goto);
				break;
			case bean_shop_order:
				iv_icon.setImageResource(R.drawable.icon_8_shop);
				tv_text_tag.setText(R.string.sb_beans_task_get_beans_right_goto);
				break;
			case bean_event_order:
				iv_icon.setImageResource(R.drawable.icon_9_activity);
				tv_text_tag.setText(R.string.sb_beans_task_get_beans_right_goto);
				break;
			// Keys without a case get a transparent icon but keep whatever label text the recycled
			// view last showed.
			default:
				iv_icon.setImageResource(R.color.transparent);
				break;
		}

	}

	@Override
	public void onClick(View v) {
		// The enter call comes before any handling and the exit call after it, so the whole click
		// is traced.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		// Only linear_btn is handled; other ids fall through to the exit call.
		switch (v.getId()){
			case R.id.linear_btn:
				openContent();
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void openContent() {
		// The open key comes from the JSON "type" field. In the web case the model's url and title
		// are passed to FragmentWebView.makeArguments and opened in DetailActivityNoCollapsing.
		switch (getModel().getBeansOpenKey()){
			case web:
				DetailActivityNoCollapsing.openWithFragment(activity,
						FragmentWebView.class.getName(),
						FragmentWebView.makeArguments(
										getModel().getUrl(),
										getModel().getTitle(),
										false, null),
						true);
				break;
			case app:
				if(BeansMenuKey.bean_building_evaluation==getModel().getBeansMenuKey()){
				}
				break;
			default:
				if(BeansMenuKey.bean_user_share==getModel().getBeansMenuKey()){
				}
				break;
		}
	}
}
