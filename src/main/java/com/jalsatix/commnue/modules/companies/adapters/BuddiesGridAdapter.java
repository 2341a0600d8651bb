/*
 * Backs a grid of member avatars: the constructor sorts the members by name, getView inflates or
 * reuses a cell, and a ViewHolder loads the avatar, optionally shows the name and opens the
 * member's profile on an avatar tap. Holders read the shared showName and maxLines fields;
 * maxLines is read once when a holder is built, while showName is read on every bind.
 */
package com.jalsatix.commnue.modules.companies.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.MemberModel;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.caltevan.utils.PingYinUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.controllers.MemberController;
import com.jalsatix.commnue.controllers.ViewsController;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BuddiesGridAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list itself, so the constructor's sort reorders the caller's list too.
	 */
	private List<MemberModel> list = new ArrayList<>();
	
	private boolean showName = false;
	
	private int maxLines = 2;

    protected Context context;

	public BuddiesGridAdapter(Context context, List<MemberModel> list) {
		super();
		this.list = list;
        sortAlphabetically(this.list);
        this.context = context;
	}

    /**
     * Sorts in place by comparing the PingYinUtil.getPingYin form of each name, ignoring case; a
     * null list is left unsorted.
     */
    private void sortAlphabetically(List<MemberModel> buddies) {
        if (buddies != null) {
            Collections.sort(buddies, new Comparator<MemberModel>() {
                @Override
                public int compare(MemberModel lhs, MemberModel rhs) {
                    String lName = PingYinUtil.getPingYin(lhs.getName());
                    String rName = PingYinUtil.getPingYin(rhs.getName());
                    return lName.compareToIgnoreCase(rName);
                }
            });
        }
    }
	
	/**
	 * Changes only cells inflated after the call, since each holder applies the limit once in its
	 * constructor.
	 */
	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MemberModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id names a slot, not a member.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		// A recycled cell already carries its holder in the tag, so only new cells are inflated
		// and given a holder.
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
	
	public void setShowName(boolean showName) {
		this.showName = showName;
	}

    /**
     * Protected so a subclass can supply its own holder for each new cell.
     */
    protected ViewHolder makeViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

	@NBSInstrumented
	public class ViewHolder implements View.OnClickListener {
		
		protected CircleImageView civ_item;
		protected TextView tv_name;
		
		protected MemberModel item;
		
		public ViewHolder(View rootView) {
			civ_item = (CircleImageView) rootView.findViewById(R.id.civ_item);
			civ_item.setOnClickListener(this);
			tv_name = (TextView) rootView.findViewById(R.id.tv_name);
			tv_name.setMaxLines(maxLines);
			
			// The name starts hidden; updateView decides on every bind whether to show it.
			ViewController.hideView(tv_name);
		}
		
		public void updateView(int position) {
			// Remembers the bound member so a tap opens the profile of whoever this recycled cell
			// shows now.
			item = getItem(position);
			
			// image 
			String url = MemberAvatarController.largeUrl(item.getUser_id());
			ImageController.setImageThumbnailOfUser(context, civ_item, url,
					R.drawable.ic_default_avatar, SandboxApp.isUserImageChange);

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
            // Trace engine calls bracket the handling; only avatar taps act.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.civ_item:
                    openProfile();
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
		}

        private void openProfile() {
            MemberController.openMemberProfile(context, item, null);
        }
	}

}
