/*
 * Shows one beans record row in the same way as the earn record holder. findViews caches the
 * views, and updateView shows the source as the title, the creation date formatted through
 * DateUtils, and the raw change amount as the score.
 */
package com.jalsatix.commnue.modules.redBeans.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.redBeans.model.BeansRecordModel;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;
import com.jalsatix.commnue.utils.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class UseBeansRecordItemViewHolder extends BaseFlexibleViewHolder<BeansRecordModel> {


	private CircleImageView civ_type;
	private TextView tv_title;
	private TextView tv_date;
	private TextView tv_score;

	public UseBeansRecordItemViewHolder(View view, Activity context, FlexibleAdapter adapter, boolean stickyHeader) {
		super(view, context, adapter, stickyHeader);
	}

	@Override
	protected void findViews(View view) {
		super.findViews(view);
		civ_type=(CircleImageView)view.findViewById(R.id.civ_type);
		tv_title=(TextView)view.findViewById(R.id.tv_title);
		tv_date=(TextView)view.findViewById(R.id.tv_date);
		tv_score=(TextView)view.findViewById(R.id.tv_score);
	}

	@Override
	public void updateView() {
		super.updateView();
		// The model is used without a null check, so a model must be bound before updateView runs.
		BeansRecordModel model=getModel();
		// A null source or amount is shown as the text "null" by String.valueOf.
		tv_title.setText(String.valueOf(model.getSource()));
		String dateTime= DateUtils.getFullDateAndTime(model.getCreationDate());
		tv_date.setText(String.valueOf(dateTime));
		tv_score.setText(String.valueOf(model.getChangeAmount()));
	}
}
