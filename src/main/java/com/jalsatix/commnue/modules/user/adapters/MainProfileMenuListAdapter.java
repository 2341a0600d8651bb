/*
 * FlexibleAdapter over BaseViewModel items. It only passes its initial list on to the superclass.
 */
package com.jalsatix.commnue.modules.user.adapters;

import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;

public class MainProfileMenuListAdapter extends FlexibleAdapter<BaseViewModel> {
	public MainProfileMenuListAdapter(ArrayList<BaseViewModel> items) {
		super(items);
	}
}
