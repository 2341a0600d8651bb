/*
 * Editable profile section that shows the user's hobbies in a two-column grid and deletes them
 * through the server. setHobbies copies a new list in, refreshes the grid and stores the list in
 * CurrentSession. A delete from the adapter sends a remove request, and the matching onSuccess
 * removes the returned hobbies locally and stores the list again. Network absence and errors only
 * show a snack.
 */
package com.jalsatix.commnue.modules.user.views;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.VolleyError;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.BasicInfoModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.DeleteHobbiesInterface;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.modules.profile.views.EditProfilePropertyView;
import com.jalsatix.commnue.modules.user.adapters.EditHobbiesGridAdapter;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.network.serverRequests.HobbiesRequests;
import com.jalsatix.commnue.ui.views.ExpandableHeightGridView;
import com.jalsatix.commnue.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditHobbiesGridView extends EditProfilePropertyView implements
		DeleteHobbiesInterface, NetworkResponseInterface {
	protected Context context;

	/**
	 * Shared with the adapter, so it is changed in place with clear, addAll and removeAll rather
	 * than replaced.
	 */
	protected List<BasicInfoModel> list = new ArrayList<>();
	protected EditHobbiesGridAdapter adapter;
	protected ExpandableHeightGridView gv_item;

	public EditHobbiesGridView(Context context) {
		this(context, null);
	}

	public EditHobbiesGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EditHobbiesGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;

		gv_item= (ExpandableHeightGridView) mInflater.inflate(R.layout.expandablegridview_default, vg_bottom_frame, false);
		setBottomFrameRootView(gv_item);
		gv_item.setExpanded(true);
		gv_item.setNumColumns(2);

		adapter = new EditHobbiesGridAdapter(list, this);
		gv_item.setAdapter(adapter);
	}

	/**
	 * Recomputes the empty banner from the adapter count, then passes that count to
	 * gv_item.refresh; with no adapter it does nothing.
	 */
	protected void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			if (adapter.getCount() <= 0) {
				showEmptyInfoBanner(true);
			} else {
				showEmptyInfoBanner(false);
			}
			gv_item.refresh(adapter.getCount());
		}
	}

	public void setHobbies(List<BasicInfoModel> list) {
		// A null list only shows the empty banner; the current items, grid and session copy stay
		// as they were.
		if (list == null) {
			showEmptyInfoBanner(true);
		} else {
			if (list.size() <= 0) {
				showEmptyInfoBanner(true);
			} else {
				showEmptyInfoBanner(false);
			}
			this.list.clear();
			this.list.addAll(list);
			refreshAdapter();
			CurrentSession.setCurrentUserHobbies(EditHobbiesGridView.this.list);
		}
	}

	@Override
	public void onDelete(BasicInfoModel hobby) {
		// Nothing is removed here; the hobby leaves the grid only when the remove_hobby success
		// callback arrives.
		HobbiesRequests.removeHobby(context, this, hobby);
	}

	@Override
	public void onSuccess(String tag, Object request, JSONArray response) {
		if ("remove_hobby".equals(tag)) {
			// The request object is taken as the list of removed hobbies; items are matched by
			// equals, and a null list changes nothing.
			List<BasicInfoModel> list =(List<BasicInfoModel>) request;
			if (list != null) {
				this.list.removeAll(list);
				CurrentSession.setCurrentUserHobbies(this.list);
				refreshAdapter();
			}
		}
	}

	@Override
	public void onSuccess(String tag, Object request, JSONObject response) {}

	@Override
	public void onSuccess(String tag, Object request, String response) {}

	@Override
	public void onNetworkUnAvailable(String tag, Object request, boolean isConnectedToInternet) {
		SnackUtils.showSnackToast(gv_item, R.string.str_no_connected_to_internet, true);
	}

	@Override
	public void onError(String tag, Object request, int errorCode, VolleyError error) {
		VolleyUtils.showVolleyErrorLogAndSnack(context, this, error);
	}
}
