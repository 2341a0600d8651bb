/*
 * Lets the user pick contacts from the inherited contact list and then opens a one-to-one chat,
 * creates a group chat, or adds members to an existing group when a GroupChatModel is passed in
 * the arguments. Row checks arrive through onAddMember and onDeleteMember and collect in
 * chatMembers. The add button calls createChat, which picks a path from groupId and the number of
 * picks. Server replies come back through the two onSuccess overloads, which reload the list,
 * record added members in CurrentSession, or open the new group. Search text filters the visible
 * buddies through queryString.
 */
package com.jalsatix.commnue.modules.chat.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import cn.jpush.im.android.eventbus.EventBus;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.network.parsers.ChatGroupParser;
import com.caltevan.network.parsers.MemberParser;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.MembersInterface;
import com.jalsatix.commnue.controllers.ViewsController;
import com.jalsatix.commnue.modules.buddies.adapters.ContactsAdapter;
import com.jalsatix.commnue.modules.buddies.fragments.FragmentContactList;
import com.jalsatix.commnue.modules.chat.controllers.ChatController;
import com.jalsatix.commnue.modules.chat.event.CustomEvent;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.network.serverRequests.ChatGroupRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
@NBSInstrumented
public class FragmentCreateChat extends FragmentContactList implements MembersInterface, SearchView.OnQueryTextListener {

	//region Field

	private List<MemberModel> chatMembers = new ArrayList<>();
	private SearchView sv_search;
	private View ll_search;
	private static final String GROUP_CHAT = "group_chat";
	private GroupChatModel groupChatModel;
	// -1 means a new chat is being built; any other value is the room id of the group being
	// extended and switches createChat into add-members mode.
	private int groupId = -1;
	// Members already in the group, read from CurrentSession; used to pre-check rows and to filter
	// chatMembers.
	private List<MemberModel> currentChatMembers = new ArrayList<>();

	//endregion

	//region Constructor

	public FragmentCreateChat() {
	}

	// onCreate reads the model back from the GROUP_CHAT key; a null model leaves groupId at -1, so
	// the screen creates a new chat.
	public static Bundle makeArguments(GroupChatModel model){
		Bundle args = new Bundle();
		args.putSerializable(GROUP_CHAT, model);
		return args;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		Bundle args = getArguments();
		if ( null != args) {
			groupChatModel = (GroupChatModel) args.getSerializable(GROUP_CHAT);
		}
		if ( null != groupChatModel )
			groupId = groupChatModel.getRoomId();
		// The dialog stays up until the buddies reply, a network-unavailable callback or onPause
		// hides it.
		showWaitDialog();
	}

	//endregion

	//region Lifecycle

