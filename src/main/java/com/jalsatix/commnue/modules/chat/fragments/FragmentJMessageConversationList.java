/*
 * Shows the chat conversation list from the JMessage SDK, with a connection-status banner, a
 * customer-service entry and a friend-request badge above it. Each refresh pulls conversations
 * from JMessageClient, drops group chats the current user has left, the service conversation and
 * single chats with no message, then sorts the rest and hands them to the adapter behind the list
 * view. Refreshes run on resume, after login, on SDK message and roaming events, and after a
 * quit-group or dissolve-group request succeeds. The shared ChatConstant.jmessage_connect_status
 * field decides which status view is visible. Buddy-request results arrive through the JSONArray
 * onSuccess callback and update the friend counter.
 */
package com.jalsatix.commnue.modules.chat.fragments;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ContactNotifyEvent;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.InstanceModel;
import com.caltevan.models.MemberRequestModel;
import com.caltevan.network.parsers.MemberParser;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buddies.fragments.FragmentContactList;
import com.jalsatix.commnue.modules.chat.ChatConstant;
import com.jalsatix.commnue.modules.chat.adapters.ChatJMessageConversationAdapter;
import com.jalsatix.commnue.modules.chat.controllers.ChatController;
import com.jalsatix.commnue.modules.chat.event.CustomEvent;
import com.jalsatix.commnue.modules.chat.views.DialogCreator;
import com.jalsatix.commnue.modules.main.activities.MainActivity;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.network.LoginController;
import com.jalsatix.commnue.network.serverRequests.ChatGroupRequest;
import com.jalsatix.commnue.network.serverRequests.MemberRequests;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.CacheGroupImage;
import com.jalsatix.commnue.utils.SortConvList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话列表
 */
@NBSInstrumented
public class FragmentJMessageConversationList extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		LoginController.LoginInterfaceStatus {
	/**
	 * Status views switched by refreshNetStatus; tapping the fail view retries the JMessage login.
	 */
	private View view_status_fail, view_status_loading;

