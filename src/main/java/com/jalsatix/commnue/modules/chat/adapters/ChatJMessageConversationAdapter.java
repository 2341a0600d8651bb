package com.jalsatix.commnue.modules.chat.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.utils.GroupChatAvatarGenerator;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.chat.viewHolders.ViewHolder;
import com.jalsatix.commnue.modules.chat.views.BasicChatView;
import com.jalsatix.commnue.utils.GroupChatAvatarForJMessage;
import com.jalsatix.commnue.utils.TimeFormat;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row per conversation: single chats show the user's nickname and avatar, group chats show the
 * group name and an avatar taken from the description JSON, a member's extras or a generated
 * composite.
 */
@NBSInstrumented
public class ChatJMessageConversationAdapter extends BaseAdapter implements GroupChatAvatarGenerator.GroupChatAvatarInterface {

    private Activity mContext;
    private List<Conversation> mDatas;
    /**
     * These fields are overwritten on every getView call, so they hold whichever row was bound
     * last.
     */
    private UserInfo mUserInfo;
    private GroupInfo mGroupInfo;

    public ChatJMessageConversationAdapter(Activity context, List<Conversation> data) {
        mContext = context;
        mDatas = data;
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged for the rows to
     * change.
     */
    public void setmDatas(List<Conversation> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Conversation getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Conversation convItem = mDatas.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_conv_list, null);
        }

        final BasicChatView basicChatView = (BasicChatView) ViewHolder.get(convertView, R.id.bcv_item);

