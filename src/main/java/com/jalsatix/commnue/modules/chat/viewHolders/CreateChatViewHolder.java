/*
 * Binds one member row in a selectable contact list, showing name, email, avatar and a checkbox.
 * updateView rebuilds the checkbox state from the member's temporary and permanent check flags. A
 * user toggle is reported to membersInterface as an add or delete, and the temporary flag is
 * written back to the model so a recycled row shows the same state when rebound.
 */
package com.jalsatix.commnue.modules.chat.viewHolders;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.MembersInterface;
import com.jalsatix.commnue.modules.buddies.adapters.ContactsAdapter;
import com.jalsatix.commnue.modules.buddies.viewHolders.ContactViewHolder;
import com.jalsatix.commnue.modules.members.views.ContactView;
import com.jalsatix.commnue.ui.activities.BaseActivity;

public class CreateChatViewHolder extends ContactViewHolder implements CompoundButton.OnCheckedChangeListener {
	private MembersInterface membersInterface;
	private CheckBox cb_check;

	public CreateChatViewHolder(View view, BaseActivity baseActivity, ContactsAdapter adapter,
			MembersInterface membersInterface) {
		super(view, baseActivity, adapter);
		this.membersInterface = membersInterface;

	}

	@Override
	protected void findViews(View itemView) {
		super.findViews(itemView);
		// The checkbox is looked up here, next to the parent's views, rather than in the
		// constructor.
		cb_check = (CheckBox) itemView.findViewById(R.id.cb_check);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void updateView(int position, MemberModel model) {
		// Binds from getModel() rather than the model argument.
		MemberModel memberModel = getModel();
		if (bmv_item != null) {
			bmv_item.setName(memberModel.getName());
			UserProfileModel userProfileModel = memberModel.getProfile();
			// Clears the description first so a recycled row never keeps the previous member's
			// email when this one has no profile or an empty email.
			bmv_item.setDesc("");
			if (userProfileModel != null) {
				String email = userProfileModel.getEmail();
				if (!TextUtils.isEmpty(email)) {
					bmv_item.setDesc(email);
				}
			}
			bmv_item.setAvatar(userProfileModel);
			((ContactView) bmv_item).setIndicatorVisibility(View.GONE);
		}

		// The listener is detached while the box is set in code, so rebinding a row cannot call
		// onAddMember or onDeleteMember. It is attached again at the end.
		cb_check.setOnCheckedChangeListener(null);
		if (memberModel.isTemporarilyChecked()) {
			cb_check.setEnabled(true);
			cb_check.setChecked(true);
		} else {
			// A member that is already checked but not temporarily checked is shown ticked and
			// disabled, so it cannot be deselected here.
			if (memberModel.isChecked()) {
				cb_check.setEnabled(false);
				cb_check.setChecked(true);
			} else {
				cb_check.setEnabled(true);
				cb_check.setChecked(false);
			}
		}
		cb_check.setOnCheckedChangeListener(this);
	}

	@Override
	public MemberModel getModel() {
		return super.getModel();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// With no membersInterface, a toggle changes only the box; the model's temporary flag is
		// left as it was.
		if (membersInterface != null) {
			if (isChecked) {
				selectItem();
			} else {
				unSelectItem();
			}
		}
	}

	private void selectItem() {
		membersInterface.onAddMember(getModel());
		getModel().setIsTemporarilyChecked(true);
		// The box already holds this state, so CompoundButton fires no second callback.
		cb_check.setChecked(true);
	}

	private void unSelectItem() {
		membersInterface.onDeleteMember(getModel());
		getModel().setIsTemporarilyChecked(false);
		cb_check.setChecked(false);
	}
}
