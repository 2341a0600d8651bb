package com.jalsatix.commnue.modules.chat.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.caltevan.akario.asynctasks.XMPPAsyncTask;
import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.ChatModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.common.CurrentSessionController;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.controllers.ViewsController;
import com.jalsatix.commnue.managers.RunnableManager;
import com.jalsatix.commnue.modules.buildings.models.CustomerServiceGroupModel;
import com.jalsatix.commnue.modules.buildings.parsers.CustomerServiceGroupParser;
import com.jalsatix.commnue.modules.chat.adapters.ChatsAdapter;
import com.jalsatix.commnue.modules.chat.viewModels.ChatViewModel;
import com.jalsatix.commnue.network.serverRequests.ChatGroupRequest;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tigase.jaxmpp.core.client.JID;

/**
 * 消息列表
 */

@NBSInstrumented
public class FragmentChatList extends BaseFragment implements View.OnClickListener, SearchView.OnQueryTextListener, ChatsAdapter.ChatInterface, View.OnTouchListener {

    /**
     * Argument key set by makeArguments. When true, the list shows only service-group chats that
     * have messages.
     */
    public static final String IS_SERVICE_CHATEGORUP = "IS_SERVICE_CHATEGORUP";

    public static final String BUILDINGID = "buildingid";

    private FloatingActionButton fab_add;

    private SearchView sv_search;
    private RecyclerView rv_chat_list;

    private ChatsAdapter chatListAdapter;

    private LinearLayoutManager layoutManager;

    private RefreshChatListAsync refreshChatListAsync;

    private List<ChatModel> visibleChats = new ArrayList();

    /**
     * Delay passed to postDelayed before a refresh runs or retries.
     */
    private static final long DELAY_TIME = 100L;
    private ChatModel.ChatComparatorByNewMessageCount chatModelComparatorByNewMessageCount = new ChatModel.ChatComparatorByNewMessageCount();
    private ChatListRefreshRunnable chatListRefreshRunnable = new ChatListRefreshRunnable();