	private View view_my_friend;
	private View view_service;
	private View view_add_conversation;
	private ListView lv_conversation_list;
	private TextView tv_service_counter;
	private TextView tv_friend_counter;
	private View view_empty_banner;
	private ChatJMessageConversationAdapter mListAdapter;
	private Dialog mDialog;
	/**
	 * Gates cacularMultiHead so that group images are cached once per non-empty list; a
	 * create-group event sets it back to true so the next refresh recomputes them.
	 */
	private boolean isFirst = true;
	/**
	 * Conversations behind the list. Each refresh replaces this with a new list from
	 * JMessageClient, so item-click positions index whatever the last refresh produced.
	 */
	private List<Conversation> mDatas = new ArrayList<Conversation>();
	/**
	 * IDs of groups whose names StringUtil.isContainGroup accepts; passed to cacheGroupImage.
	 */
	private List<Integer> groupListId = new ArrayList<Integer>();
	private CacheGroupImage  cacheGroupImage;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_conversation_list;
	}

	@Override
	protected void findViews(View contentView) {
		view_status_fail = contentView.findViewById(R.id.view_status_fail);
		view_status_loading = contentView
				.findViewById(R.id.view_status_loading);

		view_my_friend = contentView.findViewById(R.id.view_my_friend);
		view_service = contentView.findViewById(R.id.view_service);
		view_add_conversation = contentView
				.findViewById(R.id.view_add_conversation);
		view_empty_banner = contentView.findViewById(R.id.view_empty_banner);
		lv_conversation_list = (ListView) contentView
				.findViewById(R.id.lv_conversation_list);
		tv_service_counter = (TextView) contentView
				.findViewById(R.id.tv_service_counter);
		tv_friend_counter = (TextView) contentView
				.findViewById(R.id.tv_friend_counter);

		// The adapter starts with the empty list; refreshConversation later gives it the filtered
		// list through setmDatas.
		mListAdapter = new ChatJMessageConversationAdapter(this.activity, mDatas);
		lv_conversation_list.setAdapter(mListAdapter);
		// Built after the adapter because it takes the adapter as an argument.
		cacheGroupImage = new CacheGroupImage(this.activity,mListAdapter);
	}

	/**
	 * Maps the shared connection status to the two status views. Loading shows only the loading
	 * view, success hides both, and any other status shows only the fail view.
	 */
	private void refreshNetStatus() {
		if (ChatConstant.jmessage_connect_status == ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_LOADING_CONNECT) {
			ViewController.showView(view_status_loading);
			ViewController.hideView(view_status_fail);
		} else if (ChatConstant.jmessage_connect_status == ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_SUCCESS_CONNECT) {
			ViewController.hideView(view_status_loading);
			ViewController.hideView(view_status_fail);
		} else {
			ViewController.hideView(view_status_loading);
			ViewController.showView(view_status_fail);
		}
	}

	/**
	 * Shows the unread count of the single conversation with user "commnue" on the service counter
	 * and hides the counter at zero or below. Nothing changes if that conversation or its target
	 * info is missing. The view update is posted with runOnUiThread.
	 */
	private void refreshServiceCustomerConversation() {
		final Conversation serviceConversation = JMessageClient
				.getSingleConversation("commnue");
		if (serviceConversation != null) {
			final UserInfo serviceInfo = (UserInfo) serviceConversation
					.getTargetInfo();

			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (serviceInfo != null) {
						int counter = serviceConversation.getUnReadMsgCnt();
						if (counter <= 0) {
							ViewController.setVisibility(tv_service_counter,
									View.GONE);
						} else {
							ViewController.setVisibility(tv_service_counter,
									View.VISIBLE);
							tv_service_counter.setText(String.valueOf(counter));
						}
					}

				}
			});
		}
	}

	/**
	 * Rebuilds the list: counters first, then filtering, sorting and view switching. Removed items
	 * are collected in a separate list and removed after the loop, because removing during a
	 * for-each loop would throw ConcurrentModificationException.
	 */
	private void refreshConversation() {
		refreshServiceCustomerConversation();
		refreshMyFriendRequestcontenr();
		mDatas = JMessageClient.getConversationList();
		UserInfo userInfo = JMessageClient.getMyInfo();
		if (mDatas != null && mDatas.size() > 0) {
			List<Conversation> templeRemoveList = new ArrayList<Conversation>();
			for (Conversation cov : mDatas) {
				if (cov.getType() == ConversationType.group) {
					GroupInfo groupInfo = (GroupInfo) cov.getTargetInfo();
					// A null member lookup for the current user's name and app key means the user
					// is no longer in this group, so the local group conversation is deleted as
					// well as hidden.
					UserInfo info = groupInfo.getGroupMemberInfo(
							userInfo.getUserName(), userInfo.getAppKey());
					if (info == null) {
						templeRemoveList.add(cov);
						JMessageClient.deleteGroupConversation(groupInfo
								.getGroupID());
					}
				} else {

					// The service conversation has its own entry and counter above the list, so it
					// is only hidden here, not deleted.
					if ("commnue"
							.equals(((UserInfo) cov.getTargetInfo())
									.getUserName())) {
						// 包含联系客服，就不显示
						templeRemoveList.add(cov);
					}
					// Single chats with no latest message are deleted locally. A service chat with
					// no messages can be added to the removal list twice, and removeAll handles
					// that.
					if (cov.getLatestMessage() == null) {
						templeRemoveList.add(cov);
						JMessageClient
								.deleteSingleConversation(((UserInfo) cov
										.getTargetInfo()).getUserName());
					}
				}
			}
			mDatas.removeAll(templeRemoveList);
		}

		// A non-empty result shows the list and hides the empty banner; an empty or null result
		// does the reverse.
		if (mDatas != null && mDatas.size() > 0) {
			mListAdapter.setmDatas(mDatas);
			SortConvList sortConvList = new SortConvList();
			Collections.sort(mDatas, sortConvList);
			ViewController.setVisible(false, view_empty_banner);
			ViewController.setVisible(true, lv_conversation_list);
		} else {
			ViewController.setVisible(true, view_empty_banner);
			ViewController.setVisible(false, lv_conversation_list);
		}
		mListAdapter.notifyDataSetChanged();
		// Runs after filtering, so the group IDs come only from conversations that are still
		// shown.
		cacularMultiHead();
	}

	private void refreshMyFriendRequestcontenr() {
		// This fragment is the callback; the JSONArray onSuccess handles the reply when its tag is
		// get_buddy_requests.
		MemberRequests.getBuddyRequests(this.context, this);
	}

	/**
	 * Collects the IDs of group conversations whose names StringUtil.isContainGroup accepts and
	 * hands them to cacheGroupImage. It runs only while isFirst is set and the list is non-empty.
	 * An empty list leaves isFirst true, so a later refresh tries again.
	 */
	private void cacularMultiHead(){
		if(isFirst && mDatas != null){
			if(mDatas.size() > 0){
				isFirst = false;
				groupListId.clear();
				for (Conversation conversation : mDatas) {
					if (conversation.getType() == ConversationType.group) {
						GroupInfo groupInfo = (GroupInfo) conversation.getTargetInfo();
						String name = groupInfo.getGroupName();
						if(StringUtil.isContainGroup(name)){
							groupListId.add((int) groupInfo.getGroupID());
						}
					}
				}
				cacheGroupImage.setCatcheImage(groupListId);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tells the host NewMainActivity that this fragment is now the current one.
		if (activity instanceof NewMainActivity) {
			((NewMainActivity) activity).onCurrentFragmentChangge(this);
		}
		// The status banner is updated before the list is rebuilt.
		refreshNetStatus();
		refreshConversation();
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		view_my_friend.setOnClickListener(this);
		view_service.setOnClickListener(this);
		view_add_conversation.setOnClickListener(this);
		lv_conversation_list.setOnItemClickListener(this);
		lv_conversation_list.setOnItemLongClickListener(this);
		view_status_fail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_service:
			// Opens the service chat by its Jid and passes 0L as the group id, the same form
			// onItemClick uses for single chats.
			ChatController.openJMessageChat(activity,
					InstanceModel.getServiceXmppJid(), 0L, GetResourceUtil.getString(activity, R.string.sb_sandbox_service_name));
			break;
		case R.id.view_my_friend:
			// 打开联系人列表
			DetailActivityNoCollapsing.openWithFragment(context,
					FragmentContactList.class.getName(),
					FragmentContactList.makeArguments(), false);
			break;
		case R.id.view_add_conversation:
			addConversation();
			break;
		case R.id.view_status_fail:
			// Retries the login with this fragment as the status callback and shows the loading
			// view at once. loginSuccess refreshes the view when the controller reports success.
			LoginController.loginJMessage(context,this);
			ChatConstant.jmessage_connect_status = ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_LOADING_CONNECT;
			refreshNetStatus();
			break;
		default:
			break;
		}
	}

	/**
	 * 添加会话
	 */
	public void addConversation() {
		DetailActivityNoCollapsing.openWithFragment(
				context, FragmentCreateChat.class.getName(), null, false);
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void onSuccess(String callTag, Object tag, JSONArray content) {
		// Only the buddy-request reply is handled; other array replies are ignored.
		if ("get_buddy_requests".equals(callTag)) {
			List<MemberRequestModel> requests = MemberParser.parseNewRequests(
					context, content);
			updateMessageCount(requests);
		}
	}

	/**
	 * Puts the number of unreviewed requests on the friend counter and hides the counter at zero.
	 * If the host is MainActivity, it also asks that activity to update its own count.
	 */
	protected void updateMessageCount(
			List<MemberRequestModel> friendNewRequestList) {
		int count = processNewRequests(friendNewRequestList);
		if (count <= 0) {
			ViewController.hideView(tv_friend_counter);
		} else {
			ViewController.showView(tv_friend_counter);
			ViewController.setText(tv_friend_counter, String.valueOf(count));
		}
		if (activity instanceof MainActivity) {
			((MainActivity) activity).updateMessageCount();
		}
	}

	/**
	 * 获取未审核的请求个数
	 */
	private int processNewRequests(List<MemberRequestModel> requests) {
		// Null gives 0. Otherwise the method counts requests whose user id is not yet in
		// reviewedContactsRequestDB; for example, three requests with one already reviewed give 2.
		if (requests == null) {
			return 0;
		}
		int count = 0;
		for (MemberRequestModel request : requests) {
			if (reviewedContactsRequestDB.exist(request.getUser_id()) == false) {
				count++;
			}
		}
		return count;
	}

	@Override
	public void onSuccess(String callTag, Object tag, JSONObject content) {
		// 退群,解散群
		if (ChatGroupRequest.TAG_QUIT_GROUP_CHAT.equals(callTag)
				|| ChatGroupRequest.TAG_REMOVE_CHAT_GROUP.equals(callTag)) {
			// Quitting or dissolving a group changes membership, so the list is rebuilt and the
			// member check in refreshConversation then drops that group.
			refreshConversation();
		}
	}

	@Override
	public void onSuccess(String callTag, Object tag, String content) {
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The position indexes mDatas directly, so it must match the list that the adapter last
		// drew.
		Conversation conv = mDatas.get(position);
		String title = conv.getTitle();
		if (conv.getType() == ConversationType.group) {
			GroupInfo info = (GroupInfo) conv.getTargetInfo();
			if (info == null) {
				return;
			}
			long targetId = info.getGroupID();
			// Customer groups keep JSON in their description, and its building_id is passed to the
			// building chat screen. If the description is not valid JSON, the exception is printed
			// and no chat opens.
			if (StringUtil.isContainCustomer(title)) {
				String desc = ((GroupInfo) conv.getTargetInfo())
						.getGroupDescription();
				try {
					JSONObject json = new JSONObject(desc);
					int buildingId = JsonUtils.getInt(json, "building_id");
					ChatController.openJMessageChatFromBuild(activity, null,
							targetId, title, buildingId,null);				
					} catch (JSONException e) {
					e.printStackTrace();
				}
				
			} else {
				// Group chats open with a null user name, the group id and the conversation title.
				ChatController.openJMessageChat(activity, null,
						targetId, title);
			}
		} else {
			UserInfo info = (UserInfo) conv.getTargetInfo();
			if (info == null) {
				return;
			}
			String targetId = info.getUserName();
			// Single chats open by user name, with 0L as the group id and the nickname as the
			// title.
			ChatController.openJMessageChat(activity,
					targetId, 0L, ((UserInfo) conv.getTargetInfo())
							.getNickname());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// A null entry shows no dialog, but the press is still consumed.
		final Conversation  conv = mDatas.get(position);
		if (conv != null) {
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.jmui_delete_conv_ll:
						// 如果是群组，需要退群并删除
						if (conv.getType() == ConversationType.group) {
							GroupInfo groupInfo = (GroupInfo) conv.getTargetInfo();
							// For a group, the code asks the server to quit and delete it, and
							// that request's success triggers another refresh through onSuccess.
							// The local conversation is also deleted right away.
							ChatGroupRequest.quitAndDeleteGroupChat(
									activity,FragmentJMessageConversationList.this, (int)groupInfo.getGroupID());
							JMessageClient.deleteGroupConversation(((GroupInfo) conv
									.getTargetInfo()).getGroupID());
						} else {
							JMessageClient
							.deleteSingleConversation(((UserInfo) conv
									.getTargetInfo()).getUserName());
						}
						// The list is rebuilt before the dialog closes, so the deleted entry is
						// already gone when the list reappears.
						refreshConversation();
						mListAdapter.notifyDataSetChanged();
						mDialog.dismiss();
						break;
					default:
						break;
					}
				}
			};
			mDialog = DialogCreator.createDelConversationDialog(
					activity, listener);
			mDialog.show();
			// The dialog window is sized after show() to 80% of mWidth; for example, an mWidth of
			// 1080 gives 864.
			mDialog.getWindow().setLayout((int) (0.8 * mWidth),
					WindowManager.LayoutParams.WRAP_CONTENT);
		}
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	@Override
	public void onEventMainThread(LoginStateChangeEvent event) {
		super.onEventMainThread(event);
		refreshNetStatus();
		final LoginStateChangeEvent.Reason reason = event.getReason();
		event.getMyInfo();

		switch (reason) {
		case user_logout:
			// 用户退出登陆
			ChatConstant.jmessage_connect_status = ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_FAIL_CONNECT;
			refreshNetStatus();
			refreshConversation();
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 自定义事件处理
	 * 
	 */
	public void onEventMainThread(CustomEvent event) {
		// Login success marks the shared status as connected. Creating a group resets isFirst so
		// that group images are recomputed on the next refresh.
		if (event.getMe() == CustomEvent.MyEvent.EVENT_Login_SUCCESS) {
			ChatConstant.jmessage_connect_status = ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_SUCCESS_CONNECT;
			refreshNetStatus();
		}else if(event.getMe() == CustomEvent.MyEvent.EVENT_CREATE_GROUP){
			isFirst = true;
		}
	}

	public void onEvent(MessageEvent event) {
		// The refresh touches views, so it is posted to the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshConversation();
			}
		});
	}

	public void onEvent(ConversationRefreshEvent event) {
		event.getConversation();
		ConversationRefreshEvent.Reason reason = event.getReason();
		// Only the end of message roaming triggers a refresh; other reasons are ignored.
		if (reason == ConversationRefreshEvent.Reason.MSG_ROAMING_COMPLETE) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refreshConversation();
				}
			});
		}
	}

	public void onEvent(ContactNotifyEvent event) {
	}

	@Override
	public void loginSuccess() {
		// Called through the LoginInterfaceStatus callback after a login this fragment started; it
		// updates the banner and then the list.
		refreshNetStatus();
		refreshConversation();
	}

}
