/*
 * Backs a grid of company avatars using the same cell layout as the member grid: getView inflates
 * or reuses a cell, a ViewHolder loads the company avatar and an optional name, and tapping the
 * avatar opens the company profile in a detail activity. No sorting is done, so cells follow the
 * given list order.
 */
package com.jalsatix.commnue.modules.companies.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.CompaniesModel;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.ViewsController;
import com.jalsatix.commnue.modules.companies.controllers.CompanyAvatarURLController;
import com.jalsatix.commnue.modules.companies.fragments.FragmentCompanyProfile;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CompaniesGridAdapter extends BaseAdapter {
	private List<CompaniesModel> list = new ArrayList<>();
	private boolean showName = false;
	/**
	 * Name line limit, read only when a holder is constructed, so setMaxLinesForTitle affects only
	 * cells inflated afterwards.
	 */
	private int setMaxLines = 2;

    protected Context context;

	public CompaniesGridAdapter(Context context, List<CompaniesModel> list) {
		super();
		this.list = list;
        this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CompaniesModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		// A recycled cell reuses the holder stored in its tag; only new cells are inflated.
		if (convertView == null) {

			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.buddies_grid_item_view, parent, false);
			vh = makeViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.updateView(position);
		
		return convertView;
	}
	
	public void setMaxLinesForTitle(int maxLines) {
		this.setMaxLines = maxLines;
	}
	
	public void setShowName(boolean showName){
		this.showName = showName; 
	}

	private ViewHolder makeViewHolder(View convertView) {
		return new ViewHolder(convertView);
	}

	@NBSInstrumented
	class ViewHolder implements View.OnClickListener {
		CircleImageView civ_item;
		TextView tv_name;
		
		 CompaniesModel item;
		
		public ViewHolder(View rootView) {
			civ_item = (CircleImageView) rootView.findViewById(R.id.civ_item);
			civ_item.setOnClickListener(this);
			tv_name = (TextView) rootView.findViewById(R.id.tv_name);
			// Hidden until updateView sees showName set.
			ViewController.hideView(tv_name);
			tv_name.setMaxLines(setMaxLines);
		}
		
		public void updateView(int position) {
			// Kept so the click handler knows which company this recycled cell currently shows.
			item = getItem(position);
			
			// image
			
			String url = CompanyAvatarURLController.largeUrl(item.getId());
			ImageController.setImageThumbnail(context, civ_item, url,
					R.drawable.ic_default_company);
			
			//name
			if(showName) {
				ViewsController.showView(tv_name);
				ViewsController.setText(tv_name, item.getName());
			} else {
				ViewsController.hideView(tv_name);
			}
		}

		@Override
		public void onClick(View v) {
            // Trace engine enter and exit calls bracket the handling.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.civ_item:
                    CompaniesModel company = item;
                    // With no company bound there is nothing to open.
                    if (company == null) break;

                    // Opens FragmentCompanyProfile inside DetailActivityNoCollapsing, with
                    // arguments built from the company id.
                    DetailActivityNoCollapsing.openWithFragment(
                            context,
                            FragmentCompanyProfile.class.getName(),
                            FragmentCompanyProfile.makeArguments(company.getId()), true);
            }
            NBSEventTraceEngine.onClickEventExit();
		}
	}

}
