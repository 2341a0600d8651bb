/*
 * Grid adapter for members that adds a delete button to each cell. The cell whose model id is -1
 * is a placeholder for adding a new member. Delete and add taps go to a MembersInterface callback,
 * and all other clicks go to the base grid's handling. Whether delete buttons appear depends on
 * isEditable and on whether the cell belongs to the signed-in user.
 */
package com.jalsatix.commnue.modules.members.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.MembersInterface;
import com.jalsatix.commnue.modules.companies.adapters.BuddiesGridAdapter;

import java.util.List;

public class MembersEditableGridAdapter extends BuddiesGridAdapter {
    /**
     * Receives delete and add requests. It may be null, in which case those taps do nothing.
     */
    private MembersInterface deleteMembersInterface;
    /**
     * Read only when a cell's updateView runs, so a change shows up only after cells are bound
     * again.
     */
    private boolean isEditable = true;

    public MembersEditableGridAdapter(Context context, List<MemberModel> items, MembersInterface deleteMembersInterface) {
        super(context, items);
        this.deleteMembersInterface = deleteMembersInterface;
    }

    public void setDeleteMembersInterface(MembersInterface deleteMembersInterface) {
        this.deleteMembersInterface = deleteMembersInterface;
    }

    @Override
    protected ViewHolder makeViewHolder(View view) {
        // Replaces the base grid's holder with one that has the delete button.
        return new DeletableMemberViewHolder(view);
    }

    public void setIsEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    @NBSInstrumented
    private class DeletableMemberViewHolder extends ViewHolder implements View.OnClickListener {
        ImageView iv_delete;

        DeletableMemberViewHolder(View rootView) {
            super(rootView);
            iv_delete = (ImageView) rootView.findViewById(R.id.iv_delete);
            iv_delete.setOnClickListener(this);
        }

        @Override
        public void updateView(int position) {
            super.updateView(position);
            UserProfileModel profileModel = item.getProfile();
            // When the member has no profile, restId is -1. Such a member then never matches the
            // current user, and its delete button follows isEditable.
            int restId = profileModel == null ? -1 : profileModel.getUser_id();

            // an id of -1 marks the "add member" placeholder item
            if (item.getId() == -1) {
                // The placeholder hides the delete button and the name and shows the add icon in
                // the avatar view.
                ViewController.hideView(iv_delete);
                ImageController.setImageThumbnail(context, civ_item, R.drawable.ic_add_new, R.drawable.ic_add_new);
                ViewController.hideView(tv_name);
            } else {
                ViewController.setText(tv_name, profileModel != null ? profileModel.getName() : null);
                ViewController.showView(tv_name);
                // The signed-in user's own cell never shows a delete button, even when the grid is
                // editable.
                if (restId == CurrentSession.getCurrentRestUserId()) {
                    ViewController.hideView(iv_delete);
                } else if (isEditable) {
                    ViewController.showView(iv_delete);
                } else {
                    ViewController.hideView(iv_delete);
                }
            }
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.iv_delete:
                    if (deleteMembersInterface == null) {
                        // Exit tracing before the early return so that enter and exit stay paired.
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    deleteMembersInterface.onDeleteMember(item);
                    break;
                case R.id.civ_item:
                    // Only the placeholder turns an avatar tap into an add request. Any other
                    // member's tap drops through to default and super.onClick.
                    if (item.getId() == -1) {
                        if (deleteMembersInterface == null) {
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        // The break is inside this branch so the placeholder tap does not also
                        // reach the base handler.
                        deleteMembersInterface.onAddMember(true);
                        break;
                    }
                    // regular members fall through to the default click handling
                default:
                    // Handles clicks on the avatar of a regular member and on any view other than
                    // the delete button.
                    super.onClick(v);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
