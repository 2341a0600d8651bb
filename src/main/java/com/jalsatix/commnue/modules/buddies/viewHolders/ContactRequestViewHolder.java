/*
 * Extends the contact row with an action button whose label and enabled state follow the
 * friend-request state of a MemberRequestModel, and sends add or accept requests through
 * MemberRequests when it is tapped. The parent's findViews and setListeners run first, then this
 * class routes the action button click and the row long press to itself. onClick dispatches by
 * view id and passes anything other than the action button to the parent, which opens the member
 * detail screen. Long presses on the row go to the optional item callback.
 */
package com.jalsatix.commnue.modules.buddies.viewHolders;

import android.view.View;

import com.caltevan.akario.model.contentdata.BuddyRequestType;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.models.MemberRequestModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.RecyclerViewOnItemClickInterface;
import com.jalsatix.commnue.modules.buddies.adapters.ContactsAdapter;
import com.jalsatix.commnue.modules.members.views.ContactRequestView;
import com.jalsatix.commnue.network.serverRequests.MemberRequests;
import com.jalsatix.commnue.ui.activities.BaseActivity;

@NBSInstrumented
public class ContactRequestViewHolder extends ContactViewHolder implements View.OnLongClickListener {
    /**
     * Casts the parent's row view, so the layout's bmv_item must be a ContactRequestView or this
     * throws ClassCastException.
     */
    @Override
    public ContactRequestView getBasicMemberView() {
        return (ContactRequestView) super.getBasicMemberView();
    }

    /**
     * May be null; long presses are then consumed but not forwarded.
     */
    private RecyclerViewOnItemClickInterface recyclerViewOnItemClickInterface;

    public ContactRequestViewHolder(View itemView, BaseActivity activity, ContactsAdapter contactsAdapter, RecyclerViewOnItemClickInterface recyclerViewOnItemClickInterface) {
        super(itemView, activity, contactsAdapter);

        this.recyclerViewOnItemClickInterface = recyclerViewOnItemClickInterface;
    }

    @Override
    protected void findViews(View parentView) {
        super.findViews(parentView);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ContactRequestView bmv_item = getBasicMemberView();
        // The action button and the row both report to this object, so onClick tells them apart by
        // view id.
        bmv_item.setActionOnClickListener(this);
        this.bmv_item.setOnLongClickListener(this);
    }

    @Override
    public void updateView(int position, MemberModel currentModel) {
        // The second argument goes to the parent as the neighbouring model for the index header;
        // the action state below comes from getModel().
        super.updateView(position, currentModel);
        ContactRequestView bmv_item = getBasicMemberView();
        final MemberRequestModel requestModel = getModel();
        // With no model the button stays visible but disabled and both texts are cleared.
        if (requestModel == null) {
            bmv_item.setActionEnable(false);
            bmv_item.setActionText(null);
            bmv_item.setDesc(null);
            bmv_item.setActionButtonVisibility(true);
        } else {
            final int buddyId = requestModel.getProfile().getUser_id();
            final int restUserId = CurrentSession.getCurrentRestUserId();
            // The row shows the signed-in user, so no action is offered.
            if (restUserId == buddyId) {
                bmv_item.hideActionButton();
            } else {
                bmv_item.setActionButtonVisibility(true);
                final BuddyRequestType requestType = requestModel.getRequestType();
                switch (requestType) {
                    case none:
                        bmv_item.setActionEnable(true);
                        bmv_item.setActionText(R.string.str_contact_add);
                        break;
                    case pending:
                        // Only the side that did not ask can accept: with ask_user_id 42 and
                        // current user 7 the button reads Accept and is enabled, while ask_user_id
                        // 7, or 0, gives a disabled Requested label.
                        if (requestModel.getAsk_user_id() > 0 && (requestModel.getAsk_user_id() != CurrentSession.getCurrentRestUserId())) {
                            bmv_item.setActionEnable(true);
                            bmv_item.setActionText(R.string.str_contact_accept);
                        } else {
                            bmv_item.setActionEnable(false);
                            bmv_item.setActionText(R.string.str_contact_requested);
                        }
                        break;
                    case accepted:
                        bmv_item.setActionEnable(false);
                        bmv_item.setActionText(R.string.str_contact_added);
                        break;
                }
                bmv_item.setDesc(requestModel.getMessage());
            }
        }
    }

    @Override
    public MemberRequestModel getModel() {
        return (MemberRequestModel) super.getModel();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_action:
                final MemberRequestModel model = getModel();
                final BuddyRequestType requestType = model.getRequestType();
                switch (requestType) {
                    case none:
                        // Sends an add request for this member's user id, passing the adapter and
                        // model along.
                        MemberRequests.addBuddy(activity, contactsAdapter, model.getUser_id(), null, model);
                        break;
                    case pending:
                        // Unlike updateView this does not test for a positive asker id, and
                        // accepting uses the request's own id rather than a user id; accepted
                        // requests fall through with no action.
                        if (model.getAsk_user_id() != CurrentSession.getCurrentRestUserId()) {
                            MemberRequests.acceptBuddy(activity, contactsAdapter, model.getId(), model);
                        }
                        break;
                }
                break;
            default:
                super.onClick(v);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public boolean onLongClick(View v) {
        boolean result;
        switch (v.getId()) {
            // The row long press is consumed, returning true, whether or not a callback is set.
            case R.id.bmv_item:
                if (recyclerViewOnItemClickInterface != null) {
                    recyclerViewOnItemClickInterface.onRecyclerItemLongPress(getPosition(), getModel());
                }
                result = true;
                break;
            default:
                result = false;
        }
        return result;
    }
}
