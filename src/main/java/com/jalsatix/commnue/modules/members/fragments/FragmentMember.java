/*
 * Shows one member's profile and, depending on who the member is, offers add friend, remove
 * friend, send message or edit. The member arrives in the arguments built by makeArguments, and
 * onCreate copies its profile, company and building into the base fields. Each resume requests the
 * full profile for getUserID, and the reply replaces profile, caches it and calls updateViews to
 * pick one of four button layouts. Confirmed dialogs send "add_buddy" or "remove_buddy". A
 * successful removal drops the friend from the session, deletes their stored messages and
 * invitation, recounts chat messages and goes back.
 */
package com.jalsatix.commnue.modules.members.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.akario.group_chats.manager.MessageCountManager;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.network.parsers.UserProfileParser;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.ViewsController;
import com.jalsatix.commnue.modules.chat.controllers.ChatController;
import com.jalsatix.commnue.modules.profile.fragments.BaseProfileFragment;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.network.serverRequests.MemberRequests;
import com.jalsatix.commnue.network.serverRequests.UserProfileRequests;

import org.json.JSONArray;
import org.json.JSONObject;

import tigase.jaxmpp.core.client.JID;

@NBSInstrumented
public class FragmentMember extends BaseProfileFragment {

    /**
     * Argument key shared by makeArguments and onCreate. Both must use it for the member to
     * arrive.
     */
    public static final String MEMBER = "member";
    protected Button bt_add_contact;//添加通讯录
    protected Button bt_delete_member;//移除好友
    protected Button bt_send_message;//发送信息
    private MemberModel member;
    /**
     * Holds the JID captured when removal is confirmed, and the "remove_buddy" success handler
     * uses it to drop the friend from the session.
     */
    private String removeMemberJIDString = null;

