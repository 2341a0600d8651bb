/*
 * Runs a single or group chat screen on the JMessage client. Fragment arguments pick the
 * conversation, and once the client is connected, `findViews` builds the message adapter, the
 * emoticon keyboard and the list. If the client is not connected, that setup waits for a login and
 * then replays `onResume` and `setListeners` by hand. Sent text, voice, image, location and custom
 * messages are appended to the adapter, and incoming `MessageEvent`s that match the open
 * conversation are merged in on the UI thread. For one hard-coded target id, a menu state machine
 * in the static `ChatConstant.customer_response_state` answers the user's input and is saved per
 * user on every pause.
 */
package com.jalsatix.commnue.modules.chat.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.SandboxPreferencesByUserId;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.MemberController;
import com.jalsatix.commnue.modules.buildings.fragments.FragmentBuildingDetail;
import com.jalsatix.commnue.modules.chat.ChatConstant;
import com.jalsatix.commnue.modules.chat.activity.MyMapPickerActivity;
import com.jalsatix.commnue.modules.chat.adapters.ChattingJMessageListAdapter;
import com.jalsatix.commnue.modules.chat.bean.TypeBeanJson;
import com.jalsatix.commnue.modules.chat.bean.TypePaymentAgent;
import com.jalsatix.commnue.modules.chat.bean.TypeRoomProduct;
import com.jalsatix.commnue.modules.chat.views.DropDownListView;
import com.jalsatix.commnue.modules.chat.views.SimpleAppsGridView;
import com.jalsatix.commnue.modules.event.ImageEvent;
import com.jalsatix.commnue.network.LoginController;
import com.jalsatix.commnue.network.serverRequests.ChatRequest;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.activities.PermissionListener;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.DateUtils;
import com.jalsatix.commnue.utils.FileUtil;
import com.jalsatix.commnue.utils.ImageUtil;
import com.jalsatix.commnue.utils.PermissionsUtils;
import com.jalsatix.commnue.utils.StorageType;
import com.jalsatix.commnue.utils.StorageUtil;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sj.keyboard.XhsEmoticonsKeyBoard;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;
import sj.keyboard.widget.RecordVoiceButton;

/**
 * Chat fragment that also receives keyboard panel callbacks, the finished voice recording and the
 * request to show the voice recorder.
 */
public class FragmentJMessageChat extends BaseFragment implements FuncLayout.OnFuncKeyBoardListener, RecordVoiceButton.RecorderFinishListener, XhsEmoticonsKeyBoard.OnInputVoiceListener {

    /**
     * Bundle key for the optional `TypeBeanJson` that `allInit` turns into a custom message
     * shortly after setup.
     */
    public static final String CONTENT_DATA = "CONTENT_DATA";
    private XhsEmoticonsKeyBoard ekBar;
    /**
     * Reset by `initData`: true when a target id was passed, false for a group conversation keyed
     * by `mGroupId`.
     */
    private boolean mIsSingle = true;
    /**
     * Read with `getLong`, so it is 0 when the bundle has no "groupId" entry.
     */
    private long mGroupId;
    /**
     * Filled only by the asynchronous group-info lookup in the non-`fromGroup` branch of
     * `initData`, and only when that lookup returns code 0. While it is null, text sends skip the
     * custom notification title.
     */
    private GroupInfo mGroupInfo;
    private DropDownListView lvChat;
    private Conversation mConv;
    private ChattingJMessageListAdapter chattingJMessageListAdapter;
    private boolean fromGroup = false;
    /**
     * Only use is the id of the `BuildingModel` opened from the building menu item.
     */
    private int buildingId = 0;
    private UserInfo mMyInfo;
    private String mTargetId;
    private String chatTitle;
    /**
     * Null unless the opener passed content. Its concrete subtype decides whether `allInit` only
     * shows a group custom message or also sends one.
     */
    private TypeBeanJson contentData;
    public static final String JPG = ".jpg";

    /**
     * Keys written here must match those read in `parseBundle`. "fromGroup" is not written, so for
     * bundles built here `getBoolean` yields false.
     */
    public static Bundle makeArguments(String targetId, long groupId, String covTitle, int buildingId, TypeBeanJson contentData) {
        Bundle bundle = new Bundle();
        bundle.putString("conv_title", covTitle);
        bundle.putString("targetId", targetId);
        bundle.putLong("groupId", groupId);
        bundle.putInt("buildingId", buildingId);
        bundle.putSerializable(FragmentJMessageChat.CONTENT_DATA, contentData);
        return bundle;
    }

