/*
 * Binds one SandboxMenuItem to a grid cell sized to a third of the screen width, showing its name,
 * a notification badge and an icon. The name turns red for the hsc_renzhenshibai key and black for
 * every other key. The click listener is registered in findViews on ll_drawer_footer_item_layout.
 * Tapping that layout hands the bound model to MainMenu.openSandboxMenuItem.
 */
package com.jalsatix.commnue.modules.user.ViewHolders;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemKey;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class OrderIconsViewHolder extends BaseFlexibleViewHolder<SandboxMenuItem> implements View.OnClickListener {

	private ImageView iv_icon;

	private TextView tv_name;
	private TextView tv_notification;
	private View order_rootview;
	private View ll_drawer_footer_item_layout;

	private int showCount = 0;
	private MainMenu mainMenu;
	public OrderIconsViewHolder(View view, Activity context, FlexibleAdapter adapter, MainMenu mainMenu, int showCount) {
		super(view, context, adapter, false);
		this.showCount = showCount;
		this.mainMenu = mainMenu;
	}

	@Override
	protected void findViews(View view) {
		super.findViews(view);

		order_rootview = view.findViewById(R.id.order_rootview);
		ll_drawer_footer_item_layout=view.findViewById(R.id.ll_drawer_footer_item_layout);
		iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		tv_name = (AppCompatTextView) view.findViewById(R.id.tv_name);
		tv_notification = (TextView) view.findViewById(R.id.tv_notification);
		// The listener is attached here, not in setListeners, which only defers to the base class.
		ll_drawer_footer_item_layout.setOnClickListener(this);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
	}

	@Override
	public void updateView() {
		WindowManager wm = activity.getWindowManager();
		// This is the display width in pixels. The integer division below drops the remainder, so
		// 1080 and 1081 both give 360.
		int width = wm.getDefaultDisplay().getWidth();
		// each icon takes a third of the screen width
		rootView.getLayoutParams().width = width / 3;

		SandboxMenuItem orderIconsViewModel = getModel();
		tv_name.setText(orderIconsViewModel.getName());
		// Both branches set a color, so a reused cell never keeps the red from an earlier
		// hsc_renzhenshibai item.
		if (orderIconsViewModel.getKey()== SandboxMenuItemKey.hsc_renzhenshibai) {
			tv_name.setTextColor(Color.parseColor("#D92727"));
		} else {
			tv_name.setTextColor(Color.parseColor("#ff000000"));
		}
		int counter = orderIconsViewModel.getNotificationCount();
		// >0 shows the number. -1 shows the badge without a number. 0 and other negatives hide it.
		if(counter>0) {
			ViewController.showView(tv_notification);
			tv_notification.setText(String.valueOf(counter));
		} else if(counter == -1) {
			ViewController.showView(tv_notification);
			tv_notification.setText("");
		} else {
			ViewController.hideView(tv_notification);
		}
		// The image id goes to ImageController together with R.color.transparent as its last
		// argument.
		ImageController.setImageThumbnail(activity, iv_icon, orderIconsViewModel.getImaId(), R.color.transparent);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
			// ll_drawer_footer_item_layout is the only view given this listener.
			case R.id.ll_drawer_footer_item_layout:
				mainMenu.openSandboxMenuItem(getModel());
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