    private RelativeLayout tv_empty_banner;
    private int hintResId = R.string.str_no_chat;
    private boolean isServiceChateGroup = false;
    private String mSearchString = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments the fragment stays in full list mode.
            isServiceChateGroup = bundle.getBoolean(IS_SERVICE_CHATEGORUP, false);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {

        // The dialog is hidden in refreshAdapter once the first load finishes.
        showWaitDialog();

        sv_search = (SearchView) view.findViewById(R.id.sv_search);
        rv_chat_list = (RecyclerView) view.findViewById(R.id.rv_chat_list);

        // Starts empty; rows arrive through updateDataSet after the background load.
        chatListAdapter = new ChatsAdapter(new ArrayList<ChatViewModel>());
        rv_chat_list.setAdapter(chatListAdapter);

        layoutManager = new LinearLayoutManager(baseActivity);
        rv_chat_list.setLayoutManager(layoutManager);

        fab_add = (FloatingActionButton) view.findViewById(R.id.fab_add);

        tv_empty_banner = (RelativeLayout) view.findViewById(R.id.tv_empty_banner);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_chat_list);
        // Reloads on every resume, without a search filter.
        showWaitDialog();
        refreshChatListAsync(false, null);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        sv_search.setOnQueryTextListener(this);
        sv_search.setOnTouchListener(this);
        ViewsController.setClickListener(fab_add, this);
    }

    @Override
    public void handleMessage(Message msg) {
        // 聊天列表刷新相关的消息
        switch (msg.what) {
            // Only these message codes trigger a reload; all other codes are ignored.
            case 179:
            case 218:
            case 2601:
                refreshChatListAsync(false, null);
                break;
        }
    }

    @Override
    public void onNewMessage() {
        super.onNewMessage();
        refreshChatListAsync(false, mSearchString);
    }


    @Override
    public void onClick(View view) {
        // The enter and exit calls must stay paired around the handler.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.fab_add:
                DetailActivityNoCollapsing.openWithFragment(context, FragmentCreateChat.class.getName(), null, false);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    protected void refreshAdapter() {
        showWaitDialog();
        // Sorted before notifying, so rows appear in comparator order.
        Collections.sort(visibleChats, chatModelComparatorByNewMessageCount);
        // Notification is skipped while the fragment is not visible.
        if (chatListAdapter != null && isVisible()) {
            chatListAdapter.notifyDataSetChanged();
        }
        // An empty list swaps the list view for the banner.
        if (CollectionUtils.isEmpty(visibleChats)) {
            ViewController.showView(tv_empty_banner);
            ViewController.hideView(rv_chat_list);
        } else {
            ViewController.hideView(tv_empty_banner);
            ViewController.showView(rv_chat_list);
            updateViewModels();
        }
        hideWaitDialog();
    }

    /**
     * Rebuilds every row's view model from visibleChats on each refresh.
     */
    private void updateViewModels() {
        final List<ChatViewModel> items = new ArrayList<>();
        for (int i = 0; i < CollectionUtils.size(visibleChats); i++) {
            items.add(new ChatViewModel(activity, visibleChats.get(i), this));
        }
        chatListAdapter.updateDataSet(items);
    }

    /**
     * Clears the last message first, so a chat with no stored history shows no old last message.
     * The unread count is refreshed only when a last message exists. Null models are ignored.
     */
    protected void addMessageToSingChat(ChatModel chatModel) {
        if (chatModel != null) {
            ChatMessage lastChatMessage = MessageDBController.getLastMessageByRemoteuser(activity, chatModel.getJID());
            chatModel.setLastChatMessage(null);
            if (lastChatMessage != null) {
                chatModel.setLastChatMessage(lastChatMessage);
                int unreadMessageCount = MessageDBController.getUnreadMessageCountByReceiver(getActivity(), chatModel.getJID());
                chatModel.setUnreadMessageCount(unreadMessageCount);
            }
        }
    }

    /**
     * 获取所有的list
     */
    protected List<ChatModel> getChatList() {
        // Full mode holds single chats, non-service groups, and one extra service center entry if
        // any service chat has messages. Service mode holds only service chats with messages. This
        // runs on the background thread.
        List<ChatModel> result = new ArrayList<ChatModel>();
        if (!isServiceChateGroup) {
            Collection<ChatModel> chatList = CurrentSession.getUsersSingleChats();
            result.addAll(chatList);//单聊
            result.addAll(filterGetCommonChatModel());
            if (filterGetServiceChatModel().size() > 0) {
                GroupChatModel serviceChat = new GroupChatModel();
                serviceChat.setName(GetResourceUtil.getString(activity, R.string.str_chat_service_center));
                serviceChat.setDirectOpenChat(false);
                // The extra entry takes the JID of the service chat with the newest message.
                serviceChat.setJID(getLastChatModel(filterGetServiceChatModel()));
                result.add(serviceChat);
            }
        } else {
            result.addAll(filterGetServiceChatModel());
        }
        return result;
    }

    /**
     * 获取最新消息所在聊天的 JID
     */
    private JID getLastChatModel(Collection<ChatModel> chatModels) {
        // 0 means no chat found yet. Chats without a last message are skipped, the first of equal
        // timestamps wins, and null is returned when no chat has messages. Example: timestamps 5,
        // 9, 7 pick the chat with 9.
        long recordTime = 0;
        JID jid = null;
        for (ChatModel groupChatModel : chatModels) {
            addMessageToSingChat(groupChatModel);
            if (groupChatModel.getLastChatMessage() != null) {
                if (recordTime == 0) {
                    jid = groupChatModel.getJID();
                    recordTime = groupChatModel.getLastChatMessage().getTimeStampValue();
                } else {
                    if (groupChatModel.getLastChatMessage().getTimeStampValue() > recordTime) {
                        recordTime = groupChatModel.getLastChatMessage().getTimeStampValue();
                        jid = groupChatModel.getJID();
                    }
                }
            }
        }
        return jid;
    }

    /**
     * 非客服的群聊
     */
    private Collection<ChatModel> filterGetCommonChatModel() {
        List<ChatModel> result = new ArrayList<>();
        Collection<GroupChatModel> groupChatList = CurrentSession.getGroupChatModels();
        for (GroupChatModel groupChatModel : groupChatList) {
            if (!StringUtil.isCustomService(groupChatModel.getBareJID())) {//不是客服
                result.add(groupChatModel);
            }
        }
        return result;
    }

    /**
     * 获取有消息的客服聊天
     */
    private Collection<ChatModel> filterGetServiceChatModel() {
        List<ChatModel> result = new ArrayList<>();
        Collection<GroupChatModel> groupChatList = CurrentSession.getGroupChatModels();
        for (GroupChatModel groupChatModel : groupChatList) {
            // Also loads each model's last message and unread count as a side effect.
            if (StringUtil.isCustomService(groupChatModel.getBareJID())) {
                addMessageToSingChat(groupChatModel);
                if (groupChatModel.getLastChatMessage() != null) {
                    result.add(groupChatModel);
                }
            }
        }
        return result;
    }

    public void refreshChatListAsync(boolean requestHistory, String searchString) {
        // Overwrites the shared runnable's values, so a pending run uses the latest search string
        // and flag.
        chatListRefreshRunnable.setSearchString(searchString);
        chatListRefreshRunnable.setRequestHistory(requestHistory);
        RunnableManager.getInstance().postDelayed(chatListRefreshRunnable, DELAY_TIME);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        processHint(query);
        // Submit leaves mSearchString as set by the last text change.
        refreshChatListAsync(false, query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        processHint(newText);
        mSearchString = newText;
        refreshChatListAsync(false, newText);
        return true;
    }

    private void processHint(String searchQuery) {
        if (TextUtils.isEmpty(searchQuery)) {
            hintResId = R.string.str_no_chat;
        } else {
            hintResId = R.string.no_chat_search_result;
        }
    }

    @Override
    public void onDeleteChat(ChatModel chat) {
        refreshChatListAsync(false, mSearchString);
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }


    class RefreshChatListAsync extends XMPPAsyncTask<Object, Void, List<ChatModel>> implements NetworkResponseInterface {

        private String searchString;

        RefreshChatListAsync(String searchString) {
            super();
            this.searchString = searchString;
        }

        @Override
        protected List<ChatModel> doInBackground(Object... initParams) {
            return getChatList();
        }

        @Override
        protected void onPostExecute(List<ChatModel> result) {
            // Cleared on the main thread before refilling, so a null result leaves the list empty.
            visibleChats.clear();
            if (result == null) {
                refreshAdapter();
                refreshChatListAsync = null;
            } else {
                for (ChatModel chatModel : result) {
                    String displayName;
                    if (chatModel instanceof GroupChatModel) {
                        displayName = chatModel.getDisplayName();
                    } else {
                        UserProfileModel profile = sandboxPreferences.getUserProfileWithJid(context, chatModel.getJIDString());
                        if (profile == null) {
                            // Non-group chats without a stored profile are left out.
                            continue;
                        }
                        displayName = profile.getName();
                    }
                    if (StringUtil.isValidString(searchString, displayName)) {
                        // Loads the last message and unread count for each chat that matches.
                        addMessageToSingChat(chatModel);
                        visibleChats.add(chatModel);
                        // A service group without a name is fetched from the server, and the
                        // response triggers another refresh.
                        if (TextUtils.isEmpty(chatModel.getName()) && StringUtil.isCustomService(chatModel.getBareJID())) {
                            ChatGroupRequest.getChatGroupById(activity, this, getRoomId((GroupChatModel) chatModel), (GroupChatModel) chatModel);
                        }
                    }
                }
                refreshAdapter();
                // Clearing the task lets the retrying runnable start the next refresh.
                refreshChatListAsync = null;
            }
        }

        @Override
        public void onSuccess(String tag, Object object, JSONArray response) {

        }

        @Override
        public void onSuccess(String tag, Object object, JSONObject response) {
            if (ChatGroupRequest.TAG_GET_CHAT_GROUP_BY_ID.equals(tag)) {
                CustomerServiceGroupModel customerServiceGroupModel = CustomerServiceGroupParser.parseCustomerServiceGroupModel(response);
                GroupChatModel groupChatModel = ((GroupChatModel) object);
                // Updates the shared model and the session copy, then reloads. Once the name is
                // non-empty, the fetch is not repeated.
                groupChatModel.setGroupAvatarUrl(customerServiceGroupModel.getBuildingAvatar());
                groupChatModel.setName(customerServiceGroupModel.getName());
                CurrentSessionController.putGroupChatModel(context, groupChatModel);
                refreshChatListAsync(false, mSearchString);
            }
        }

        @Override
        public void onSuccess(String tag, Object object, String response) {

        }

        @Override
        public void onError(String tag, Object object, int errorType, VolleyError error) {

        }

        @Override
        public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {

        }
    }

    class ChatListRefreshRunnable implements Runnable {
        String searchString = "";
        boolean requestHistory = false;

        void setSearchString(String searchString) {
            this.searchString = searchString;
        }

        void setRequestHistory(boolean requestHistory) {
            this.requestHistory = requestHistory;
        }

        @Override
        public void run() {
            // A task is still running, so this run retries after DELAY_TIME. At most one refresh
            // task runs at a time.
            if (refreshChatListAsync != null) {
                RunnableManager.getInstance().postDelayed(
                        chatListRefreshRunnable,
                        DELAY_TIME
                );
            } else {
                refreshChatListAsync = new RefreshChatListAsync(searchString);
                AsyncTaskController.startTask(refreshChatListAsync);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.sv_search:
                // Expands the search field on touch.
                sv_search.setIconified(false);
                break;
        }

        // Returning false lets the SearchView handle the touch as well; performClick reports the
        // click on release.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        return false;
    }


    protected Integer getRoomId(GroupChatModel groupChatModel) {
        // room id 无效时从 room JID 的 @ 前部分解析
        int roomId = groupChatModel.getRoomId();
        String jidString = groupChatModel.getRoomJID();
        // When roomId is not positive, the room JID must contain "@" with a decimal number before
        // it, or the parse throws. Example: "1234@host" gives 1234.
        if (roomId <= 0) {
            roomId = Integer.valueOf(jidString.substring(0, jidString.indexOf("@")));
        }
        return roomId;
    }

    /**
     * Builds the arguments that onCreate reads.
     */
    public static Bundle makeArguments(boolean isServiceChateGroup) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_SERVICE_CHATEGORUP, isServiceChateGroup);
        return bundle;
    }
}