        if (convItem.getType().equals(ConversationType.single)) {
            mUserInfo = (UserInfo) convItem.getTargetInfo();
            if (mUserInfo != null) {
                String name = mUserInfo.getNickname();
                // Only the first matching rule rewrites the name: customer is checked first, then
                // group, then service.
                if (StringUtil.isContainCustomer(name)) {
                    name = StringUtil.replaceServiceCustomer(name);
                } else if (StringUtil.isContainGroup(name)) {
                    name = StringUtil.replaceServiceGroup(name);
                } else if (StringUtil.isContainService(name)) {
                    name = StringUtil.replaceService(name);
                }
                basicChatView.setName(name);
                // The avatar loads asynchronously and the callback writes to the view captured
                // here; result code 0 means success, and any other code shows the default avatar.
                mUserInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                    @Override
                    public void gotResult(int i, String s, Bitmap bitmap) {
                        if (i == 0) {
                            basicChatView.getIv_profile().setImageBitmap(bitmap);
                        } else {
                            basicChatView.getIv_profile().setImageResource(R.drawable.ic_default_avatar);
                        }
                    }
                });
            } else {
                basicChatView.getIv_profile().setImageResource(R.drawable.ic_default_avatar);
            }
        } else {
            mGroupInfo = (GroupInfo) convItem.getTargetInfo();
            // The default group icon is set first, and the steps below may replace it.
            basicChatView.getIv_profile().setImageResource(R.drawable.ic_default_groupchat);
            if (mGroupInfo != null) {
                // Customer groups take their avatar from the "avatar" key of the group description
                // JSON.
                if (StringUtil.isContainCustomer(mGroupInfo.getGroupName())) {
                    basicChatView.setName(StringUtil.replaceServiceCustomer(mGroupInfo.getGroupName()));

                    try {
                        // A description that is not valid JSON throws JSONException, which is
                        // caught here; the name stays set and the default icon stays.
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(mGroupInfo.getGroupDescription());
                        if (jsonObject.has("avatar")) {
                            basicChatView.setUserAvatarUrl(jsonObject.getString("avatar"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else if (StringUtil.isContainService(mGroupInfo.getGroupName())) {
                    basicChatView.setName(StringUtil.replaceService(mGroupInfo.getGroupName()));


                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(mGroupInfo.getGroupDescription());
                        // Service groups use the first member whose extras hold "avatar-" plus the
                        // company_id, e.g. company_id 12 gives "avatar-12".
                        if (jsonObject.has("company_id")) {
                            String company_id = jsonObject.getString("company_id");
                            for (UserInfo userInfo : mGroupInfo.getGroupMembers()) {
                                if (userInfo.getExtras().containsKey("avatar-" + company_id)) {
                                    basicChatView.setUserAvatarUrl(userInfo.getExtras().get("avatar-" + company_id));
                                    break;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {

                    String name = mGroupInfo.getGroupName();
                    if (StringUtil.isContainGroup(name)) {
                        name = StringUtil.replaceServiceGroup(name);
                    }
                    basicChatView.setName(name);
                    // Other groups build a composite avatar from the member list cached under the
                    // group ID string; an empty or missing list keeps the default icon.
                    List<MemberModel> membersList = CurrentSession.getGroupChatMembers(String.valueOf(mGroupInfo.getGroupID()));
                    if (membersList != null && membersList.size() > 0) {
                        new GroupChatAvatarGenerator(this.mContext, this, basicChatView.getIv_profile(), membersList, (int) mGroupInfo.getGroupID()).execute();
                    }

                }
            }
        }


        // A content type becomes a short summary label; a custom message with none of the three
        // markers leaves the text empty.
        Message lastMsg = convItem.getLatestMessage();
        String contentStr = "";
        if (lastMsg != null) {
            switch (lastMsg.getContentType()) {
                case image:
                    contentStr = mContext.getString(R.string.str_photo_message);
                    break;
                case voice:
                    contentStr = mContext.getString(R.string.str_voice_message);

                    break;
                case location:
                    contentStr = mContext.getString(R.string.str_location_message);
                    break;
                case file:
                    // A file message with a non-empty "video" extra is shown as a video, not as a
                    // file.
                    String videoPath = lastMsg.getContent().getStringExtra("video");
                    if (!TextUtils.isEmpty(videoPath)) {
                        contentStr = mContext.getString(R.string.str_video_message);
                    } else {
                        contentStr = mContext.getString(R.string.str_file_message);
                    }
                    break;
                case custom:
                    if (ChattingJMessageListAdapter.isHaveType(lastMsg, "room_product")) {
                        contentStr = mContext.getString(R.string.str_product_message);
                    } else if (ChattingJMessageListAdapter.isHaveType(lastMsg, "PaymentAgent")) {
                        contentStr = mContext.getString(R.string.str_payment_agent_message);
                    } else if (ChattingJMessageListAdapter.isHaveType(lastMsg, "sandbox_serivce_content")) {
                        contentStr = mContext.getString(R.string.str_service_content_message);
                    }
                    break;
                case eventNotification:
                    EventNotificationContent eventNotificationContent = (EventNotificationContent) lastMsg.getContent();
                    EventNotificationContent.EventNotificationType notificationType = eventNotificationContent.getEventNotificationType();
                    switch (notificationType) {
                        // Only these four event types get a fixed text; any other event leaves the
                        // summary empty.
                        case group_member_added://群成员加群事件
                            contentStr = "群成员加群事件";
                            break;
                        case group_member_removed://群成员被踢事件
                            contentStr = "群成员被踢事件";
                            break;
                        case group_member_exit://群成员退群事件
                            contentStr = "群成员退群事件";
                            break;
                        case group_info_updated://群信息变更事件
                            contentStr = "群信息变更事件";
                            break;
                        default:
                            break;
                    }
                    break;
                case prompt:
                    contentStr = ((PromptContent) lastMsg.getContent()).getPromptText();
                    break;
                // Every content type not listed above is read as TextContent.
                default:
                    contentStr = ((TextContent) lastMsg.getContent()).getText();
                    break;
            }

            lastMsg.getContent();

            // Text, time and unread count are set only when the conversation has a latest message.
            basicChatView.setLastMessageText(contentStr);
            basicChatView.setLastMessageTime(new TimeFormat(mContext, lastMsg.getCreateTime()).getTime());
            basicChatView.setUnreadCounter(convItem.getUnReadMsgCnt());
        }

        return convertView;
    }


    /**
     * These callbacks are required by GroupChatAvatarInterface; nothing in the row changes while a
     * composite avatar is being built.
     */
    @Override
    public void onAvatarGenerationStarted() {

    }

    @Override
    public void onAvatarGenerationFinished() {

    }



    /**
     * Uses the bitmap cached in memory under the group ID string if there is one; otherwise it
     * starts a task that builds the icon from the members.
     */
    private void setGroupIcon(int groupId, ImageView imageView, List<UserInfo> userInfos) {

        Bitmap bm = ImageController.getFromMemory(String.valueOf(groupId));

        if (bm != null) {

            imageView.setImageBitmap(bm);
        } else {
            GroupChatAvatarForJMessage groupChatAvatar = new GroupChatAvatarForJMessage(mContext, imageView, userInfos, groupId);
            groupChatAvatar.execute();
        }
    }
}