    public static Bundle makeArguments(MemberModel member) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(MEMBER, member);
        return arguments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            member = (MemberModel) bundle.getSerializable(MEMBER);
            // Without a member argument, the profile, company and building fields keep their
            // base-class values.
            if(member!=null){
                profile = member.getProfile();
                company = member.getCompany();
                building = member.getBuilding();
            }
        }
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        bt_delete_member = (Button) view.findViewById(R.id.bt_delete_member);
        bt_add_contact = (Button) view.findViewById(R.id.bt_add_contact);
        bt_send_message = (Button) view.findViewById(R.id.bt_send_message);
    }

    protected int getBuddyId(){
        // Returns 0 when there is no profile, which updateViews treats as not a friend.
        return profile != null? profile.getBuddy_id(): 0;
    }

    protected String getTitle() {
        return profile != null? profile.getName() : getString(R.string.str_member);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_member_profile);
        showWaitDialog();
        UserProfileRequests.retrieveFullProfile(activity, this, getUserID());
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        Integer currUserId = CurrentSession.getCurrentRestUserId();
        int buddy_id = getBuddyId();
        // The checks run in priority order: service account, then own profile, then friend (buddy
        // id above 0), then everyone else. For example, the user's own profile with a buddy id of
        // 7 still gets the edit layout, because the own-profile check comes first.
        if( isServiceAccount() ) {
            showServiceAccountViews();
        } else if( profile.getUser_id() == currUserId ) {
            showMyProfileView();
        } else if ( buddy_id > 0 ){
            showFriendView();
        } else {
            showNoFriendView();
        }
    }

    private boolean isServiceAccount() {
        // Any JID containing the text "service" counts as a service account.
        return profile.getJid().contains("service");
    }

    @Override
    protected int getUserID() {
        // A member argument takes priority. Without one, the id comes from the superclass.
        return member == null? super.getUserID() : member.getUser_id();
    }

    /**
     * Each of these four layouts sets all four buttons, so switching layouts never leaves a stale
     * button visible.
     */
    private void showFriendView() {
        ViewController.setVisibility(bt_add_contact, View.GONE);
        ViewController.setVisibility(bt_delete_member, View.VISIBLE);
        ViewController.setVisibility(bt_send_message, View.VISIBLE);
        ViewController.setVisibility(bt_edit, View.GONE);
    }

    private void showNoFriendView() {
        ViewController.setVisibility(bt_add_contact, View.VISIBLE);
        ViewController.setVisibility(bt_delete_member, View.GONE);
        ViewController.setVisibility(bt_send_message, View.GONE);
        ViewController.setVisibility(bt_edit, View.GONE);
    }

    private void showMyProfileView() {
        ViewController.setVisibility(bt_add_contact, View.GONE);
        ViewController.setVisibility(bt_delete_member, View.GONE);
        ViewController.setVisibility(bt_send_message, View.GONE);
        ViewController.setVisibility(bt_edit, View.VISIBLE);
    }

    private void showServiceAccountViews() {
        ViewController.setVisibility(bt_add_contact, View.GONE);
        ViewController.setVisibility(bt_delete_member, View.GONE);
        ViewController.setVisibility(bt_send_message, View.VISIBLE);
        ViewController.setVisibility(bt_edit, View.GONE);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewsController.setClickListener(bt_delete_member, this);
        ViewsController.setClickListener(bt_add_contact, this);
        ViewsController.setClickListener(bt_send_message, this);
    }

    @Override
    public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// A guest user gets a login prompt instead of any action, and super.onClick is skipped
		// too.
		if( baseActivity.isGuestUser() ) {
			baseActivity.showLoginAlert(context, null);
		} else {
			super.onClick(view);
			switch (view.getId()) {
				case R.id.bt_delete_member:
					showDeleteDialog();
					break;
				case R.id.bt_add_contact:
					showAddFriendDialog();
					break;
				case R.id.bt_send_message:
					// The chat username is the JID with every "@" removed, so "a@b" becomes "ab".
					String username = profile.getJid().replace("@" , "");
					ChatController.openJMessageChat(context, username, 0L ,profile.getName());

					break;
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}

    protected void showDeleteDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.SandboxDialogBox);
        builder.setTitle(R.string.action_delete);
        builder.setMessage(R.string.str_delete_friend_message);
        builder.setPositiveButton(android.R.string.ok, new  DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The JID is recorded before the request is sent so the success handler can remove
                // the friend from the session. It is an empty string when there is no profile.
                removeMemberJIDString = profile == null ? "" : profile.getJid();
                MemberRequests.removeBuddy(activity, FragmentMember.this, getBuddyId(), member);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new  DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    private void showAddFriendDialog() {
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.prompt_add_friend, null);

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        alertDialogBuilder.setView(promptsView);

        final TextInputLayout til_text = (TextInputLayout) promptsView.findViewById(R.id.til_text);
        final AppCompatEditText et_text = (AppCompatEditText) promptsView.findViewById(R.id.et_text);

        // The sender's name comes from the cached profile of the current REST user id. If no
        // profile is cached, the default message is formatted with an empty name.
        UserProfileModel currentProfile = sandboxPreferences.getProfileById(context, String.valueOf(CurrentSession.getCurrentRestUserId()));
        et_text.setText(getString(R.string.str_default_add_friend_msg, currentProfile == null ? "" : currentProfile.getName()));

        alertDialogBuilder.setTitle(R.string.str_add_friend);
        til_text.setHint(getString(R.string.str_message));
        // Touching outside the dialog or pressing back does not close it, so only the two buttons
        // do.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Whatever text the user edited is sent as the request message to the user from
                // getUserID.
                MemberRequests.addBuddy(activity, FragmentMember.this, getUserID(), et_text.getText().toString(), null);
                dialog.dismiss();
            }
            });
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // Create an alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // Show it
        alertDialog.show();
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        super.onSuccess(tag, object, response);
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        super.onSuccess(tag, object, response);
        if ("add_buddy".equals(tag)) {
            // After the request is sent, the button stays enabled but stops responding to clicks
            // and shows the request-sent label.
            bt_add_contact.setClickable(false);
            bt_add_contact.setEnabled(true);
            bt_add_contact.setText(R.string.str_friend_request_sent);
        } else if( "retrieve_full_profile".equals(tag) ) {
            // The fresh profile replaces the one taken from the arguments and is saved under its
            // own JID before the layout is chosen.
            profile = UserProfileParser.parseProfile(context, response);
            sandboxPreferences.saveUserProfile(response, profile.getJid());
            updateViews();
        }
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {
        super.onSuccess(tag, object, response);
        if("remove_buddy".equals(tag)){
            CurrentSession.removeFriend(removeMemberJIDString);
            // The friend's locally stored messages are deleted by JID, and the chat message count
            // is recomputed so the unread totals no longer include them.
            MessageDBController.removeMessageOfUser(activity, JID.jidInstance(profile.getJid()));
            MessageCountManager.getInstance().setChatMessageCount(context);
            // The stored invitation for this user id is deleted as well, so a later request is not
            // treated as already reviewed.
            reviewedContactsRequestDB.deleteInvitation(getUserID());
            activity.onBackPressed();
        }
    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        super.onError(tag, object, responseCode, error);
        if( "add_buddy".equals(tag) ) {
            SnackUtils.showSnackToast(baseActivity.getMain_layout(), R.string.network_unavailable, true);
        }
        else if( "remove_buddy".equals(tag)){
            SnackUtils.showSnackToast(baseActivity.getMain_layout(), R.string.network_unavailable, true);
        }
        else if( "retrieve_full_profile".equals(tag) ) {
            // Only a failed profile load hides the wait dialog here.
            hideWaitDialog();
        }
    }
}