    /**
     * Copies the arguments into fields. With no arguments, every field keeps its default,
     * including `mIsSingle` = true and `buildingId` = 0.
     */
    private void parseBundle() {
        Bundle args = getArguments();
        if (args != null) {
            mTargetId = args.getString("targetId");
            mGroupId = args.getLong("groupId");
            chatTitle = args.getString("conv_title");
            buildingId = args.getInt("buildingId");
            fromGroup = args.getBoolean("fromGroup");
            contentData = (TypeBeanJson) args.getSerializable(FragmentJMessageChat.CONTENT_DATA);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are parsed before the base `onCreate` runs, so the fields are already set by
        // the time it executes.
        parseBundle();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Needs `ekBar`, which `findViews` sets. The login callback in `findViews` calls this
        // again after a delayed init.
        ekBar.getBtnVoice().setRecorderFinishListener(this);
        ekBar.setOnInputVoiceListener(this);
    }

    @Override
    public void onResume() {
        // The adapter and `mConv` exist only after `allInit`. When the client is not yet
        // connected, this guard skips all chat work, and the login callback later calls `onResume`
        // itself.
        if (ChatConstant.jmessage_connect_status == ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_SUCCESS_CONNECT) {
            // The first matching marker wins: customer, then group, then service. So a title that
            // contains both a customer and a service marker gets the customer replacement.
            if (StringUtil.isContainCustomer(chatTitle)) {
                setTitle(StringUtil.replaceServiceCustomer(chatTitle));
            } else if (StringUtil.isContainGroup(chatTitle)) {
                setTitle(StringUtil.replaceServiceGroup(chatTitle));
            } else if (StringUtil.isContainService(chatTitle)) {
                setTitle(StringUtil.replaceService(chatTitle));
            } else {
                setTitle(chatTitle);
            }
            chattingJMessageListAdapter.notifyDataSetChanged();
            if (mIsSingle) {
                // Marks this conversation as the one in the foreground on the JMessage client.
                // `onPause` undoes it with `exitConversation`.
                JMessageClient.enterSingleConversation(mTargetId);
                // Only this one hard-coded target id gets the scripted menu. All other single
                // chats skip the date and state handling.
                if ("commnue".equals(mTargetId)) {
                    //通过app本地保存用户commnue会话第一次初始化时间 和 状态
                    long saveDate = SandboxPreferencesByUserId.getInstance(context, String.valueOf(CurrentSession.getCurrentRestUserId())).getCommnueDate();
                    // For example, if the saved time is from yesterday, `isToday` is false. The
                    // two greeting texts are sent, the state becomes LEVEL_1, and now is saved, so
                    // a second resume the same day restores the state instead of greeting again.
                    boolean isToday = DateUtils.isToday(saveDate);
                    //如果不是在今天初始化，则重新问候并主动选择客服
                    if (!isToday) {
                        sendCommnueMsg("您好，很高兴为您服务，请问有什么需要帮您的？");
                        sendCommnueMsg("1.  自助查询。\n2.  转接人工在线客服。");
                        ChatConstant.customer_response_state = ChatConstant.CUSTOMER_RESPONSE_STATE.RESPONSE_LIEVEL_1;
                        SandboxPreferencesByUserId.getInstance(context, String.valueOf(CurrentSession.getCurrentRestUserId())).saveCommnueDate(System.currentTimeMillis());
                    } else {
                        // Reads the enum name that `onPause` wrote. An empty value, such as before
                        // the first pause, leaves the current static state unchanged.
                        String state = SandboxPreferencesByUserId.getInstance(context, String.valueOf(CurrentSession.getCurrentRestUserId())).getCommnueState();
                        if (!TextUtils.isEmpty(state)) {
                            // `Enum.valueOf` throws `IllegalArgumentException` if the stored text
                            // is not the name of a constant.
                            ChatConstant.customer_response_state = ChatConstant.CUSTOMER_RESPONSE_STATE.valueOf(state);
                        }
                    }
                }
            } else {
                JMessageClient.enterGroupConversation(mGroupId);
            }
        }

        // The base `onResume` runs after the conversation has been entered.
        super.onResume();
    }

    /**
     * Hands the text to `ChatRequest` with this fragment as the callback. The three `onSuccess`
     * overrides below ignore every result.
     */
    public void sendCommnueMsg(String txt) {
        ChatRequest.sendCommnueMsg(activity, this, txt);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ChatConstant.jmessage_connect_status == ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_SUCCESS_CONNECT) {
            // Runs only while connected, because `mConv` is created in `allInit`. Clearing the
            // unread count here means leaving the screen counts the conversation as read.
            mConv.resetUnreadCount();
            JMessageClient.exitConversation();
            ekBar.reset();
        }
        //保存上次commnue状态。
        SandboxPreferencesByUserId.getInstance(context, String.valueOf(CurrentSession.getCurrentRestUserId())).saveCommnueState(ChatConstant.customer_response_state.name());
    }

    /**
     * No-op result callbacks: replies to the requests made through `sendCommnueMsg` are not used.
     */
    @Override
    public void onSuccess(String identifier, Object tag, JSONArray data) {

    }

    @Override
    public void onSuccess(String identifier, Object tag, JSONObject json) {

    }

    @Override
    public void onSuccess(String identifier, Object tag, String successMsg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jmessage_chat;
    }

