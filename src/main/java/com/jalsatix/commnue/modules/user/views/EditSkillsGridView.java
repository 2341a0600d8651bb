/*
 * Reuses the hobby editor's frame for free-text skills: a two-column grid backed by a string list,
 * a dialog to add a skill, local deletion, and getSkills to join the list into one string. The
 * methods declared here change only the local list and send nothing to the server.
 */
package com.jalsatix.commnue.modules.user.views;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.DeleteSkillsInterface;
import com.jalsatix.commnue.modules.user.adapters.EditSkillsGridAdapter;
import com.jalsatix.commnue.ui.views.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class EditSkillsGridView extends EditHobbiesGridView implements
		DeleteSkillsInterface {
	/**
	 * These fields hide the parent's same-named ones, so inherited methods such as setHobbies and
	 * refreshAdapter still work on the parent's hobby list and grid, not on these.
	 */
	private Context context;

	private EditSkillsGridAdapter adapter;
	private List<String> list = new ArrayList<>();
	protected ExpandableHeightGridView gv_item;

	public EditSkillsGridView(Context context) {
		this(context, null);
	}

	public EditSkillsGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EditSkillsGridView(Context context, AttributeSet attrs,
							  int defStyleAttr) {
		// The parent constructor has already inflated and set its own grid; the lines below
		// inflate a second grid and pass it to setBottomFrameRootView again.
		super(context, attrs, defStyleAttr);
		this.context = context;

		gv_item= (ExpandableHeightGridView) mInflater.inflate(R.layout.expandablegridview_default, vg_bottom_frame, false);
		setBottomFrameRootView(gv_item);
		gv_item.setExpanded(true);
		gv_item.setNumColumns(2);

		adapter = new EditSkillsGridAdapter(list, this);
		gv_item.setAdapter(adapter);
	}

	private void notifyAdapter() {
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

	public void setList(List<String> list) {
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
			notifyAdapter();
		}
	}

	@Override
	public void onDelete(String skill) {
		// Removes only the first equal entry; the break matters because continuing a for-each loop
		// after remove would throw ConcurrentModificationException.
		for (String item : list) {
			if (item.equals(skill)) {
				list.remove(item);
				notifyAdapter();
				break;
			}
		}
	}

	public void showAddSkillDialog() {
		AlertDialog.Builder builder;
		final AlertDialog alertDialog;
		final EditText et;
		View rootView = mInflater.inflate(R.layout.item_add_skill, this, false);
		builder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
		builder.setView(rootView);

		et = (EditText) rootView.findViewById(R.id.et_add_skill);
		builder.setPositiveButton(R.string.str_add, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String skill = et.getText().toString();
				// Blank or whitespace-only input adds nothing; a non-blank skill is stored with
				// its spaces and trimmed only in getSkills.
				if (!TextUtils.isEmpty(skill.trim())) {
					list.add(skill);
					notifyAdapter();
					dialog.dismiss();
				}
			}
		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog = builder.create();
		alertDialog.show();
	}

	public String getSkills() {
		String result = "";
		String underline = "%s,";

		for (String skill : list) {
			// Each skill is trimmed and followed by a comma, so ["a", " b "] gives "a,b,"; the
			// final trim leaves that last comma, and an empty list gives "".
			String s = String.format(underline, skill.trim());
			result = result.concat(s);
		}
		result = result.trim();
		return result;
	}
}
