/*
 * Feeds a grid of BasicInfoModel hobbies. Each cell shows a button labelled with the trimmed name
 * and a delete icon. Cells reuse one ViewHolder, stored in the view's tag. Tapping a cell's delete
 * icon passes that cell's current item to DeleteHobbiesInterface.onDelete.
 */
package com.jalsatix.commnue.modules.user.adapters;

import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.BasicInfoModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.DeleteHobbiesInterface;

import java.util.ArrayList;
import java.util.List;

public class EditHobbiesGridAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with the one passed in, without copying it.
	 * getCount and getItem then read the caller's list directly.
	 */
	private List<BasicInfoModel> list = new ArrayList<>();
	private DeleteHobbiesInterface hobbiesInterface;

	public EditHobbiesGridAdapter(List<BasicInfoModel> list,DeleteHobbiesInterface hobbiesInterface) {
		this.list = list;
		this.hobbiesInterface = hobbiesInterface;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public BasicInfoModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A holder and its delete listener are created only when a new view is inflated. Recycled
		// views get theirs back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout
					.edit_skills_grid_item_view, parent, false);
			holder.bt_item = (AppCompatButton) convertView.findViewById(R.id.bt_item);
			holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			holder.iv_delete.setOnClickListener(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The item is reassigned on every bind. The delete listener reads holder.item at click
		// time, so a recycled cell deletes the item it shows now.
		holder.item = getItem(position);
		String name = holder.item.getName();
		// A null name shows as an empty label, and any other name is trimmed. For example, " Chess
		// " becomes "Chess".
		name = null == name ? "" : name.trim();
		holder.bt_item.setText(name);
		ViewController.showView(holder.iv_delete);
		return convertView;
	}

	@NBSInstrumented
	class ViewHolder implements View.OnClickListener {
		AppCompatButton bt_item;
		BasicInfoModel item;

		ImageView iv_delete;

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Without a callback the click is ignored. onClickEventExit is still called on both
			// paths so every enter gets a matching exit.
			if (hobbiesInterface == null) {
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			hobbiesInterface.onDelete(item);
			NBSEventTraceEngine.onClickEventExit();
		}
	}
}