    /**
     * Messages for this fragment's own handler are ignored. Paging uses `mUIHandler` instead.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * Root view kept by `findViews` so that `allInit` can still pass it to `initView` when it runs
     * later from the login callback.
     */
    private View mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without this call, `onCreateOptionsMenu` below would not be invoked for this fragment.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clears earlier items so that repeated menu creation does not stack duplicates of the
        // same entries.
        if (null != menu) {
            menu.clear();
        }
        // Single chats get `menu_chat` unless the peer is the hard-coded id. Group chats get the
        // building menu for customer names, nothing for service names, and the group menu
        // otherwise. When `mConv` is still null, the chat title stands in for the name.
        if (mIsSingle) {
            if (null != mConv) {
                // The target of a single conversation is a `UserInfo`, while group conversations
                // carry a `GroupInfo`, as cast below.
                UserInfo targetUserInfo = (UserInfo) mConv.getTargetInfo();
                if (!targetUserInfo.getUserName().equals("commnue")) {
                    inflater.inflate(R.menu.menu_chat, menu);
                }
            } else {
                // Before the conversation exists, the title is compared to the service-name string
                // resource instead of the user name.
                if (!chatTitle.equals(GetResourceUtil.getString(activity, R.string.sb_sandbox_service_name))) {
                    inflater.inflate(R.menu.menu_chat, menu);
                }
            }
        } else {
            if (null != mConv) {
                String name = ((GroupInfo) mConv.getTargetInfo()).getGroupName();
                if (StringUtil.isContainCustomer(name)) {
                    inflater.inflate(R.menu.menu_go_building, menu);
                } else {
                    if (!StringUtil.isContainService(name)) {
                        inflater.inflate(R.menu.user_group, menu);
                    }
                }
            } else {
                if (StringUtil.isContainCustomer(chatTitle)) {
                    inflater.inflate(R.menu.menu_go_building, menu);
                } else {
                    if (!StringUtil.isContainService(chatTitle)) {
                        inflater.inflate(R.menu.user_group, menu);
                    }
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu ids map to the three menus chosen in `onCreateOptionsMenu`. Unknown ids go to
        // the base class.
        switch (item.getItemId()) {
            case R.id.profile:
                goToDetailsFragment();
                return true;
            case R.id.building:
                // Only the id is filled in. The detail screen gets nothing else about the
                // building.
                BuildingModel buildingModel = new BuildingModel();
                buildingModel.setId(buildingId);
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentBuildingDetail.class.getName(), FragmentBuildingDetail.makeArguments(buildingModel), false);
                return true;
            case R.id.group:
                // Narrowing cast: group ids above `Integer.MAX_VALUE` lose their high bits.
                goToChatGroupDetailPage((int) mGroupId);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Looks the profile up by the chat target id in the inherited `sandboxPreferences`. In group
     * chats `mTargetId` is empty or null.
     */
    protected UserProfileModel getUserProfile() {
        return sandboxPreferences.getUserProfileWithJid(context, mTargetId);
    }

    /**
     * Builds a `MemberModel` from the stored profile and opens it. When no profile is stored,
     * nothing happens.
     */
    public void goToDetailsFragment() {
        UserProfileModel profile = getUserProfile();
        if (profile != null) {
            MemberModel member = new MemberModel();
            member.setProfile(profile);
            member.setId(profile.getUser_id());
            MemberController.openMemberProfile(activity, member, null);
        }
    }

    /**
     * Pushes the group detail fragment onto the hosting activity's navigation.
     */
    public void goToChatGroupDetailPage(int groupId) {
        Bundle bundle = FragmentGroupChatDetail.makeArguments(groupId);
        FragmentGroupChatDetail frag = new FragmentGroupChatDetail();
        frag.setArguments(bundle);
        baseActivity.navigateToFragment(frag);
    }

    @Override
    protected void findViews(View view) {
        // Both views must be found before any init path runs, because `initData` and `initView`
        // use `lvChat` and `ekBar`.
        lvChat = (DropDownListView) view.findViewById(R.id.lv_chat);
        ekBar = (XhsEmoticonsKeyBoard) view.findViewById(R.id.ek_bar);
        mainView = view;

        // If the client is already connected, init happens at once. Otherwise login runs first,
        // and its callback replays init, resume and listeners, because the lifecycle `onResume`
        // has already been skipped by its connection guard.
        if (ChatConstant.jmessage_connect_status == ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_SUCCESS_CONNECT) {
            allInit();
        } else {
            LoginController.loginJMessage(activity, new LoginController.LoginInterfaceStatus() {

                @Override
                public void loginSuccess() {
                    allInit();
                    onResume();
                    setListeners();
                }
            });
        }

    }

    /**
     * `initData` must run before `initView`, because `initView` reads `mConv` and sets the adapter
     * that `initData` creates.
     */
    private void allInit() {
        initData();
        initView(mainView);
        if (contentData != null) {
            // Deferred by 500 ms so the list is in place first. A room product becomes a group
            // custom message that is only added to the list. A payment agent message is sent with
            // a notification and then added.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Unchecked cast: the map returned by `getHashMapValue` must really be a
                    // `HashMap` of strings, or a `ClassCastException` follows.
                    HashMap<String, String> hashMap = (HashMap<String, String>) contentData.getHashMapValue();
                    if (contentData instanceof TypeRoomProduct) {//空间
                        // The extra "service" entry is written into the same map that becomes the
                        // message body.
                        hashMap.put("service", "ProductTip");
                        cn.jpush.im.android.api.model.Message ms = JMessageClient.createGroupCustomMessage(mGroupId, hashMap);
                        chattingJMessageListAdapter.addMsgToList(ms);
                    } else if (contentData instanceof TypePaymentAgent) {
                        // Built from `mConv`, which in the single-chat case is the target user's
                        // conversation.
                        cn.jpush.im.android.api.model.Message paymentAgentMsg = mConv.createSendCustomMessage(hashMap);
                        MessageSendingOptions options = new MessageSendingOptions();
                        options.setShowNotification(true);
                        JMessageClient.sendMessage(paymentAgentMsg, options);
                        chattingJMessageListAdapter.addMsgToList(paymentAgentMsg);
                    }
                    scrollToBottom();
                }
            }, 500);
        }
    }

