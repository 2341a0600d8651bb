/*
 * Shows one post with its likes and comments in a single RecyclerView list and lets the user
 * comment on the post or reply to a commenter. The shared items list always holds the post at
 * index 0, an optional likes row at index 1, and comment rows after that. The list is first filled
 * from comments cached in SandboxPreferences, then replaced by server responses. A full refresh
 * asks for the post, the first page of comments and the likes in one go. Later pages are requested
 * with the id of the last comment shown, and the same paging call runs after a successful post to
 * pick up the new comment.
 */
package com.jalsatix.commnue.modules.feeds.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.FileModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.FeedCommentModel;
import com.caltevan.models.FeedLikeModel;
import com.caltevan.models.FeedModel;
import com.caltevan.models.FeedNotificationModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.network.parsers.FeedParser;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.ToastUtil;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.CommentsInterface;
import com.jalsatix.commnue.callbacks.KeyboardInterface;
import com.jalsatix.commnue.modules.feeds.adapters.UniversalFeedAdapter;
import com.jalsatix.commnue.modules.feeds.views.PopupWindowFeedReport;
import com.jalsatix.commnue.modules.media.fragments.FragmentMedia;
import com.jalsatix.commnue.network.serverRequests.FeedsRequests;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.views.InputBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sj.keyboard.XhsEmoticonsKeyBoard;

public class FragmentFeedDetail extends FragmentMedia implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, InputBar.TextInputListener, KeyboardInterface, CommentsInterface, PopupWindowFeedReport.OnItemClickListener {

    /**
     * Sentinel last-comment id meaning "first page". It is boxed, so the response check must use
     * equals rather than ==.
     */
    Integer NO_ID = -1;
    private static final String FEED = "feed";
    private static final String FEED_NOTIFICATION = "feed_notification";

    private SwipeRefreshLayout srl_main;
    private RecyclerView rv_items;
    private FeedModel feedModel;
    private UniversalFeedAdapter feedAdapter;
    private LinearLayoutManager layoutManager;
    private FeedNotificationModel feedNotificationModel;
    private List<FeedModel> items = new ArrayList<>();
    private FeedLikeModel mLikeModel;
    private boolean isReplying = false;
    private boolean endOfListReached = false;
    private boolean isLoadingMore = false;
    private boolean isShowingDialog = false;
    private FeedCommentModel replyToCommentModel;
    private PopupWindowFeedReport mFeedReport;

    // InputBar на котором находится хэнлер на отправку текста
    private InputBar inputBar;
    private XhsEmoticonsKeyBoard ek_bar;

