/*
 * Binds one SandboxMenuItem to a menu row: the item name, an optional tip line, an icon and a
 * counter badge. findViews looks up the views, records the counter's layout size and registers the
 * row container for clicks. updateView fills the views from the model. Tapping the container hands
 * the bound model to MainMenu.openSandboxMenuItem.
 */
package com.jalsatix.commnue.modules.user.ViewHolders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class MainProfileListItemViewHolder extends BaseFlexibleViewHolder<SandboxMenuItem>
		implements View.OnClickListener {
	private View rl_container;
	private TextView tv_item, tv_counter, tv_addition_tip;
	private ImageView iv_icon;
	private View section_break;
	private MainMenu mainMenu;
	/**
	 * Counter size read from the inflated layout in findViews. It is used to restore the badge
	 * after a -1 binding has shrunk it to 20x20, because holders are reused for other items.
	 */
	private int counterWidth, counterHeight;

	public MainProfileListItemViewHolder(View view, Activity context, FlexibleAdapter adapter, MainMenu mainMenu) {
		super(view, context, adapter,false);
		this.mainMenu=mainMenu;
	}

	@Override
	protected void findViews(View view) {
		rl_container = view.findViewById(R.id.rl_container);
		tv_item = (TextView) view.findViewById(R.id.tv_item);
		iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		tv_counter = (TextView) view.findViewById(R.id.tv_counter);
		// These values must be read before any updateView call changes the layout params, or the
		// original size would be lost.
		counterWidth = tv_counter.getLayoutParams().width;
		counterHeight = tv_counter.getLayoutParams().height;
		section_break = view.findViewById(R.id.section_break);
		tv_addition_tip = (TextView) view.findViewById(R.id.tv_addition_tip);
		ViewController.hideView(tv_counter);
		ViewController.showView(section_break);

		ViewController.setListener(rl_container, this);
	}

	@Override
	public void updateView() {
		super.updateView();
		SandboxMenuItem item = getModel();

		// With a null model nothing is rebound, so the views keep whatever the previous binding
		// left in them.
		if (item != null) {
			if (!TextUtils.isEmpty(item.getAdditionTip())) {
				tv_addition_tip.setText(String.valueOf(item.getAdditionTip()));
				ViewController.showView(tv_addition_tip);
			} else {
				ViewController.hideView(tv_addition_tip);
			}
			ViewController.hideView(section_break);
			tv_item.setText(item.getName());

			// An image id of 0 skips loading and leaves iv_icon empty.
			if (item.getImaId() != 0) {
				// Glide loads the int as a resource id into iv_icon.
				Glide.with(activity).load(item.getImaId()).into(iv_icon);
			} else {
				iv_icon.setImageDrawable(null);
			}

			int counter = item.getNotificationCount();
			if (counter == 0) { //0则隐藏
				ViewController.hideView(tv_counter);
			} else if (counter == -1) {
				ViewController.showView(tv_counter);
				tv_counter.setText("");
				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tv_counter.getLayoutParams();
				param.width = 20;
				param.height = 20;
				tv_counter.setLayoutParams(param);
			} else {  //>0则显示
				ViewController.showView(tv_counter);
				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tv_counter.getLayoutParams();
				// Putting back the recorded size undoes an earlier -1 binding on this reused
				// holder. A count of 5 shows "5". A negative count other than -1, such as -3, also
				// lands here and shows "-3".
				param.width = counterWidth;
				param.height = counterHeight;
				tv_counter.setLayoutParams(param);
				tv_counter.setText(String.valueOf(counter));
			}
		}
	}
	@Override
	public void onClick(View v) {
		// The trace enter and exit calls wrap the whole handler, including super.onClick.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
			// rl_container is the only view given this listener in findViews.
			case R.id.rl_container:
				mainMenu.openSandboxMenuItem(getModel());
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
