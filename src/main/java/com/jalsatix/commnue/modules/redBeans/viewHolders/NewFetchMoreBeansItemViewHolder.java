/*
 * Shows a simpler task row with only a title and description. Views are cached in findViews, and
 * updateView fills them from the bound model. This holder adds no click handling or status display
 * of its own.
 */
package com.jalsatix.commnue.modules.redBeans.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.redBeans.model.FetchMoreBeansModel;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class NewFetchMoreBeansItemViewHolder extends BaseFlexibleViewHolder<FetchMoreBeansModel> {

	private TextView tv_title, tv_description;

	public NewFetchMoreBeansItemViewHolder(View view, Activity context, FlexibleAdapter adapter, boolean stickyHeader) {
		super(view, context, adapter, stickyHeader);
	}

	@Override
	protected void findViews(View view) {
		super.findViews(view);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_description = (TextView) view.findViewById(R.id.tv_description);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
	}

	@Override
	public void updateView() {
		super.updateView();
		FetchMoreBeansModel model = getModel();
		// With a null model the recycled text views keep their old values; a null title or
		// description shows as "null".
		if (model != null) {
			tv_title.setText(String.valueOf(model.getTitle()));
			tv_description.setText(String.valueOf(model.getDescription()));
		}
	}

}