	@Override
	protected void findViews(View fragmentRootView) {
		super.findViews(fragmentRootView);
		ViewController.setText((TextView) fragmentRootView.findViewById(R.id.tv_bottom), R.string.str_create_chat);
		View ivBottom = fragmentRootView.findViewById(R.id.iv_bottom);
		ViewController.hideView(ivBottom);

		View flContact = fragmentRootView.findViewById(R.id.fl_contact);
		ViewController.hideView(flContact);

		// The adapter gets this fragment as its MembersInterface, so row check changes come back
		// here as onAddMember and onDeleteMember.
		contactsAdapter = new ContactsAdapter(baseActivity, visibleBuddies, this, reviewedContactsRequestDB);
		rv_contact_list.setAdapter(contactsAdapter);
		layoutManager = new LinearLayoutManager(baseActivity);
		rv_contact_list.setLayoutManager(layoutManager);

		sv_search = (SearchView) fragmentRootView.findViewById(R.id.sv_search);
		ll_search = fragmentRootView.findViewById(R.id.ll_search);
		// The buddies reply arrives later with the tag get_buddies, so checkExistingMembers runs
		// now on the current rows and again after the reply.
		requestBuddies();
		if (groupId != -1){
			currentChatMembers.clear();
			// Replaces the list reference rather than filling the list that was just cleared.
			currentChatMembers = (CurrentSession.getGroupChatMembers(groupChatModel));
			checkExistingMembers();
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh only stops the spinner; nothing is reloaded.
		srl_main.setRefreshing(false);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		sv_search.setOnQueryTextListener(this);
		fab_add.setOnClickListener(this);
	}

	public void createChat(){
		// Example in add mode: with picks A and B where A is already a member, only B is sent; if
		// both are members, the list empties and the snack is shown. For a new chat, 0 picks shows
		// the snack, 1 pick opens a direct chat with group id 0, and 2 or more send a create-group
		// request.
		if ( groupId != -1){
			processMembersToAdd();
			if ( chatMembers.isEmpty()) {
				SnackUtils.showSnackToast(parentView, R.string.str_add_member_to_create_chat, true);
				return;
			}
			ChatGroupRequest.addMembersToChatGroup(context, this, groupId, chatMembers);
			showWaitDialog(R.string.str_adding_members_to_chat);
		} else if ( chatMembers.isEmpty()) {
			SnackUtils.showSnackToast(parentView, R.string.str_add_member_to_create_chat, true);
		} else if ( chatMembers.size() == 1 ){
			// A direct chat needs no server call, so the dialog is hidden at once.
			ChatController.openJMessageChat(activity, chatMembers.get(0).getProfile().getJid(), 0L, chatMembers.get(0).getProfile().getName());
			hideWaitDialog();
		} else {
			ChatGroupRequest.createChatGroup(context, this, chatMembers, null);
			showWaitDialog(R.string.str_creating_chat);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		hideWaitDialog();
	}

	@Override
	protected void refreshListContent() {
		// Sets up this screen's own header: search and add button shown, contact-request view
		// hidden.
		setTitle(R.string.title_create_chat);
		ViewsController.showView(fab_add);
		ViewController.hideView(buv_contact_request);
		ViewController.showView(sv_search);
		ViewController.showView(ll_search);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDeleteMember(MemberModel memberModel) {
		if ( chatMembers.contains(memberModel)){
			chatMembers.remove(memberModel);
		}
	}

	@Override
	public void onAddMember(MemberModel memberModel) {
		if ( !chatMembers.contains(memberModel)){
			chatMembers.add(memberModel);
		}
	}

	@Override
	public void onAddMember(boolean addMember) {
	}

	//endregion

	//region Support Method
	private void checkExistingMembers(){
		// Rows are matched by user id. Existing group members get the permanent check, and current
		// picks get the temporary check. In new-chat mode currentChatMembers is an empty list, so
		// only the second pass marks rows.
		if ( null != currentChatMembers){
			for ( MemberModel model1 : currentChatMembers){
				for (MemberModel model2 : visibleBuddies){
					if (model2.getUser_id() == model1.getUser_id()){
						model2.setIsChecked(true);
					}
				}
			}
			
			if ( null != chatMembers){
				for ( MemberModel model1 : chatMembers){
					for ( MemberModel model2 : visibleBuddies){
						if ( model2.getUser_id() == model1.getUser_id()){
							model2.setIsTemporarilyChecked(true);
						}
					}
				}
			}
			refreshAdapter();
		}
	}

	// The iterator's remove avoids a ConcurrentModificationException. contains matches by equals
	// here, whereas checkExistingMembers matches by user id.
	private void processMembersToAdd(){
		if ( null != currentChatMembers && null != chatMembers){
			Iterator<MemberModel> iterator = chatMembers.iterator();
			while ( iterator.hasNext()){
				if ( currentChatMembers.contains(iterator.next())){
					iterator.remove();
				}
			}
		}
	}
	//endregion

	//region Listener

	@Override
	public void onSuccess(String tag, Object object, JSONArray response) {
		if ( "get_buddies".equals(tag)){
			// Freshly parsed items replace the list, so the check marks are applied again before
			// the dialog is hidden.
			List<MemberModel> items = MemberParser.parseMembers(getActivity(), response);
			refreshFriendList(items);
			checkExistingMembers();
			hideWaitDialog();
		} else if ( ChatGroupRequest.TAG_ADD_MEMBERS_TO_CHAT_GROUP.equals(tag)){
			// object is the member list passed with the add request. Each member is added to the
			// cached group membership before the screen returns to the previous one.
			List<MemberModel> jas = (List)object;
			if (null != jas)
				for (MemberModel ja : jas) {
					CurrentSession.addGroupChatMember(groupChatModel, ja);
				}
			hideWaitDialog();
			activity.onBackPressed();
		}
	}

	@Override
	public void onSuccess(String tag, Object object, JSONObject response) {
		super.onSuccess(tag, object, response);
		if ( ChatGroupRequest.TAG_CREATE_CHAT_GROUP.equals(tag)){
			// The new group is read from position 0 of the reply and opened by its gid.
			// EVENT_CREATE_GROUP is posted so other EventBus subscribers can react.
			GroupChatModel groupChatModel = ChatGroupParser.parseChatGroup(context, response, 0);
			ChatController.openJMessageChat(activity, null, groupChatModel.getGid(), groupChatModel.getName());
			EventBus.getDefault().post(new CustomEvent(CustomEvent.MyEvent.EVENT_CREATE_GROUP));
		}
	}

	@Override
	public void onError(String tag, Object object, int errorCode, VolleyError error) {
		super.onError(tag, object, errorCode, error);
	}

	@Override
	public void onNetworkUnAvailable(String tag, Object object, boolean showUnderlying) {
		super.onNetworkUnAvailable(tag, object, showUnderlying);
		// No reply will come, so the dialog is hidden here.
		hideWaitDialog();
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Submit and change filter in the same way; returning false leaves the SearchView's
		// default handling in place.
		queryString = query;
		refreshVisibleData();
		refreshAdapter();
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		queryString = newText;
		refreshVisibleData();
		refreshAdapter();
		return false;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Only the add button acts, and it goes through createChat.
		switch (v.getId()){
			case R.id.fab_add:
				createChat();
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	//endregion


}
