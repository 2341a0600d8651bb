/*
 * Binds a SandboxMenu group to a nested vertical RecyclerView of its items. On each bind it keeps
 * only the items whose status is "active" and wraps each one in a view model. An active my_trade
 * item gets a MainChildRecyclerViewModel, and any other active item gets a
 * MainProfileMenuListItemViewModel. The child adapter is created on the first bind and reused
 * after that, and each bind replaces its whole data set.
 */
package com.jalsatix.commnue.modules.user.ViewHolders;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemKey;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.main.viewModels.MainChildRecyclerViewModel;
import com.jalsatix.commnue.modules.menus.models.SandboxMenu;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;
import com.jalsatix.commnue.modules.user.adapters.MainProfileMenuListAdapter;
import com.jalsatix.commnue.modules.user.viewModels.MainProfileMenuListItemViewModel;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;
import com.jalsatix.commnue.utils.CollectionUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MainProfileListViewHolder extends BaseFlexibleViewHolder<SandboxMenu> implements View.OnClickListener {
	/**
	 * The status is compared exactly with TextUtils.equals, so the comparison is case-sensitive
	 * and a null status never matches.
	 */
	private static final String ACTIVE = "active";
	private RecyclerView rv_items;

	private MainProfileMenuListAdapter mainProfileMenuListAdapter;
	private MainMenu mainMenu;
	public MainProfileListViewHolder(View view, Activity context, FlexibleAdapter adapter,MainMenu mainMenu) {
		super(view, context, adapter,false);
		this.mainMenu=mainMenu;
	}

	@Override
	protected void findViews(View view) {
		super.findViews(view);

		rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
		// The layout manager is set once, when the views are found, and is not set again on later
		// binds.
		rv_items.setLayoutManager(new LinearLayoutManager(activity));
	}

	@Override
	public void updateView() {
		super.updateView();
		SandboxMenu sandboxMenu = getModel();
		List<SandboxMenuItem> menuItems = sandboxMenu.getSandboxMenuItems();
		// The adapter must exist before updateItems runs, because updateItems writes straight into
		// it.
		assertAdapter();
		updateItems(menuItems);
	}

	private void updateItems(List<SandboxMenuItem> menuItems) {
		// A null or empty item list passes null to updateDataSet instead of building any view
		// models.
		if (CollectionUtils.isEmpty(menuItems)) {
			mainProfileMenuListAdapter.updateDataSet(null);
		} else {
			List<BaseViewModel> viewModels = new ArrayList<>();
			for (int i = 0; i < menuItems.size(); i++) {
				// Input order is kept. For example, take items [my_trade active, X active, Y
				// hidden]. They give [MainChildRecyclerViewModel,
				// MainProfileMenuListItemViewModel], and Y is dropped.
				if (SandboxMenuItemKey.my_trade == menuItems.get(i).getKey() && TextUtils.equals(ACTIVE, menuItems.get(i).getStatus())) {
					viewModels.add(new MainChildRecyclerViewModel(activity, menuItems.get(i),mainMenu));
				} else if (TextUtils.equals(ACTIVE, menuItems.get(i).getStatus())) {
					viewModels.add(new MainProfileMenuListItemViewModel(activity, menuItems.get(i),mainMenu));
				}
			}
			mainProfileMenuListAdapter.updateDataSet(viewModels);
		}
	}

	private void assertAdapter() {
		// The adapter is created and attached to rv_items only on the first call. Later calls
		// leave the same instance in place.
		if (mainProfileMenuListAdapter == null) {
			mainProfileMenuListAdapter = new MainProfileMenuListAdapter(new ArrayList<>());
			rv_items.setAdapter(mainProfileMenuListAdapter);
		}
	}

	/**
	 * The click is only traced and passed to the base class. This holder has no case of its own.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		NBSEventTraceEngine.onClickEventExit();
	}
}
