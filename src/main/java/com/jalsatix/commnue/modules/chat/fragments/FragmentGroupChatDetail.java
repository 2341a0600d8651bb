/*
 * Shows a group chat's details, namely its editable name, member grid, mute switch and quit row,
 * and reloads everything from the server by groupId on each resume. The JMessage GroupInfo fetched
 * in onCreate backs the mute switch, and toggles are ignored until it arrives. Server replies are
 * told apart by tag: a full load fills the UI and caches the model in CurrentSession, and a rename
 * stores the new name and leaves. A member removal reloads the group, and a quit or removal clears
 * local data and finishes the activity after a timer. The updateFinished and apiInvoked flags gate
 * back navigation and cleanup.
 */
package com.jalsatix.commnue.modules.chat.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.CompoundButton;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.api.BasicCallback;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.network.parsers.ChatGroupParser;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.MembersInterface;
import com.jalsatix.commnue.modules.members.views.EditMembersGridView;
import com.jalsatix.commnue.modules.profile.views.EditableInfoView;
import com.jalsatix.commnue.modules.settings.views.SettingView;
import com.jalsatix.commnue.modules.settings.views.SwitchSettingView;
import com.jalsatix.commnue.network.serverRequests.ChatGroupRequest;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentGroupChatDetail extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, MembersInterface {

	public static final String GROUP_CHAT_ID = "GROUP_CHAT_ID";
	/**
	 * Taken from the arguments and 0 if they are absent. It keys the server requests, the JMessage
	 * calls and the image cache.
	 */
	private int groupId;
	private GroupChatModel model;
	private EditableInfoView biv_name;
	private EditMembersGridView emgv_members;
	private SwitchSettingView ssv_mute;
	private SettingView sv_quit;
	/**
	 * String form of the REST user id, compared as a string with the owner id.
	 */
	private String currUserId;
	/**
	 * Filled asynchronously by JMessageClient and null until that callback runs.
	 */
	private GroupInfo groupInfo;
	/**
	 * Set once the rename succeeds, so the repeat back press from that success handler returns
	 * false and navigation proceeds.
	 */
	private boolean updateFinished = false;
	/**
	 * Set when a quit is requested; handleMessage runs the removal for message 205 only when this
	 * is true.
	 */
	private boolean apiInvoked = false;

	//region Constructor

	public static Bundle makeArguments(int groupChatId){
		Bundle args = new Bundle();
		args.putInt(GROUP_CHAT_ID, groupChatId);
		return args;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		//region Processing GroupChat Object passed into
		Bundle bundle = getArguments();
		if ( null != bundle){
			groupId = bundle.getInt(GROUP_CHAT_ID);
		}
		//endregion

		//region Processing current user ID
		currUserId = String.valueOf(CurrentSession.getCurrentRestUserId());
		//endregion

		//region Check if any info update available
		JMessageClient.getGroupInfo(groupId, new GetGroupInfoCallback() {
			@Override
			public void gotResult(int responseCode, String description, GroupInfo groupInfo_) {
				// Stored whatever the response code is.
				groupInfo = groupInfo_;
			}
		});
		//endregion
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.title_group_chat_detail);
		showWaitDialog();
		// Reloading on every resume also brings in members added in FragmentCreateChat after
		// returning from it.
		refreshGroupChatInformation();
	}
	//endregion

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if ( null != menu){
			// Hides every menu item the parent inflated.
			for ( int i = 0; i < menu.size(); i++){
				menu.getItem(i).setVisible(false);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_chat_group_detail;
	}

	@Override
	protected void findViews(View fragmentRootView) {
		biv_name = (EditableInfoView) fragmentRootView.findViewById(R.id.biv_name);
		emgv_members = (EditMembersGridView) fragmentRootView.findViewById(R.id.emgv_members);
		emgv_members.setShowIcon(false);
		emgv_members.setMembersInterface(this);
		emgv_members.setMaxLinesToTitle(1);
		ssv_mute = (SwitchSettingView) fragmentRootView.findViewById(R.id.ssv_mute);
		sv_quit = (SettingView) fragmentRootView.findViewById(R.id.sv_quit);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		ssv_mute.setOnCheckedChangeListener(this);
		ViewController.setListener(sv_quit, this);
	}

	@Override
	public boolean onBackPressed() {
		if ( null != model) {
			String oldName = model.getName();
			String newName = biv_name.getValue();
			// A rename is sent only when both names are non-empty and differ. Example: "Team" to
			// "Team A" sends the request and returns true to hold the back press. Clearing the
			// field does not rename.
			if (!TextUtils.isEmpty(oldName) && !TextUtils.isEmpty(newName) && !oldName.equals(newName)) {
				if ( !updateFinished) {
					ChatGroupRequest.modifyChatGroupName(context, this, groupId, biv_name.getValue());
					return true;
				}
			}
		}

		return false;
	}

	private void refreshGroupChatInformation(){
		ChatGroupRequest.getEverythingInAChatGroup(context, this, groupId);
	}

	private void populateUI(GroupChatModel model){
		if ( null != model){
			biv_name.setValue(model.getName());
			emgv_members.setMembers(CurrentSession.getGroupChatMembers(model));
			// The switch reflects the local muted store keyed by the JID string, not GroupInfo.
			boolean value = mutedGroupChatsDB.exist(model.getJIDString());
			ssv_mute.setCheckedValue(value);
			// The owner sees the delete-group text and can edit members; everyone else can only
			// exit.
			if (currUserIsCreator(model.getOwnerId())){
				sv_quit.setDesc(getString(R.string.str_exit_delete_group));
				emgv_members.setIsEditable(true);
			} else {
				sv_quit.setDesc(getString(R.string.str_exit_group));
				emgv_members.setIsEditable(false);
			}
			// With a null model the dialog stays up.
			hideWaitDialog();
		}
	}

	private boolean currUserIsCreator(int ownerId){
		return currUserId.equals(String.valueOf(ownerId));
	}

	private void removeChatAndGoBack(){
		// Drops the cached image stored under the group id.
		ImageController.removeFromMemory(String.valueOf(groupId));
		if (null != model){
			mutedGroupChatsDB.deleteJid(model.getJIDString());
			showWaitDialog(R.string.str_removing_messages);
			CurrentSession.removeGroupChatModel(context, model.getBareJID());
			MessageDBController.removeMessageOfUser(context, model.getJID());
		}
		// After about 1000 ms of 100 ms ticks, onFinish hides the dialog and finishes the
		// activity.
		new CountDownTimer(1000L, 100L) {
			@Override
			public void onTick(long ttl) {
				if ( ttl == 1500L)
					showWaitDialog(R.string.str_finalizing);
			}

			@Override
			public void onFinish() {
				hideWaitDialog();
				activity.finish();
			}
		}.start();
	}

	@Override
	public void handleMessage(Message message){
		switch (message.what){
			// Reloads the grid from the CurrentSession cache.
			case 179 : {
				emgv_members.setMembers(CurrentSession.getGroupChatMembers(model));
				break;
			}
			case 205 : {
				if(apiInvoked)
                removeChatAndGoBack();
				break;
			}
		}
	}

	@Override
	public void onSuccess(String tag, Object object, JSONArray response) {
		if ( ChatGroupRequest.TAG_MODIFY_CHAT_GROUP_NAME.equals(tag)){
			updateFinished = true;
			// The new name goes into the model and the cache. Calling back again now passes
			// because updateFinished is true.
			model.setName(biv_name.getValue());
			CurrentSession.putGroupChat(context, model, true);
			activity.onBackPressed();
		}
	}

	@Override
	public void onSuccess(String tag, Object object, JSONObject response) {
		if ( ChatGroupRequest.TAG_QUIT_GROUP_CHAT.equals(tag)
				|| ChatGroupRequest.TAG_REMOVE_CHAT_GROUP.equals(tag)){
			// apiInvoked is set before cleanup, and the JMessage conversation is deleted after the
			// local cleanup has started.
			apiInvoked = true;
			removeChatAndGoBack();
			JMessageClient.deleteGroupConversation(groupId);
		} else if ( ChatGroupRequest.TAG_REMOVE_MEMBERS_FROM_GROUP_CHAT.equals(tag)){
			// object is the list built in onDeleteMember. Each member leaves the grid and the
			// cache, and then the group is reloaded in full.
			List<MemberModel> deletedMembers = (List)object;
			for ( MemberModel deletedMember : deletedMembers){
				emgv_members.deleteMember(deletedMember);
				CurrentSession.removeGroupChatMember(model, deletedMember);
			}
			ImageController.removeFromMemory(String.valueOf(groupId));
			refreshGroupChatInformation();
		} else if ( ChatGroupRequest.TAG_GET_EVERYTHING_IN_A_CHAT_GROUP.equals(tag)){
			// The model is replaced on each load, with its gid set from groupId.
			model = ChatGroupParser.parseChatGroup(context, response, 0);
			model.setGid(groupId);
			populateUI(model);
			CurrentSession.putGroupChat(context, model, true);
			// Calls this fragment's own onBackPressed. Because populateUI just set the field to
			// the loaded name, the names match and it returns false without sending a rename.
			onBackPressed();
		}
	}

	@Override
	public void onSuccess(String tag, Object object, String response) {

	}

	//region Listener

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Toggles made before GroupInfo arrives are ignored.
		if ( null == groupInfo)
			return;
		if ( isChecked){
			// 1 turns do-not-disturb on and 0 turns it off. Only response code 0 updates the
			// muted-chats store this screen reads and shows the toast.
			groupInfo.setNoDisturb(1, new BasicCallback() {
				@Override
				public void gotResult(int responseCode, String description) {
					if ( responseCode == 0) {
						mutedGroupChatsDB.insertJid(model.getJIDString());
						ToastUtil.showToastShort(activity, R.string.str_set_disturb_on);
					}
				}
			});
		} else {
			groupInfo.setNoDisturb(0, new BasicCallback() {
				@Override
				public void gotResult(int responseCode, String description) {
					if ( responseCode == 0) {
						mutedGroupChatsDB.deleteJid(model.getJIDString());
						ToastUtil.showToastShort(activity, R.string.str_set_disturb_off);
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()){
			case R.id.sv_quit : {
				// Nothing happens until the details have loaded.
				if ( null == model)
					break;
				apiInvoked = true;
				showWaitDialog(R.string.str_quitting_chat);
				// The owner id is compared as an int here. The owner deletes the group and others
				// only quit, and both replies share one branch in onSuccess.
				if ( model.getOwnerId() == CurrentSession.getCurrentRestUserId()) {
					ChatGroupRequest.quitAndDeleteGroupChat(context, this, groupId);
					break;
				}
				ChatGroupRequest.quitChatGroup(context, this, groupId);
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onDeleteMember(MemberModel memberModel) {
		if ( null != model){
			// The request takes a list, so the single member is wrapped.
			List<MemberModel> memberModels = new ArrayList<>();
			memberModels.add(memberModel);
			ChatGroupRequest.removeMembersFromGroupChat(context, this, groupId, memberModels);
		}
	}

	@Override
	public void onAddMember(MemberModel memberModel) {

	}

	@Override
	public void onAddMember(boolean addMember) {
		if (addMember) {
			// Opens FragmentCreateChat in add mode for this model; a null model there would mean
			// create-new mode.
			DetailActivityNoCollapsing.openWithFragment(context, FragmentCreateChat.class.getName(), FragmentCreateChat.makeArguments(model), true);
		}
	}

	//endregion

}