    /**
     * Builds the argument bundle read back in onCreate under the same two keys. Either value may
     * be null; a null feed makes the fragment show the deleted-post dialog.
     */
    public static Bundle makeArguments(FeedModel feed, FeedNotificationModel feedNotification) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(FEED, feed);
        bundle.putSerializable(FEED_NOTIFICATION, feedNotification);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_detail;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            feedModel = (FeedModel) bundle.getSerializable(FEED);
            feedNotificationModel = (FeedNotificationModel) bundle.getSerializable(FEED_NOTIFICATION);
        }
        // Fills items from the cache before any view exists, so the adapter created in findViews
        // already has rows to draw.
        populateCommentsFromDBList();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        srl_main = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        srl_main.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red), resources.getColor(R.color.sandbox_theme_red_70pc));

        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        // The adapter shares the items list itself, so every later change to items shows up after
        // notifyDataSetChanged.
        feedAdapter = new UniversalFeedAdapter(baseActivity, items, this);
        rv_items.setAdapter(feedAdapter);

        layoutManager = new LinearLayoutManager(baseActivity);
        rv_items.setLayoutManager(layoutManager);

        ek_bar = (XhsEmoticonsKeyBoard) view.findViewById(R.id.ek_bar);
        initEk_bar();
        // The start-up keyboard request is a one-shot preference flag, cleared right after use so
        // the next screen does not open the keyboard again.
        if (sandboxPreferences.needToShowKeyboardOnStartUp()) {
            ek_bar.showText();
            sandboxPreferences.showKeyboardOnStarUp(false);
        }

        // если передано уведомление, готовим ответ его автору
        if (feedNotificationModel != null) {
            if (replyToCommentModel == null) replyToCommentModel = new FeedCommentModel();
            replyToCommentModel.setFeed_id(feedNotificationModel.getFeedId());
            replyToCommentModel.setReply_to_user_id(feedNotificationModel.getAuthorId());
            replyToCommentModel.setReply_to(feedNotificationModel.getAuthorName());
            replyToCommentModel.setIsReply(true);

            UserProfileModel profile = new UserProfileModel();
            profile.setName(feedNotificationModel.getAuthorName());
            profile.setUser_id(feedNotificationModel.getAuthorId());

            replyToCommentModel.setOwner(profile);

            onAddComment(replyToCommentModel);
        }
    }

    /**
     * Hides the voice/text toggle, the emoticon panel and the multimedia button. Its send button
     * is routed to sendTextByInputBar, the same path the InputBar callback uses.
     */
    private void initEk_bar() {
        ViewController.setVisible(false, ek_bar.getBtnVoiceOrText());
        ViewController.setVisible(false, ek_bar.getEmoticonsFuncView());
        ek_bar.setShowBtnMultimedia(false);
        ek_bar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextByInputBar(ek_bar.getEtChat().getText().toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_posts);

        // Runs every time the screen comes back, so the post, comments and likes are reloaded. A
        // refresh already running is left alone.
        onRequestRefresh();
    }

    /*  Обработчики нажатий    */
    @Override
    protected void setListeners() {
        super.setListeners();
        feedAdapter.setKeyboardInterface(this);
        srl_main.setOnRefreshListener(this);

        rv_items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            // Asks for the next page once scrolling stops on the last row, but only when there are
            // more than 5 rows. For example, with 8 rows and position 7 visible, 7 >= 7 triggers
            // onLoadMore. With 5 or fewer rows nothing is paged.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (totalItemCount > 5) {
                    if (lastVisibleItem >= totalItemCount - 1) {
                        if (!endOfListReached) {
                            onLoadMore();
                        }
                    }
                }
            }
        });

        rv_items.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A touch on the list collapses the emoticon keyboard. Returning false leaves the
                // event to the RecyclerView, so scrolling still works.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ek_bar.reset();
                        break;
                }

                return false;
            }
        });
    }

    public void setInputBar(InputBar inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void handleMessage(Message message) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_add:
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentCreateFeed.class.getName(), null, true);
                break;
        }
    }

    /**
     * Sends three independent requests for the post, the first page of comments (last id NO_ID)
     * and the likes. Their responses can arrive in any order, which is why each success branch
     * checks the list size before writing to slots 0 and 1.
     */
    @Override
    public void onRefresh() {
        if (feedModel == null) {
            showDeletedDialog();
        }
        else {
            int id = feedModel.getId();
            FeedsRequests.getFeed(activity, this, id);
            FeedsRequests.getComments(activity, this, id, NO_ID);
            FeedsRequests.getLikes(activity, this, id);
        }

    }

    /**
     * Skips the notify while the fragment is not visible. Responses that arrive then still update
     * items and are drawn on the next visible refresh.
     */
    protected void refreshAdapter() {

        if (feedAdapter != null && isVisible()) {
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds items as the post followed by the cached comments for its id. The cache is the one
     * the first-page response writes to in onSuccess.
     */
    protected void populateCommentsFromDBList() {
        items.clear();

        items.add(feedModel);

        if(feedModel == null) {
            showDeletedDialog();
        }
        else {
            items.addAll(SandboxPreferences.getInstance(context, CurrentSession.getCurrentUserUsername()).getFeedComments(context, feedModel.getId()));
        }
    }

    /**
     * Both onCreate and onRefresh can report a missing post, so the flag keeps a second dialog
     * from opening on top of the first. Pressing the button leaves the screen through
     * onBackPressed.
     */
    private void showDeletedDialog() {

        if(!isShowingDialog) {
            showMessageDialog(context, getString(R.string.str_blog_deleted), getString(R.string.str_warning), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    activity.onBackPressed();
                    dialogInterface.dismiss();
                    isShowingDialog = false;
                }
            });

            isShowingDialog = true;
        }
    }


    /**
     * The spinner doubles as a busy flag. addReplyToFeed and addReplyToFeedComment turn it on
     * while a comment is being posted, and any refresh asked for meanwhile is dropped.
     */
    protected void onRequestRefresh() {
        synchronized (srl_main) {
            if (srl_main.isRefreshing()) {
                return;
            }
        }

        onRefresh();
    }




    public void onLoadMore() {

        // One load-more at a time; repeated scroll events would ask for the same page again and
        // append it twice.
        if (isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        Integer lastId = NO_ID;
        int itemsCount = items.size();

        // Only a comment row gives the last id; the likes row carries the post's id.
        if (itemsCount > 1 && items.get(itemsCount - 1) instanceof FeedCommentModel) {
            FeedModel lastReading = items.get(itemsCount - 1);
            lastId = lastReading.getId();
        }

        FeedsRequests.getComments(activity, this, feedModel.getId(), lastId);
    }


    @Override
    public void onSuccess(String requestTag, Object object, JSONArray response) {

        // A response whose object equals NO_ID is a first page. It resets the list to the post and
        // the current likes row and stores the raw JSON as the new comment cache. Any other
        // response is appended to what is shown. An empty page marks the end so the scroll
        // listener stops paging. Both the spinner and isLoadingMore are cleared here because
        // either path can lead to this request.
        if ("get_feed_comments".equals(requestTag)) {
            srl_main.setRefreshing(false);
            isLoadingMore = false;
            List<FeedCommentModel> newItems = FeedParser.parseFeedCommentList(context, response);
            if (NO_ID.equals(object)) {
                endOfListReached = false;
                items.clear();
                items.add(feedModel);
                if (mLikeModel != null) {
                    items.add(1, mLikeModel);
                }

                SandboxPreferences.getInstance(context, CurrentSession.getCurrentUserUsername()).saveFeedComments(response.toString(), feedModel.getId());
            }
            if (newItems.size() == 0) {
                endOfListReached = true;
            }
            else {
                items.addAll(newItems);
            }
            refreshAdapter();


        }
        else if ("tag_get_likes".equals(requestTag)) {
            ArrayList<Integer> newLikes = FeedParser.parseFeedLikeList(context, response);
            // Likes can arrive before the post or comments, so the post slot is filled first to
            // keep the likes row at index 1.
            if (items.size() == 0) {
                items.add(feedModel);
            }
            // The likes row takes the post's id and its own like id, which is why onLoadMore must
            // not use it as a paging key.
            mLikeModel = new FeedLikeModel();
            mLikeModel.setNew_like_ids(newLikes);
            mLikeModel.setNew_my_like_id(feedModel.getMy_like_id());
            mLikeModel.setId(feedModel.getId());
            mLikeModel.setLikeInitiated(false);
            // Inserted only when slot 1 is not already a likes row, otherwise that row is replaced,
            // so repeated refreshes do not stack likes rows.
            if (items.size() < 2 || !(items.get(1) instanceof FeedLikeModel)) {
                items.add(1, mLikeModel);
            }
            else {
                items.set(1, mLikeModel);
            }

            refreshAdapter();
        }
    }

    @Override
    public void onSuccess(String requestTag, Object object, JSONObject response) {
        if ("get_feed".equals(requestTag)) {
            srl_main.setRefreshing(false);
            FeedModel feed = FeedParser.parseFeed(context, response);
            // A parsed post replaces slot 0 and the feedModel field, so later requests and
            // counters use the fresh copy. A null parse leaves both unchanged.
            if (feed != null) {
                feedModel = feed;
                if (items.size() == 0) {
                    items.add(feed);
                }
                else {
                    items.set(0, feed);
                }
            }

            refreshAdapter();
        }
        else if ("add_comment".equals(requestTag)) {
            feedModel.setComments_count(feedModel.getComments_count() + 1);
            srl_main.setRefreshing(false);
            enableViews();
            onLoadMore();
            ek_bar.getEtChat().setText("");
            ek_bar.reset();
        }
        else if ("add_reply".equals(requestTag)) {
            feedModel.setComments_count(feedModel.getComments_count() + 1);
            srl_main.setRefreshing(false);
            enableViews();
            onLoadMore();
            ek_bar.getEtChat().setText("");
            ek_bar.reset();
        }
    }

    @Override
    public void onSuccess(String requestTag, Object object, String response) {

    }

    /**
     * Both flags are cleared so a failed request neither leaves the spinner blocking new posts nor
     * blocks later paging.
     */
    @Override
    public void onError(String requestTag, Object object, int errorCode, VolleyError error) {
        super.onError(requestTag, object, errorCode, error);
        srl_main.setRefreshing(false);
        isLoadingMore = false;
    }

    @Override
    public void onNetworkUnAvailable(String requestTag, Object object, boolean isConnectedToInternet) {
        super.onNetworkUnAvailable(requestTag, object, isConnectedToInternet);
        isLoadingMore = false;
    }

    @Override
    protected void addNewFileAttachment(String fileId, String description) {
    }

    @Override
    protected void handleMediaUploadProgress(FileModel fileModel) {
        // Handle upload loading bar if needed
    }

    @Override
    protected void onUploadFinished(FileModel fileModel) {
        // Update view if needed
    }

    @Override
    protected void audioRecordTaskFinished() {
        // Update view if needed
    }

    @Override
    public String getListenerId() {
        return null;
    }

    @Override
    public void sendTextByInputBar(String inputText) {

        if (baseActivity.isGuestUser()) {
            baseActivity.showLoginAlert(context, null);
        }
        else if (TextUtils.isEmpty(inputText)) {
            ToastUtil.showToastShort(activity, R.string.error_message_is_empty);
        }
        else {
            if (isReplying && replyToCommentModel != null) {
                boolean busy = srl_main.isRefreshing();
                addReplyToFeedComment(replyToCommentModel, inputText);
                if (!busy) {
                    isReplying = false;
                    replyToCommentModel = null;
                }
            }
            else {
                addReplyToFeed(inputText);
            }
        }
    }

    @Override
    public void onInputAt(int atIndex) {

    }

    @Override
    public void onTextDelete(int deleteIndex, int atIndex) {

    }

    @Override
    public void onTextAdd(int addedStartIndex, int atIndex) {

    }

    @Override
    public void onTextAdded(int atIndex, int textAddedIndex, String textAdded) {

    }

    @Override
    public void onLeftTextDelete(int atIndex, int deleteCount) {

    }

    // Создание нового коммента через метод -add_comment-
    public void addReplyToFeed(String replyText) {

        if (!TextUtils.isEmpty(replyText)) {
            synchronized (srl_main) {
                if (srl_main.isRefreshing()) {
                    return;
                }
            }
            srl_main.setRefreshing(true);
            disableViews();

            FeedsRequests.addComment(activity, this, feedModel.getId(), replyText);
        }
    }

    // Создание нового коммента через метод -add_reply-
    public void addReplyToFeedComment(FeedCommentModel commentModel, String replyText) {

        if (commentModel != null && !TextUtils.isEmpty(replyText)) {

            synchronized (srl_main) {
                if (srl_main.isRefreshing()) {
                    return;
                }
            }
            srl_main.setRefreshing(true);
            disableViews();

            FeedsRequests.addReply(activity, this, feedModel.getId(), replyText, commentModel.getOwner().getUser_id());
        }
    }

    /**
     * Both input helpers do nothing until setInputBar has supplied a bar.
     */
    private void setSendBtnEnabled(boolean isEnabled) {

        if (inputBar != null) inputBar.setSendBtnEnabled(isEnabled);
    }

    private void setInputEnabled(boolean isEnabled) {

        if (inputBar != null) inputBar.setTextInputEnabled(isEnabled);
    }

    @Override
    protected void enableViews() {
        super.enableViews();
        setSendBtnEnabled(true);
        setInputEnabled(true);
    }

    @Override
    protected void disableViews() {
        super.disableViews();
        setSendBtnEnabled(false);
        setInputEnabled(false);
    }

    @Override
    public void onShowKeyBoard() {
        ek_bar.showText();
    }

    @Override
    public void onHideKeyBoard() {

    }

    @Override
    public void onAddComment(FeedCommentModel commentModel) {

        if (commentModel != null) {
            EditText inputText = ek_bar.getEtChat();
            if (inputText != null) {
                ViewController.showKeyboard(context, inputText);
                String ownerName = commentModel.getOwner().getName();
                if (TextUtils.isEmpty(ownerName)) ownerName = "";
                String replyTo = String.format(getString(R.string.str_reply_to), ownerName);
                inputText.setHint(replyTo);
            }

            replyToCommentModel = commentModel;
            isReplying = true;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only the entries the superclass call adds.
        if (menu != null) menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.feed_report:
                // The report popup is created once and reused, with this fragment as its item
                // listener.
                if (mFeedReport == null) {
                    mFeedReport = new PopupWindowFeedReport(activity);
                    mFeedReport.setOnItemClickListener(this);
                }
                mFeedReport.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                result = true;
            break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onReportClick() {
        mFeedReport.dismiss();
        ToastUtil.showToastShort(activity, "举报成功");
    }
}
