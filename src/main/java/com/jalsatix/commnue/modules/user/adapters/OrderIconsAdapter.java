/*
 * FlexibleAdapter typed to OrderIconsViewModel. Its constructor only hands the non-null initial
 * item list to the superclass.
 */
package com.jalsatix.commnue.modules.user.adapters;

import android.support.annotation.NonNull;

import com.jalsatix.commnue.modules.user.models.OrderIconsViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class OrderIconsAdapter extends FlexibleAdapter<OrderIconsViewModel> {
	public OrderIconsAdapter(@NonNull List<OrderIconsViewModel> items) {
		super(items);
	}
}
