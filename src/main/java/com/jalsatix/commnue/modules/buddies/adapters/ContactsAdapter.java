/*
 * Backs a RecyclerView of members and picks one of three layouts per row: a plain contact view, a
 * request view for MemberRequestModel items, or, when built with the four-argument constructor, a
 * create-chat view. It is also the network callback for its view holders. An "add_buddy" reply
 * marks the request pending. An "accept_buddy" reply marks it accepted, clears the stored
 * invitation and opens a chat, first fetching the profile when it has no JID. The items list is
 * held by reference, so its owner edits it in place and the adapter redraws when notified.
 */
package com.jalsatix.commnue.modules.buddies.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.contentdata.ContentDataController;
import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.akario.db.models.ReviewedContactsRequestDB;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.ChatModel;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.BuddyRequestType;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.models.MemberRequestModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.network.parsers.UserProfileParser;
import com.caltevan.utils.GetResourceUtil;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.MembersInterface;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.callbacks.RecyclerViewOnItemClickInterface;
import com.jalsatix.commnue.modules.buddies.viewHolders.ContactRequestViewHolder;
import com.jalsatix.commnue.modules.buddies.viewHolders.ContactViewHolder;
import com.jalsatix.commnue.modules.chat.controllers.ChatController;
import com.jalsatix.commnue.modules.chat.viewHolders.CreateChatViewHolder;
import com.jalsatix.commnue.network.serverRequests.UserProfileRequests;
import com.jalsatix.commnue.ui.activities.BaseActivity;
import com.jalsatix.commnue.utils.CollectionUtils;
import com.jalsatix.commnue.utils.VolleyUtils;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import tigase.jaxmpp.core.client.JID;

public class ContactsAdapter extends RecyclerView.Adapter<ContactViewHolder> implements NetworkResponseInterface {

    /**
     * View-type codes. TYPE_CREATE_CHAT (3) is also the value the viewType mode field takes in
     * create-chat mode.
     */
    private static final int TYPE_CONTACT = 1;
    private static final int TYPE_CONTACT_REQUEST = 2;
    private static final int TYPE_CREATE_CHAT = 3;

    protected LayoutInflater inflater;
    protected BaseActivity baseActivity;
    /**
     * This is the caller's own list and is read live by getItem and getItemCount, so the owner
     * must call notify after changing it.
     */
    private final List<? extends MemberModel> items;
    protected RecyclerViewOnItemClickInterface recyclerViewOnItemClickInterface;
    /**
     * This is a mode flag, not a per-row type. It stays 0 unless the create-chat constructor sets
     * it to 3, which getItemViewType tests against the literal.
     */
    public int viewType = 0;
    private MembersInterface membersInterface;
    private ReviewedContactsRequestDB reviewedContactsRequestDB;

    public ContactsAdapter(BaseActivity baseActivity, List<? extends MemberModel> items) {
        this.baseActivity = baseActivity;
        inflater = LayoutInflater.from(this.baseActivity);
        this.items = items;
    }

    /**
     * Create-chat mode: every row uses CreateChatViewHolder. The other constructors leave
     * reviewedContactsRequestDB unset; the accept path opens one when it is missing.
     */
    public ContactsAdapter(BaseActivity baseActivity, List<? extends MemberModel> items, MembersInterface membersInterface, ReviewedContactsRequestDB reviewedContactsRequestDB) {
        this.baseActivity = baseActivity;
        inflater = LayoutInflater.from(this.baseActivity);
        this.items = items;
        this.membersInterface = membersInterface;
        this.viewType = TYPE_CREATE_CHAT;
        this.reviewedContactsRequestDB = reviewedContactsRequestDB;
    }

    public ContactsAdapter(BaseActivity baseActivity, List<? extends MemberModel> items, RecyclerViewOnItemClickInterface recyclerViewOnItemClickInterface) {
        this.baseActivity = baseActivity;
        inflater = LayoutInflater.from(this.baseActivity);
        this.items = items;
        this.recyclerViewOnItemClickInterface = recyclerViewOnItemClickInterface;
    }

