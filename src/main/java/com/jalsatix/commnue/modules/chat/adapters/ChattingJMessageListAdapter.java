/*
 * Keeps the messages in display order in msgList and binds each one to one of three row layouts.
 * The start and offset fields track how much of the conversation's history, counted back from the
 * newest message, is already listed. Paging, appending and sending all change msgList and then
 * call notifyDataSetChanged. Sends also attach redrawWhenSent, so a row's state follows the IM's
 * answer. Taps branch on content type to a media viewer, a map, a web view, voice playback or a
 * resend, and one MediaPlayer serves all rows.
 */
package com.jalsatix.commnue.modules.chat.adapters;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.ImageController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.NavigationController;
import com.jalsatix.commnue.modules.chat.activity.MyMapPickerActivity;
import com.jalsatix.commnue.modules.chat.bean.TypeBeanJson;
import com.jalsatix.commnue.modules.chat.bean.TypePaymentAgent;
import com.jalsatix.commnue.modules.chat.fragments.FragmentJMessageChat;
import com.jalsatix.commnue.modules.media.fragments.FragmentShowMedia;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.utils.TimeFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages of one JMessage conversation, oldest at the top. It starts with the newest page;
 * dropDownToRefresh puts the page before it above (getOffset is how many came, and so the row
 * where the earlier reading position now is; refreshStartPosition then counts them as loaded).
 *
 * Rows: the user's messages on one side, the others' on the other (with the sender's name in a
 * group), group events and prompts as centred notices. Text, picture, voice, location, file and the
 * app's custom messages ("service": a product card, a pay-on-behalf request, a service page) are
 * shown; a tap opens what a message carries, a long press goes to the ContentLongClickListener.
 *
 * The chat screen gets the IM's events (MessageEvent, and the ImageEvent the action grid posts)
 * through this adapter: it is registered as an event receiver for as long as its view lives.
 */
public class ChattingJMessageListAdapter extends BaseAdapter {

    /**
     * Implemented by the owner to act on a long-pressed bubble; position is the row's index in
     * msgList when it was bound.
     */
    public interface ContentLongClickListener {
        void onContentLongClick(int position, View view);
    }

    /**
     * Messages per page.
     */
    private static final int PAGE_MESSAGE_COUNT = 18;
    /**
     * A time line is shown above a message sent this long after the previous one.
     */
    private static final long TIME_LINE_GAP_MILLIS = 5 * 60 * 1000L;

    /**
     * The key under which a custom message's map stores its service type; isHaveType reads it and
     * sendProduct writes it.
     */
    private static final String KEY_SERVICE = TypeBeanJson.PARAM_CUSTOM_TYPE_SERVICE;

    /**
     * Row view types returned by getItemViewType; getViewTypeCount must stay at three so each type
     * lies in the range ListView accepts.
     */
    private static final int TYPE_SEND = 0;
    private static final int TYPE_RECEIVE = 1;
    private static final int TYPE_NOTICE = 2;

    private final Activity activity;
    private final Conversation conversation;
    private final ContentLongClickListener longClickListener;
    private final LayoutInflater inflater;
    /**
     * Oldest message first and newest last: new messages are appended at the end, and earlier
     * pages are inserted at index 0.
     */
    private final List<Message> msgList = new ArrayList<>();
    /**
     * How many of the conversation's messages (counted from the newest) are in the list.
     */
    private int start;
    /**
     * How many messages the last dropDownToRefresh brought.
     */
    private int offset;
    /**
     * True when the last drop-down brought at least one message; it is false before any drop-down.
     */
    private boolean hasLastPage;
    private MediaPlayer voicePlayer;
    /**
     * Id of the voice message now playing, or -1 when nothing plays.
     */
    private int playingMessageId = -1;

    public ChattingJMessageListAdapter(Activity activity, Conversation conversation,
                                       ContentLongClickListener longClickListener, FragmentJMessageChat chatFragment) {
        this.activity = activity;
        this.conversation = conversation;
        this.longClickListener = longClickListener;
        this.inflater = LayoutInflater.from(activity);
        // getMessagesFromNewest returns the newest message first, so the page is reversed to put
        // the oldest at the top. With 25 stored messages this lists the newest 18 and sets start
        // to 18. A null conversation leaves the list empty and start at 0.
        if (conversation != null) {
            List<Message> newest = conversation.getMessagesFromNewest(0, PAGE_MESSAGE_COUNT);
            Collections.reverse(newest);
            msgList.addAll(newest);
            start = newest.size();
        }
        receiveEventsFor(chatFragment);
    }