    private void initData() {

        // Own account info from the client, kept in `mMyInfo`.
        mMyInfo = JMessageClient.getMyInfo();
        // A non-empty target id means a single chat, which is reused or created. Otherwise the
        // group conversation for `mGroupId` is reused or created. Every branch builds the same
        // adapter type with the no-op long-click listener.
        if (!TextUtils.isEmpty(mTargetId)) {
            mIsSingle = true;
            mConv = JMessageClient.getSingleConversation(mTargetId);
            if (mConv == null) {
                mConv = Conversation.createSingleConversation(mTargetId);
            }
            chattingJMessageListAdapter = new ChattingJMessageListAdapter(activity, mConv, longClickListener, this);
        } else {
            mIsSingle = false;
            // This branch skips the group info lookup, so `mGroupInfo` stays null for chats opened
            // with `fromGroup` set.
            if (fromGroup) {
                mConv = JMessageClient.getGroupConversation(mGroupId);
                if (mConv == null) {
                    mConv = Conversation.createGroupConversation(mGroupId);
                }
                chattingJMessageListAdapter = new ChattingJMessageListAdapter(activity, mConv, longClickListener, this);
            } else {
                mConv = JMessageClient.getGroupConversation(mGroupId);
                if (mConv == null) {
                    mConv = Conversation.createGroupConversation(mGroupId);
                }
                JMessageClient.getGroupInfo(mGroupId, new GetGroupInfoCallback(false) {
                    @Override
                    public void gotResult(int responseCode, String responseDesc, GroupInfo info) {
                        // A code of 0 means success. On any other code, `mGroupInfo` stays null
                        // and text sends use default notifications.
                        if (responseCode == 0) {
                            mGroupInfo = info;
                        }
                    }
                });
                chattingJMessageListAdapter = new ChattingJMessageListAdapter(activity, mConv, longClickListener, this);
            }
        }
        // Pulling down the list posts `REFRESH_LAST_PAGE` after 1000 ms. `UIHandler` then loads
        // the older page.
        lvChat.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

            @Override
            public void onDropDown() {
                mUIHandler.sendEmptyMessageDelayed(REFRESH_LAST_PAGE, 1000);
            }
        });
        scrollToBottom();
    }

    /**
     * Hides the voice/text toggle for the hard-coded peer and for groups whose name carries the
     * customer marker.
     */
    private void initView(View view) {
        initEmoticonsKeyBoardBar();
        initListView();
        if (mConv.getType() == ConversationType.single) {
            // A single conversation's target is a `UserInfo`. The group branch below casts to
            // `GroupInfo`.
            UserInfo targetUserInof = (UserInfo) mConv.getTargetInfo();
            if (targetUserInof.getUserName().equals("commnue")) {
                ViewController.setVisible(false, ekBar.getBtnVoiceOrText());
            }
        } else {
            GroupInfo groupInfo = (GroupInfo) mConv.getTargetInfo();
            if (StringUtil.isContainCustomer(groupInfo.getGroupName())) {
                ViewController.setVisible(false, ekBar.getBtnVoiceOrText());
            }
        }
    }

    /**
     * Adds the function grid to the keyboard. The location entry is hidden for the hard-coded
     * peer, and in groups whose title has a customer or service marker. Note that groups are
     * judged by `chatTitle`, not by the group name.
     */
    private void initEmoticonsKeyBoardBar() {
        ekBar.addOnFuncKeyBoardListener(this);

        boolean isShowLocation = true;
        if (mConv.getType() == ConversationType.single) {
            UserInfo userInfo = (UserInfo) mConv.getTargetInfo();
            if ("commnue".equals(userInfo.getUserName())) {
                isShowLocation = false;
            }
        } else {
            if (StringUtil.isContainCustomer(chatTitle) || StringUtil.isContainService(chatTitle)) {
                isShowLocation = false;
            }
        }
        ekBar.addFuncView(new SimpleAppsGridView(activity, isShowLocation));

        // When the input box resizes, for example as lines wrap, the list is scrolled so the last
        // message stays visible.
        ekBar.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                scrollToBottom();
            }
        });
        // The input is always cleared after a click, even when the text was empty and nothing was
        // sent.
        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trace-engine enter/exit calls bracket the click handling.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                OnSendBtnClick(ekBar.getEtChat().getText().toString());
                ekBar.getEtChat().setText("");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }


    /**
     * The scripted reply is requested before the user's own text is sent, and it is requested even
     * for empty input. Empty text then sends nothing.
     */
    private void OnSendBtnClick(String content) {
        customerResponse(content);
        if (!TextUtils.isEmpty(content)) {
            cn.jpush.im.android.api.model.Message message = mConv.createSendMessage(new TextContent(content));
            MessageSendingOptions messageSendingOptions = new MessageSendingOptions();
            // For groups with known info, customer-marked and group-marked names turn on a custom
            // notification. Its title is the name with the marker replaced and its text is the
            // message. Other chats use default options.
            if (mConv.getType() == ConversationType.group) {
                if (null != mGroupInfo) {
                    if (StringUtil.isContainCustomer(mGroupInfo.getGroupName())) {
                        messageSendingOptions.setNotificationTitle(StringUtil.replaceServiceCustomer(mGroupInfo.getGroupName()));
                        messageSendingOptions.setCustomNotificationEnabled(true);
                        messageSendingOptions.setNotificationText(content);
                    } else if (StringUtil.isContainGroup(mGroupInfo.getGroupName())) {
                        messageSendingOptions.setNotificationTitle(StringUtil.replaceServiceGroup(mGroupInfo.getGroupName()));
                        messageSendingOptions.setCustomNotificationEnabled(true);
                        messageSendingOptions.setNotificationText(content);
                    }
                }
            }
            JMessageClient.sendMessage(message, messageSendingOptions);
            chattingJMessageListAdapter.addMsgToList(message);
            scrollToBottom();
        }
    }

    /**
     * Menu state machine with four states: LEVEL_1 (top menu), LEVEL_2 (three topics), LEVEL_2_2
     * (FAQ list) and NO_RESPONSE. Input must match exactly, with no trimming, so " 1" counts as
     * invalid.
     */
    private void customerResponse(String value) {
        // The hard-coded target id is the only one answered. `equals` on the literal is also false
        // for a null `mTargetId` in group chats.
        if ("commnue".equals(mTargetId)) {
            if (ChatConstant.customer_response_state == ChatConstant.CUSTOMER_RESPONSE_STATE.RESPONSE_LIEVEL_1) {//一级选项
                // Maps the text to an option index. Any other input stays -1 and falls to the
                // default case. For example, "2" gives option 1, which switches to NO_RESPONSE and
                // sends the hint for returning.
                int option = -1;
                switch (value) {
                    case "1":
                        option = 0;
                        break;
                    case "2":
                        option = 1;
                        break;
                }
                switch (option) {
                    case 0:
                        ChatConstant.customer_response_state = ChatConstant.CUSTOMER_RESPONSE_STATE.RESPONSE_LIEVEL_2;
                        sendCommnueMsg("1.\u00a0\u00a0如何加入合创社\n" +
                                "2.\u00a0\u00a0常见问题\n" +
                                "3.\u00a0\u00a0关于合创社");
                        break;
                    case 1:
                        ChatConstant.customer_response_state = ChatConstant.CUSTOMER_RESPONSE_STATE.NO_RESPONSE;
                        sendCommnueMsg("如需再次使用智能查询，请输入“合创社”返回查询");
                        break;
                    // Invalid input at the top level repeats the two-option menu and keeps the
                    // state.
                    default:
                        sendCommnueMsg("1.  自助查询。\n" +
                                "2.  转接人工在线客服。");
                        break;
                }
            } else if (ChatConstant.customer_response_state == ChatConstant.CUSTOMER_RESPONSE_STATE.RESPONSE_LIEVEL_2) {//二级选项
                // "1" and "3" answer without changing state, "2" moves to the FAQ list, and both
                // "*" and "#" return to LEVEL_1 because the parent here is the top level. Anything
                // else gets the error hint.
                int option = -1;
                switch (value) {
                    case "1":
                        option = 0;
                        break;
                    case "2":
                        option = 1;
                        break;
                    case "3":
                        option = 2;
                        break;
                    case "*":
                        option = 3;
                        break;
                    case "#":
                        option = 4;
                        break;
                }
                switch (option) {
                    case 0:
                        sendCommnueMsg("1.\u00a0\u00a0\u00a0如何加入合创社\n" +
                                "在应用商店下载【合创社】APP，打开APP，输入手机号和验证码，设置密码后即可加入合创社！");
                        break;
                    case 1:
                        sendCommnueMsg("2.1 怎么租赁房间？\n" +
                                "2.2 在哪可以查看我的购买记录？\n" +
                                "2.3 长租和秒租有什么区别？\n" +
                                "2.4 怎么报名参加活动？\n" +
                                "2.5 怎么赚取积分？积分有什么用？");
                        ChatConstant.customer_response_state = ChatConstant.CUSTOMER_RESPONSE_STATE.RESPONSE_LIEVEL_2_2;
                        break;
                    case 2:
                        sendCommnueMsg("3.\u00a0\u00a0关于合创社\n" +
                                "在这里，你可以找到身边的联合办公空间，可以是一个办公室或是一张办公桌，你可以工作一天或是一个月，可以预定半小时会议，也可以只是享受租赁一个录音棚录音乐的乐趣。\n" +
                                "在这里，有众多我们精挑细选的活动，你可以尽情的释放自我，享受生活。\n" +
                                "在这里也为您提供创业指导、法律咨询等服务，更有专家为您一对一指导。");
                        break;
                    case 3:
                    case 4:
                        ChatConstant.customer_response_state = ChatConstant.CUSTOMER_RESPONSE_STATE.RESPONSE_LIEVEL_1;
                        sendCommnueMsg("1.  自助查询。\n" +
                                "2.  转接人工在线客服。");
                        break;
                    default:
                        sendCommnueMsg("您的输入有误，返回上一级请输入*，返回最上级请输入#");
                        break;
                }
            } else if (ChatConstant.customer_response_state == ChatConstant.CUSTOMER_RESPONSE_STATE.RESPONSE_LIEVEL_2_2) {//二级2选项
                // "2.1" to "2.5" each send one answer and keep the state. "*" goes back to LEVEL_2
                // and resends its menu, and "#" jumps to LEVEL_1.
                int option = -1;
                switch (value) {
                    case "2.1":
                        option = 0;
                        break;
                    case "2.2":
                        option = 1;
                        break;
                    case "2.3":
                        option = 2;
                        break;
                    case "2.4":
                        option = 3;
                        break;
                    case "2.5":
                        option = 4;
                        break;
                    case "*":
                        option = 5;
                        break;
                    case "#":
                        option = 6;
                        break;
                }
                switch (option) {

                    case 0:
                        sendCommnueMsg("2.1 怎么租赁房间？\n" +
                                "确定您要购买的房间以后，点击“秒租立即确认”，选择租赁的时间段，查看您的订单无误后点击“确认下单”，选择“付款方式”并成功付款，房间租赁成功，您可以在租赁时间内使用房间。");
                        break;
                    case 1:
                        sendCommnueMsg("2.2 在哪可以查看我的购买记录？\n" +
                                "点击个人中心“我的”，在“我的订单”中记录您的购买记录，可以查看空间订单、活动订单、服务订单、专家订单。");
                        break;
                    case 2:
                        sendCommnueMsg("2.3 长租和秒租有什么区别？\n" +
                                "“长租”需要您填写详细的承租方信息签合同，双方达成协议才可以使用空间；而“秒租”不用申请，您自主下单并付款成功即可使用空间。");
                        break;
                    case 3:
                        sendCommnueMsg("2.4 怎么报名参加活动？\n" +
                                "线上的活动，直接报名即可，如果需要付费，付款成功即可参与活动；线下的活动，只能查看活动详情，需要到指定地点提交报名申请。");
                        break;
                    case 4:
                        sendCommnueMsg("2.5 怎么赚取积分？积分有什么用？\n" +
                                "新注册用户会赠送500积分，每日登录、推荐给好友、预定空间、支付合同账单都会获得不同数量的积分，详细的说明请见“我的” - “我的积分” - “赚取积分”。获取的积分可以直接在积分商城换取商品。");
                        break;
                    case 5:
                        ChatConstant.customer_response_state = ChatConstant.CUSTOMER_RESPONSE_STATE.RESPONSE_LIEVEL_2;
                        sendCommnueMsg("1.\u00a0\u00a0如何加入合创社\n" +
                                "2.\u00a0\u00a0常见问题\n" +
                                "3.\u00a0\u00a0关于合创社");
                        break;
                    case 6:
                        ChatConstant.customer_response_state = ChatConstant.CUSTOMER_RESPONSE_STATE.RESPONSE_LIEVEL_1;
                        sendCommnueMsg("1.  自助查询。\n" +
                                "2.  转接人工在线客服。");
                        break;
                    default:
                        sendCommnueMsg("您的输入有误，返回上一级请输入*，返回最上级请输入#");
                        break;
                }
            } else if (ChatConstant.customer_response_state == ChatConstant.CUSTOMER_RESPONSE_STATE.NO_RESPONSE) {
                // In NO_RESPONSE, only this exact keyword restores LEVEL_1. Any other text gets no
                // scripted reply.
                if ("合创社".equals(value)) {
                    ChatConstant.customer_response_state = ChatConstant.CUSTOMER_RESPONSE_STATE.RESPONSE_LIEVEL_1;
                    sendCommnueMsg("1.  自助查询。\n" +
                            "2.  转接人工在线客服。");
                }
            }
        }
    }

    /**
     * A touch-down on the list collapses the keyboard and its panels. Returning false lets the
     * list still handle scrolling and clicks.
     */
    private void initListView() {
        lvChat.setAdapter(chattingJMessageListAdapter);
        lvChat.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ekBar.reset();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Panel open and close callbacks are required by the listener interface but do nothing here.
     */
    @Override
    public void OnFuncPop(int height) {

    }

    @Override
    public void OnFuncClose() {

    }

    // 消息ListView的监听器
    private ChattingJMessageListAdapter.ContentLongClickListener longClickListener = new ChattingJMessageListAdapter.ContentLongClickListener() {

        @Override
        public void onContentLongClick(int position, View view) {

        }
    };

    /**
     * `requestLayout` first, then `post`, so the selection runs after the pending layout has
     * counted the newly added rows.
     */
    public void scrollToBottom() {
        lvChat.requestLayout();
        lvChat.post(new Runnable() {
            @Override
            public void run() {
                lvChat.setSelection(lvChat.getBottom());
            }
        });
    }

    /**
     * Image messages are handed to the adapter's `setSendMsgs`, not sent with
     * `JMessageClient.sendMessage` here as text and voice are.
     */
    private void handleSendMsg(cn.jpush.im.android.api.model.Message msg) {
        chattingJMessageListAdapter.setSendMsgs(msg);
        scrollToBottom();
    }

    @Override
    public void recorderFinish(File file, int recordTime) {
        try {
            VoiceContent content = new VoiceContent(file, recordTime);
            cn.jpush.im.android.api.model.Message msg = mConv.createSendMessage(content);
            chattingJMessageListAdapter.addMsgToList(msg);
            // Both branches send the same way. The single-chat branch only reads the target info
            // as well.
            if (mConv.getType() == ConversationType.single) {
                UserInfo targetInfo = (UserInfo) msg.getTargetInfo();
                JMessageClient.sendMessage(msg);
            } else {
                JMessageClient.sendMessage(msg);
            }
            scrollToBottom();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void voiceRecorderShow() {
        baseActivity.requestPermissions(PermissionsUtils.PERMISSIONS_AUDIO, new PermissionListener() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                ToastUtil.showToastShort(activity, String.format(GetResourceUtil.getString(activity, R.string.sb_open_permission), GetResourceUtil.getString(activity, R.string.sb_open_permission_record)));
            }
        });
    }

    /**
     * Of these codes, `UIHandler` handles only `REFRESH_LAST_PAGE`.
     */
    private static final int REFRESH_LAST_PAGE = 0x1023;
    private static final int REFRESH_CHAT_TITLE = 0x1024;
    private static final int REFRESH_GROUP_NAME = 0x1025;
    private static final int REFRESH_GROUP_NUM = 0x1026;
    private static final String CAMERA = Manifest.permission.CAMERA;

    /**
     * 收到消息
     */
    public void onEvent(MessageEvent event) {
        // May arrive off the main thread, which is why list updates below go through
        // `runOnUiThread`. Event notifications are cast to `GroupInfo`, so they are assumed to
        // come from a group.
        final cn.jpush.im.android.api.model.Message message = event.getMessage();
        if (message.getContentType() == ContentType.eventNotification) {
            GroupInfo groupInfo = (GroupInfo) message.getTargetInfo();
            long gid = groupInfo.getGroupID();
            EventNotificationContent.EventNotificationType type = ((EventNotificationContent) message.getContent()).getEventNotificationType();
            if (gid == mGroupId) {
                switch (type) {
                    default:
                        break;
                }
            }
        }

        //更新消息聊天内容
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A message is only shown if it belongs to this screen: a single chat whose user
                // name equals `mTargetId`, or a group whose id equals `mGroupId`.
                if (message.getTargetType() == ConversationType.single) {//单聊
                    UserInfo userInfo = (UserInfo) message.getTargetInfo();
                    String targetId = userInfo.getUserName();
                    if (mIsSingle && targetId.equals(mTargetId)) {
                        cn.jpush.im.android.api.model.Message lastMsg = chattingJMessageListAdapter.getLastMsg();
                        // If the id matches the adapter's last message, that message is already
                        // listed, so only a refresh is needed. Any other message is appended.
                        if (lastMsg != null && message.getId() == lastMsg.getId()) {
                            chattingJMessageListAdapter.notifyDataSetChanged();
                        } else {
                            chattingJMessageListAdapter.addMsgToList(message);
                        }
                    }
                } else {
                    long groupId = ((GroupInfo) message.getTargetInfo()).getGroupID();
                    if (groupId == mGroupId) {
                        cn.jpush.im.android.api.model.Message lastMsg = chattingJMessageListAdapter.getLastMsg();
                        if (lastMsg != null && message.getId() == lastMsg.getId()) {
                            chattingJMessageListAdapter.notifyDataSetChanged();
                        } else {
                            GroupInfo mgroupInfo = (GroupInfo) message.getTargetInfo();
                            // In groups whose name has the customer marker, event notifications
                            // are deleted from the conversation instead of being shown.
                            if (StringUtil.isContainCustomer(mgroupInfo.getGroupName()) && message.getContentType() == ContentType.eventNotification) {
                                //客服群组中不显示事件通知
                                mConv.deleteMessage(message.getId());
                            } else {
                                chattingJMessageListAdapter.addMsgToList(message);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Flags from the function grid: 1 opens the gallery after a storage check, 2 opens the camera,
     * and 3 opens the map picker after a location check. A missing permission only shows a toast.
     */
    public void onEventMainThread(ImageEvent event) {
        final int flag = event.getFlag();
        switch (flag) {
            case 1:
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showToastShort(activity, "请在应用管理中打开“读写存储”访问权限！");
                    return;
                }
                requestPictureFromGallery();
                break;
            case 2:
                requestPictureFromCamera();
                break;
            case 3:
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showToastShort(activity, "请在应用管理中打开“位置”访问权限！");
                    return;
                }
                // The map picker gets the target and group ids, and `onActivityResult` matches its
                // result by `REQUEST_CODE_SEND_LOCATION`.
                Intent intent = new Intent(activity, MyMapPickerActivity.class);
                intent.putExtra("targetId", mTargetId);
                intent.putExtra("groupId", mGroupId);
                intent.putExtra("sendLocation", true);
                startActivityForResult(intent, ChatConstant.REQUEST_CODE_SEND_LOCATION);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The location result is handled whatever the result code, but only when data is present.
        // Missing coordinates default to 0.
        if (requestCode == ChatConstant.REQUEST_CODE_SEND_LOCATION) {
            if (data == null) {
                return;
            }
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);
            int mapview = data.getIntExtra("mapview", 0);
            String street = data.getStringExtra("street");
            String path = data.getStringExtra("path");
            LocationContent locationContent = new LocationContent(latitude, longitude, mapview, street);
            locationContent.setStringExtra("path", path);
            cn.jpush.im.android.api.model.Message message = mConv.createSendMessage(locationContent);
            JMessageClient.sendMessage(message);
            chattingJMessageListAdapter.addMsgToList(message);
            // An optional id of a stored message that is also added to the list. The value -1
            // means none was returned.
            int customMsgId = data.getIntExtra("customMsg", -1);
            if (-1 != customMsgId) {
                cn.jpush.im.android.api.model.Message customMsg = mConv.getMessage(customMsgId);
                chattingJMessageListAdapter.addMsgToList(customMsg);
            }
            scrollToBottom();
        }
        // Request code 4 is the gallery list from `requestPictureFromGallery`, and 99 is the
        // cropped camera shot from `requestPictureFromCamera`. Every path returned is sent as an
        // image.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4:
                    if (data != null) {
                        List<String> pathList = data.getStringArrayListExtra("result");
                        for (String path : pathList) {
                            sendImageAfterSelfImagePicker(path);
                        }
                    }
                    break;
                case 99:
                    if (data != null) {
                        String result = data.getStringExtra("result");
                        sendImageAfterSelfImagePicker(result);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private Uri uriCameraUri;


    private static final int REQUEST_CAMERA_FOR_PICTURE = 200;

    /**
     * Asks for a square 1:1 crop at 500×500 under request code 99. The picture arrives through
     * `onActivityResult`, and this method always returns null.
     */
    public Uri requestPictureFromCamera() {
        ISCameraConfig config = new ISCameraConfig.Builder()
                .needCrop(true)
                .cropSize(1, 1, 500, 500)
                .build();
        ISNav.getInstance().toCameraActivity(this, config, 99);
        return null;
    }

    /**
     * Single-pick gallery: at most one image, no camera tile and no remembered selection, returned
     * under request code 4.
     */
    private void requestPictureFromGallery() {
        //打开选择,本次允许选择的数量
        Resources resources = getResources();
        ISListConfig mImaConfig = new ISListConfig.Builder()
                // 是否多选
                .multiSelect(false)
                // 是否记住上次选中记录
                .rememberSelected(false)
                // “确定”按钮背景色
                .btnBgColor(resources.getColor(R.color.colorPrimary))
                // “确定”按钮文字颜色
                .btnTextColor(Color.WHITE)
                // 状态栏颜色
                .statusBarColor(resources.getColor(R.color.colorPrimary))
                // 标题
                .title("图片")
                // 标题文字颜色
                .titleColor(Color.WHITE)
                // TitleBar背景色
                .titleBgColor(resources.getColor(R.color.colorPrimary))
                // 第一个是否显示相机
                .needCamera(false)
                // 最大选择图片数量
                .maxNum(1)
                .build();

        ISNav.getInstance().toListActivity(this, mImaConfig, 4);
    }

    /**
     * Turns the result's data URI into a file path and sends it as an image. Nothing happens
     * without data.
     */
    private void onPickImageActivityResult(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            sendImageAfterSelfImagePicker(uri);
        }
    }

    private void sendImageAfterSelfImagePicker(Uri uriPath) {
        String filePath = FileUtil.getRealFilePath(activity, uriPath);
        sendImageAfterSelfImagePicker(filePath);
    }

    /**
     * The file extension is passed as the type to `ImageUtil`, which produces the scaled file that
     * is uploaded. Content is built asynchronously. A non-zero result code drops the image without
     * telling the user, and success goes through `handleSendMsg`.
     */
    private void sendImageAfterSelfImagePicker(String filePath) {
        String mimeType = FileUtil.getExtensionName(filePath);
        File imageFileOriginal = new File(filePath);
        File imageFile = ImageUtil.getScaledImageFileWithMD5(imageFileOriginal, mimeType);
        ImageContent.createImageContentAsync(imageFile, new ImageContent.CreateImageContentCallback() {
            @Override
            public void gotResult(int i, String s, ImageContent imageContent) {

                if (i != 0) {
                    return;
                }
                cn.jpush.im.android.api.model.Message msg = mConv.createSendMessage(imageContent);
                handleSendMsg(msg);
            }
        });
    }

    /**
     * Holds the fragment weakly, so that a delayed message still queued does not keep a closed
     * fragment alive. After the fragment is collected, messages are ignored.
     */
    private static class UIHandler extends Handler {
        private final WeakReference<FragmentJMessageChat> fragment;

        public UIHandler(FragmentJMessageChat ac) {
            fragment = new WeakReference<FragmentJMessageChat>(ac);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            FragmentJMessageChat activity = fragment.get();
            if (activity != null) {
                switch (msg.what) {
                    case REFRESH_LAST_PAGE:
                        // Loads the older page into the adapter and ends the pull-down header
                        // before working out the position.
                        activity.chattingJMessageListAdapter.dropDownToRefresh();
                        activity.lvChat.onDropDownComplete();
                        // When older messages were added, the view stays at the row that was on
                        // top. It uses the adapter's offset, placed below the header on Lollipop
                        // and later, then resets the adapter's start position. Otherwise it jumps
                        // to the first row.
                        if (activity.chattingJMessageListAdapter.isHasLastPage()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                activity.lvChat.setSelectionFromTop(activity.chattingJMessageListAdapter.getOffset(), activity.lvChat.getHeaderHeight());
                            } else {
                                activity.lvChat.setSelection(activity.chattingJMessageListAdapter.getOffset());
                            }
                            activity.chattingJMessageListAdapter.refreshStartPosition();
                        } else {
                            activity.lvChat.setSelection(0);
                        }
                        // Passes the new offset to the list as well, so the next pull-down starts
                        // from it.
                        activity.lvChat.setOffset(activity.chattingJMessageListAdapter.getOffset());
                        break;

                    default:
                        break;
                }
            }
        }
    }

    private final UIHandler mUIHandler = new UIHandler(this);

    /**
     * Builds a temp-storage path for a new file named by a 32-character UUID plus ".jpg".
     */
    private static String tempFile() {
        String msg = StringUtil.get32UUID() + JPG;
        return StorageUtil.getWritePath(msg, StorageType.TYPE_TEMP);
    }

    /**
     * Returns true on platforms before Android M or when the camera permission is held. Otherwise
     * it asks for the permission, first through an indefinite `Snackbar` when a rationale should
     * be shown, and returns false. The answer then arrives under `permission_request`.
     */
    private boolean mayUseCamera(final int permission_request) {
        boolean hasCameraPermission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.checkSelfPermission(CAMERA) != PackageManager.PERMISSION_GRANTED) {
            hasCameraPermission = false;
            if (shouldShowRequestPermissionRationale(CAMERA)) {
                Snackbar.make(baseActivity.getMain_layout(), R.string.str_check_camera_permissions,
                        Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        requestPermissions(new String[]{CAMERA}, permission_request);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }).show();
            } else {
                requestPermissions(new String[]{CAMERA}, permission_request);
            }
        } else {
            hasCameraPermission = true;
        }
        return hasCameraPermission;
    }
}