    @Override
    public int getItemViewType(int position) {
        MemberModel item = getItem(position);
        // Outside create-chat mode the row type follows the item's class. A request model gets the
        // request layout, and any other member gets the plain contact layout, including a null
        // from an out-of-range position, since instanceof is false for null.
        if (viewType != 3) {
            return item instanceof MemberRequestModel ? TYPE_CONTACT_REQUEST : TYPE_CONTACT;
        } else {
            return TYPE_CREATE_CHAT;
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ContactViewHolder contactViewHolder = null;

        View view = null;

        // The viewType parameter shadows the mode field; here it is the per-row code returned by
        // getItemViewType.
        switch (viewType) {
            case TYPE_CONTACT:
                view = inflater.inflate(R.layout.item_contact_list, parent, false);
                contactViewHolder = new ContactViewHolder(view, baseActivity, this);
                break;

            case TYPE_CONTACT_REQUEST:
                view = inflater.inflate(R.layout.item_contact_request, parent, false);
                // Only the request holder gets the item-click callback, which is set only by the
                // three-argument constructor.
                contactViewHolder = new ContactRequestViewHolder(view, baseActivity, this, recyclerViewOnItemClickInterface);
                break;

            case TYPE_CREATE_CHAT:
                view = inflater.inflate(R.layout.create_chat_view_holder, parent, false);
                contactViewHolder = new CreateChatViewHolder(view, baseActivity, this, membersInterface);
                break;

            default:
                break;
        }

        return contactViewHolder;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, final int position) {

        holder.setModel(getItem(position));
        // Passes the previous row's item so the holder can compare neighbours. For row 0 this asks
        // for index -1, which getItem turns into null when CollectionUtils.validPosition rejects
        // it.
        holder.updateView(position, getItem(position - 1));
    }

    protected MemberModel getItem(int position) {
        // Returns null instead of throwing for any position CollectionUtils.validPosition rejects.
        return !CollectionUtils.validPosition(items, position) ? null : items.get(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {

        // Only the accept reply is handled in this array callback. The row flips to accepted and
        // redraws before the chat is set up, so the list updates even when chat creation does
        // nothing.
        if ("accept_buddy".equals(tag) && object instanceof MemberRequestModel) {
            MemberRequestModel requestModel = (MemberRequestModel) object;
            requestModel.setRequestType(BuddyRequestType.accepted);
            notifyDataSetChanged();

            UserProfileModel profile = ((MemberRequestModel) object).getProfile();
            String remoteUserJID = profile.getJid();

            // Without a JID no chat can be addressed, so the basic profile is requested with this
            // adapter as the callback. The "verify_basic_profile" branch of the JSONObject
            // onSuccess then parses that profile and opens the chat.
            if (TextUtils.isEmpty(remoteUserJID)) {
                UserProfileRequests.retrieveBasicProfile(baseActivity, this, profile.getUser_id());
            } else {
                // The store is opened lazily because only the create-chat constructor supplies
                // one.
                if (reviewedContactsRequestDB == null) {
                    reviewedContactsRequestDB = new ReviewedContactsRequestDB(baseActivity);
                }
                reviewedContactsRequestDB.deleteInvitation(profile.getUser_id());
                createAndOpenChat(remoteUserJID, profile);
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

        if ("add_buddy".equals(tag)) {
            // The pending state, with the current user recorded as the asker, is set only on
            // request models, but the list is redrawn for any object.
            if (object instanceof MemberRequestModel) {
                MemberRequestModel requestModel = (MemberRequestModel) object;
                requestModel.setRequestType(BuddyRequestType.pending);
                requestModel.setAsk_user_id(CurrentSession.getCurrentRestUserId());
            }
            notifyDataSetChanged();
        } else if ("verify_basic_profile".equals(tag)) {
            // A profile fetched for a JID-less accept lands here. If the parsed JID is still
            // empty, createAndOpenChat does nothing.
            UserProfileModel profile = UserProfileParser.parseProfile(baseActivity, response);
            String remoteUserJID = profile.getJid();
            createAndOpenChat(remoteUserJID, profile);
        }
    }

    private void createAndOpenChat(String remoteUserJID, UserProfileModel profile) {
        // An empty JID or a null profile makes the whole method a no-op: no message, chat or
        // friend is recorded.
        if (!TextUtils.isEmpty(remoteUserJID) && profile != null) {
            // Builds a message from the current user to the remote JID, whose content is the
            // localized accept-request text. The current user's JID fills both the first and the
            // third argument.
            ChatMessage chatMessage = new ChatMessage(
                    CurrentSession.getCurrentUserJID(),
                    JID.jidInstance(remoteUserJID),
                    CurrentSession.getCurrentUserJID(),
                    ContentDataController.createMessageContentData(
                            GetResourceUtil.getString(baseActivity, R.string.str_accept_request_message), null
                    ),
                    6,
                    1,
                    CurrentSession.getMessageCounter(),
                    UUID.randomUUID().toString(),
                    new FileModel()
            );

            // The message is stamped with the local clock before it is saved, so the stored row
            // carries a send time.
            chatMessage.setTimeStamp(System.currentTimeMillis());
            MessageDBController.saveMessageToDB(baseActivity, chatMessage);

            // An existing single chat for this bare JID is reused, and a new one is registered
            // only when none is found, so accepting twice does not add a second chat.
            ChatModel singeChatModel = CurrentSession.getSingeChatModelByBareJIDString(chatMessage.getRemoteUserBareJIDString());
            if (singeChatModel == null) {
                singeChatModel = new ChatModel();
                singeChatModel.setJID(chatMessage.getRemoteUser());
                CurrentSession.putSingeChat(baseActivity, singeChatModel);
            }

            // The profile is wrapped in a fresh MemberModel so that the session's friends include
            // the new contact before the chat screen opens.
            MemberModel memberModel = new MemberModel();
            memberModel.setProfile(profile);
            CurrentSession.saveFriend(memberModel);

            // profile.getJid() is the same value as remoteUserJID in both callers, so it has
            // already been checked as non-empty.
            ChatController.openJMessageChat(baseActivity, profile.getJid(), 0L, profile.getName());
        }
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {

    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError volleyError) {
        // Every failure is reported as a log entry and a snackbar on the activity's main layout,
        // whatever the tag.
        VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, baseActivity.getMain_layout(), volleyError);
    }
}