    /**
     * Registers the chat screen for the IM's events until its view is destroyed.
     */
    private void receiveEventsFor(final FragmentJMessageChat chatFragment) {
        if (chatFragment == null) {
            return;
        }
        // The fragment, not the adapter, is registered, so the fragment's own event methods
        // receive the IM events.
        JMessageClient.registerEventReceiver(chatFragment);
        FragmentManager fragmentManager = chatFragment.getFragmentManager();
        if (fragmentManager != null) {
            // The callback unregisters itself after the first matching view destruction, so
            // callbacks do not pile up. The false argument limits it to fragments of this manager
            // and leaves out their children.
            fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                    if (f == chatFragment) {
                        JMessageClient.unRegisterEventReceiver(chatFragment);
                        // Stops and frees any voice playback once the screen's view is gone.
                        releaseVoicePlayer();
                        fm.unregisterFragmentLifecycleCallbacks(this);
                    }
                }
            }, false);
        }
    }

    /**
     * True for a custom message whose "service" is that type, e.g. "room_product".
     */
    public static boolean isHaveType(Message message, String serviceType) {
        // The content is cast only after the type check, so null or any non-custom message simply
        // answers false.
        if (message == null || message.getContentType() != ContentType.custom) {
            return false;
        }
        String service = ((CustomContent) message.getContent()).getStringValue(KEY_SERVICE);
        return service != null && service.equals(serviceType);
    }

    /**
     * Appends a message (sent or received) and redraws; null and messages already listed are
     * ignored.
     */
    public void addMsgToList(Message message) {
        // Duplicates are found by message id, so a message that is already listed is not added a
        // second time.
        if (message == null || indexOf(message.getId()) >= 0) {
            return;
        }
        msgList.add(message);
        // The new message becomes the newest, so start grows by one; this keeps
        // getMessagesFromNewest(start, ...) skipping every listed message. Without it the next
        // drop-down would bring back the oldest listed message again.
        start++;
        // A message listed before it is sent redraws when the IM answers.
        if (message.getDirect() == MessageDirect.send && message.getStatus() == MessageStatus.created) {
            message.setOnSendCompleteCallback(redrawWhenSent);
        }
        notifyDataSetChanged();
    }

    /**
     * One callback shared by all sent messages: any answer, success or failure, only triggers a
     * redraw, and bindState then reads the new status.
     */
    private final BasicCallback redrawWhenSent = new BasicCallback() {
        @Override
        public void gotResult(int responseCode, String responseMessage) {
            notifyDataSetChanged();
        }
    };

    /**
     * Lists a new message and sends it; the row shows the sending state until the IM answers.
     */
    public void setSendMsgs(Message message) {
        if (message == null) {
            return;
        }
        // A message that is already listed is not added again but is still sent.
        addMsgToList(message);
        send(message);
    }

    public Message getLastMsg() {
        return msgList.isEmpty() ? null : msgList.get(msgList.size() - 1);
    }

    /**
     * Puts the page before the listed messages above them.
     */
    public void dropDownToRefresh() {
        // getMessagesFromNewest(start, ...) skips the listed messages and returns the next page
        // newest first, so inserting each one at index 0 yields oldest-at-top order. Continuing
        // the example: 25 stored and start 18, this brings 7, offset becomes 7, and the old top
        // row is now row 7.
        List<Message> earlier = conversation == null
                ? new ArrayList<Message>() : conversation.getMessagesFromNewest(start, PAGE_MESSAGE_COUNT);
        for (Message message : earlier) {
            msgList.add(0, message);
        }
        offset = earlier.size();
        // A page that returns nothing marks the history as exhausted.
        hasLastPage = offset > 0;
        notifyDataSetChanged();
    }

    public boolean isHasLastPage() {
        return hasLastPage;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Counts the page dropDownToRefresh brought as loaded, so the next drop-down fetches the one
     * before it.
     */
    public void refreshStartPosition() {
        // Must be called once after each drop-down: skipping it fetches the same page again, and
        // calling it twice skips a page. In the example start becomes 25, so the next drop-down
        // brings nothing.
        start += offset;
    }

    /**
     * A linear search by message id; returns -1 when the id is absent.
     */
    private int indexOf(int messageId) {
        for (int i = 0; i < msgList.size(); i++) {
            if (msgList.get(i).getId() == messageId) {
                return i;
            }
        }
        return -1;
    }

    private void send(Message message) {
        // The callback is set again here because a message can reach send without passing through
        // addMsgToList, as a resend from the failed label does.
        message.setOnSendCompleteCallback(redrawWhenSent);
        JMessageClient.sendMessage(message);
        // Redraws at once so the row switches to its sending state.
        notifyDataSetChanged();
    }

    // ---- rows ----

    @Override
    public int getCount() {
        return msgList.size();
    }

    @Override
    public Message getItem(int position) {
        return msgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The IM's message id serves as the row id.
        return msgList.get(position).getId();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Message message = getItem(position);
        ContentType type = message.getContentType();
        // Notices use one layout for both directions; every other message is placed by who sent
        // it.
        if (type == ContentType.eventNotification || type == ContentType.prompt) {
            return TYPE_NOTICE;
        }
        return message.getDirect() == MessageDirect.send ? TYPE_SEND : TYPE_RECEIVE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Message message = getItem(position);
        int viewType = getItemViewType(position);
        // ListView hands back only a view of the same type, so an existing convertView already
        // holds the RowViews of the right layout.
        if (convertView == null) {
            int layout = viewType == TYPE_NOTICE ? R.layout.modui1_item_jmessage_notice
                    : viewType == TYPE_SEND ? R.layout.modui1_item_jmessage_send : R.layout.modui1_item_jmessage_receive;
            convertView = inflater.inflate(layout, parent, false);
            convertView.setTag(new RowViews(convertView));
        }
        RowViews row = (RowViews) convertView.getTag();
        // The time line is bound before the early return, so notices get it too.
        bindTime(row, position);
        if (viewType == TYPE_NOTICE) {
            row.tv_text.setText(noticeText(message));
            return convertView;
        }
        bindSender(row, message, viewType);
        bindContent(row, message);
        bindState(row, message);
        // Listeners are set on every bind because a recycled row would otherwise act on the
        // message it showed before.
        row.bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContent(message);
            }
        });
        row.bubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onContentLongClick(position, v);
                    // Returning true consumes the press so no click follows it; without a listener
                    // the press falls through.
                    return true;
                }
                return false;
            }
        });
        return convertView;
    }

    private void bindTime(RowViews row, int position) {
        long time = getItem(position).getCreateTime();
        // The gap is measured against the row above, not the clock. A previous message at 10:00
        // and this one at 10:06 is a 6-minute gap, so the line shows; a gap of exactly 5 minutes
        // does not. Row 0 always shows it.
        boolean show = position == 0 || time - getItem(position - 1).getCreateTime() > TIME_LINE_GAP_MILLIS;
        ViewController.setVisible(show, row.tv_time);
        if (show) {
            row.tv_time.setText(new TimeFormat(activity, time).getTime());
        }
    }

    private void bindSender(RowViews row, Message message, int viewType) {
        // Every row gets the default avatar; no user picture is loaded here.
        row.iv_avatar.setImageResource(R.drawable.ic_default_avatar);
        // Names appear only on others' rows in a group conversation.
        boolean showName = viewType == TYPE_RECEIVE && message.getTargetType() == ConversationType.group;
        ViewController.setVisible(showName, row.tv_name);
        if (showName) {
            UserInfo from = message.getFromUser();
            String name = from == null ? "" : from.getNickname();
            // Falls back to the user name when the nickname is empty; with no sender the name is
            // empty.
            row.tv_name.setText(TextUtils.isEmpty(name) && from != null ? from.getUserName() : name);
        }
    }

    private void bindContent(RowViews row, final Message message) {
        // Rows are recycled, so the picture and action views are hidden first and each case shows
        // only what it needs. Without this, a row last used for a picture would keep showing it.
        ViewController.hideView(row.iv_picture);
        ViewController.hideView(row.tv_action);
        switch (message.getContentType()) {
            case text:
                row.tv_text.setText(((TextContent) message.getContent()).getText());
                break;
            case image:
                row.tv_text.setText(R.string.str_photo_message);
                ViewController.showView(row.iv_picture);
                ImageController.setImageThumbnailByCacheCenterInside(activity, row.iv_picture,
                        ((ImageContent) message.getContent()).getLocalThumbnailPath(), R.drawable.ic_photo_placeholder);
                break;
            case voice:
                int seconds = ((VoiceContent) message.getContent()).getDuration();
                row.tv_text.setText(activity.getString(R.string.modui1_voice_seconds, seconds));
                break;
            case location:
                String address = ((LocationContent) message.getContent()).getAddress();
                row.tv_text.setText(TextUtils.isEmpty(address) ? activity.getString(R.string.str_location_message) : address);
                break;
            case file:
                // A file counts as a video when its content has a non-empty "video" extra.
                boolean video = !TextUtils.isEmpty(message.getContent().getStringExtra("video"));
                row.tv_text.setText(video ? R.string.str_video_message : R.string.str_file_message);
                break;
            case custom:
                bindCustom(row, message);
                break;
            default:
                // Other content types clear the text so a recycled row shows nothing stale.
                row.tv_text.setText("");
                break;
        }
    }

    /**
     * A product card (the local tip offers to send it to the chat), a pay-on-behalf request with
     * its price, or a service page with its title and cover.
     */
    private void bindCustom(RowViews row, final Message message) {
        CustomContent content = (CustomContent) message.getContent();
        // Both product types get the name, price and preview card; only the local tip also gets
        // the send action.
        if (isHaveType(message, TypeBeanJson.CUSTOM_TYPE_PRODUCT_LOCAL_TIP) || isHaveType(message, TypeBeanJson.CUSTOM_TYPE_PRODUCT)) {
            row.tv_text.setText(joinLines(content.getStringValue("name"), content.getStringValue("price")));
            showPicture(row, content.getStringValue("preview"));
            if (isHaveType(message, TypeBeanJson.CUSTOM_TYPE_PRODUCT_LOCAL_TIP)) {
                ViewController.showView(row.tv_action);
                row.tv_action.setText(R.string.modui1_send_product_link);
                row.tv_action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendProduct(message);
                    }
                });
            }
        } else if (isHaveType(message, TypeBeanJson.CUSTOM_TYPE_PAYMENTAGENT)) {
            row.tv_text.setText(joinLines(activity.getString(R.string.str_payment_agent_message),
                    content.getStringValue(TypePaymentAgent.PRICE)));
        } else if (isHaveType(message, TypeBeanJson.CUSTOM_TYPE_SANDBOX_SERVICE_CONTENT)) {
            row.tv_text.setText(content.getStringValue("title"));
            showPicture(row, content.getStringValue("cover"));
        } else {
            // An unknown service type leaves the bubble's text empty.
            row.tv_text.setText("");
        }
    }

    private void showPicture(RowViews row, String url) {
        // An empty or null URL leaves the picture hidden, as bindContent set it.
        if (!TextUtils.isEmpty(url)) {
            ViewController.showView(row.iv_picture);
            ImageController.setImageThumbnail(activity, row.iv_picture, url, R.drawable.ic_photo_placeholder);
        }
    }

    private static String joinLines(String first, String second) {
        // Joins two values with a line break and drops any empty one. ("Room", "120") gives
        // "Room\n120", ("Room", null) gives "Room", (null, "120") gives "120", and two empties
        // give "".
        if (TextUtils.isEmpty(second)) {
            return first == null ? "" : first;
        }
        return TextUtils.isEmpty(first) ? second : first + "\n" + second;
    }

    private void bindState(RowViews row, Message message) {
        boolean mine = message.getDirect() == MessageDirect.send;
        MessageStatus status = message.getStatus();
        // Both created and send_going count as in progress; only the user's own messages show
        // either state.
        ViewController.setVisible(mine && (status == MessageStatus.created || status == MessageStatus.send_going), row.pb_sending);
        ViewController.setVisible(mine && status == MessageStatus.send_fail, row.tv_failed);
        // tv_failed is null when the row's layout has no such view. Otherwise a tap resends
        // through send, and the label is visible only while the status is send_fail.
        if (row.tv_failed != null) {
            final Message failed = message;
            row.tv_failed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send(failed);
                }
            });
        }
    }

    private String noticeText(Message message) {
        if (message.getContentType() == ContentType.eventNotification) {
            return ((EventNotificationContent) message.getContent()).getEventText();
        }
        // Only eventNotification and prompt rows reach here, because getItemViewType sends only
        // those to TYPE_NOTICE; so anything that is not an event is a prompt.
        return ((PromptContent) message.getContent()).getPromptText();
    }

    // ---- taps ----

    private void openContent(Message message) {
        switch (message.getContentType()) {
            case image:
                // When the original image has no local path, the thumbnail path is shown instead.
                String path = ((ImageContent) message.getContent()).getLocalPath();
                if (TextUtils.isEmpty(path)) {
                    path = ((ImageContent) message.getContent()).getLocalThumbnailPath();
                }
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentShowMedia.class.getName(),
                        FragmentShowMedia.createShowMediaFragmentBundle(null, path, 1, null), true);
                break;
            case voice:
                playVoice(message);
                break;
            case location:
                LocationContent location = (LocationContent) message.getContent();
                Intent intent = new Intent(activity, MyMapPickerActivity.class);
                intent.putExtra("sendLocation", false);
                intent.putExtra("latitude", location.getLatitude().doubleValue());
                intent.putExtra("longitude", location.getLongitude().doubleValue());
                activity.startActivity(intent);
                break;
            case custom:
                CustomContent content = (CustomContent) message.getContent();
                // Any custom message with a URL value opens in a web view. Pay-on-behalf requests
                // use the fixed string as the title, others use their "title" value, and a missing
                // title becomes "".
                String url = content.getStringValue(TypePaymentAgent.URL);
                if (!TextUtils.isEmpty(url)) {
                    String title = isHaveType(message, TypeBeanJson.CUSTOM_TYPE_PAYMENTAGENT)
                            ? activity.getString(R.string.str_payment_agent_message) : content.getStringValue("title");
                    NavigationController.goToWebView(activity, title == null ? "" : title, url);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the product of a local tip to the chat as a "room_product" message.
     */
    private void sendProduct(Message tip) {
        // Without a conversation there is nothing to create the message in.
        if (conversation == null) {
            return;
        }
        // The tip's values are copied into a new map, so changing the service type leaves the tip
        // itself unchanged. The new message carries the same name, price and preview but is typed
        // as a product, so it is shown without the send action.
        Map<String, String> values = new HashMap<>(((CustomContent) tip.getContent()).getAllStringValues());
        values.put(KEY_SERVICE, TypeBeanJson.CUSTOM_TYPE_PRODUCT);
        Message product = conversation.createSendCustomMessage(values);
        addMsgToList(product);
        send(product);
    }

    /**
     * Plays a voice message; a tap on the one playing stops it.
     */
    private void playVoice(Message message) {
        // Read before releaseVoicePlayer, which resets playingMessageId to -1. Tapping the playing
        // message stops it; tapping another one stops the current playback and starts the new one.
        boolean wasPlaying = playingMessageId == message.getId();
        releaseVoicePlayer();
        if (wasPlaying) {
            return;
        }
        voicePlayer = new MediaPlayer();
        try {
            voicePlayer.setDataSource(((VoiceContent) message.getContent()).getLocalPath());
            voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion the player is released and the id reset, so the next tap on
                    // that message plays it again instead of stopping it.
                    releaseVoicePlayer();
                }
            });
            // prepare is synchronous, so start runs only once the local file is loaded.
            voicePlayer.prepare();
            voicePlayer.start();
            // Set only after start succeeds, so a failed setup never leaves a message marked as
            // playing.
            playingMessageId = message.getId();
        } catch (IOException | IllegalStateException e) {
            releaseVoicePlayer();
        }
    }

    private void releaseVoicePlayer() {
        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }
        playingMessageId = -1;
    }

    /**
     * Views of one row, looked up once per inflation and kept as the row's tag; any id missing
     * from the inflated layout leaves that field null.
     */
    private static class RowViews {
        final TextView tv_time;
        final ImageView iv_avatar;
        final TextView tv_name;
        final View bubble;
        final TextView tv_text;
        final ImageView iv_picture;
        final TextView tv_action;
        final ProgressBar pb_sending;
        final TextView tv_failed;

        RowViews(View row) {
            tv_time = (TextView) row.findViewById(R.id.tv_jm_time);
            iv_avatar = (ImageView) row.findViewById(R.id.iv_jm_avatar);
            tv_name = (TextView) row.findViewById(R.id.tv_jm_name);
            bubble = row.findViewById(R.id.ll_jm_bubble);
            tv_text = (TextView) row.findViewById(R.id.tv_jm_text);
            iv_picture = (ImageView) row.findViewById(R.id.iv_jm_picture);
            tv_action = (TextView) row.findViewById(R.id.tv_jm_action);
            pb_sending = (ProgressBar) row.findViewById(R.id.pb_jm_sending);
            tv_failed = (TextView) row.findViewById(R.id.tv_jm_failed);
        }
    }
}
