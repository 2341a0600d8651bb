/*
 * Binds a FeedModel into a feed card and handles its taps. updateView fills the header with the
 * owner's name, avatar, job title, building name and creation time, plus an arrow shown only to
 * the owner. It also fills the optional location, the message, the comment and like counters, and
 * a preview of the first attachment. onClick routes by view id: the card opens the feed detail
 * screen, the owner's time view offers deletion, the preview opens the attachment, the avatar
 * opens the profile, the like counter sends like or unlike, and the comment counter opens the
 * detail screen with the keyboard requested. The isDetail flag, set by a subclass, and the
 * viewType copied from the adapter change how content is laid out and loaded.
 */
package com.jalsatix.commnue.modules.feeds.viewHolders;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.AttachmentItem;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.FeedModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.KeyboardInterface;
import com.jalsatix.commnue.controllers.MediaController;
import com.jalsatix.commnue.controllers.MemberController;
import com.jalsatix.commnue.modules.feeds.adapters.UniversalFeedAdapter;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentFeedDetail;
import com.jalsatix.commnue.modules.feeds.views.BasicFeedHeaderView;
import com.jalsatix.commnue.modules.feeds.views.FeedInfoView;
import com.jalsatix.commnue.network.serverRequests.FeedsRequests;
import com.jalsatix.commnue.ui.activities.BaseActivity;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.viewHolders.BaseViewHolder;
import com.jalsatix.commnue.utils.CollectionUtils;
import com.jalsatix.commnue.utils.DateUtils;

import java.util.List;

/**
 *
 * Feed item
 */
@SuppressWarnings("ALL")
public class FeedViewHolder extends BaseViewHolder<FeedModel> implements View.OnClickListener {
    /**
     * When true, image attachments are loaded as a full bitmap instead of a thumbnail with a
     * placeholder.
     */
    private boolean isDetail = false;

    protected final UniversalFeedAdapter adapter;
    protected View cv_root;
    /**
     * Shown at the start of every bind; subclasses may hide it afterwards.
     */
    protected View ll_bottom;
    private BasicFeedHeaderView bfhv_item;
    private FeedInfoView fiv_comments, fiv_likes;
    private ImageView iv_preview, iv_play_icon;
    private TextView tv_content;
    /**
     * Stays null unless setKeyboardInterface is called; FeedHeaderViewHolder reads it to raise the
     * keyboard.
     */
    private KeyboardInterface keyboardInterface;
    private TextView tv_location;
    private View rl_feed_location;
    /**
     * Read once from the adapter in the constructor. updateView uses this copy, while the comments
     * tap reads adapter.viewType directly.
     */
    private int viewType;

    private View rl_feed_preview;

    public FeedViewHolder(View itemView, BaseActivity activity, UniversalFeedAdapter adapter) {
        super(itemView, activity);
        this.adapter = adapter;
        viewType = adapter.viewType;

        this.activity = activity;
    }

    /**
     * Must be called before updateView to affect how the next attachment preview is loaded.
     */
    public void isDetail(boolean detail) {
        isDetail = detail;
    }

    public KeyboardInterface getKeyboardInterface() {
        return keyboardInterface;
    }

    public void setKeyboardInterface(KeyboardInterface keyboardInterface) {
        this.keyboardInterface = keyboardInterface;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        cv_root = view.findViewById(R.id.cv_root);
        bfhv_item = (BasicFeedHeaderView) view.findViewById(R.id.bfhv_item);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_location = (TextView) view.findViewById(R.id.tv_location);
        iv_preview = (ImageView) view.findViewById(R.id.iv_preview);
        fiv_likes = (FeedInfoView) view.findViewById(R.id.fiv_likes);
        fiv_comments = (FeedInfoView) view.findViewById(R.id.fiv_comments);
        iv_play_icon = (ImageView) view.findViewById(R.id.iv_play_icon);
        rl_feed_preview = view.findViewById(R.id.rl_feed_preview);
        ll_bottom = view.findViewById(R.id.ll_bottom);
        rl_feed_location = view.findViewById(R.id.rl_feed_location);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        bfhv_item.getIv_profile().setOnClickListener(this);
        bfhv_item.getTimeView().setOnClickListener(this);
        cv_root.setOnClickListener(this);
        fiv_likes.setOnClickListener(this);
        fiv_comments.setOnClickListener(this);
        iv_preview.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        super.updateView();
        FeedModel model = getModel();
        // Shown before the null check, so even an empty card has its bottom bar;
        // FeedHeaderViewHolder hides it again after this method returns.
        ViewController.showView(ll_bottom);

        // With no model, the header gets an empty name, a fallback avatar URL and hidden
        // description and building lines. The method returns early, so content, counters and
        // preview are not touched.
        if (model == null) {
            bfhv_item.setName("");
            bfhv_item.setUserAvatarUrl("http://fake.jpg");
            bfhv_item.setDescVisibility(View.GONE);
            bfhv_item.setLocationVisibility(View.GONE);

            return;
        }

        String location = model.getLocation();
        // The location row is hidden first and shown again only for a non-empty location, so a
        // rebind without one never leaves an earlier location on screen.
        ViewController.hideView(rl_feed_location);
        if (!TextUtils.isEmpty(location)) {
            ViewController.showView(rl_feed_location);
            tv_location.setText(location);
        }

        UserProfileModel profile = model.getOwner();

        // A missing owner gives a null name, an avatar URL for user id 0, and hidden description
        // and building lines.
        String name = profile != null ? profile.getName() : null;
        bfhv_item.setName(name);

        String avatar_url = MemberAvatarController.largeUrl(profile != null ? profile.getUser_id() : 0);
        bfhv_item.setUserAvatarUrl(avatar_url);

        String desc = profile != null ? profile.getJob_title() : null;

        if (TextUtils.isEmpty(desc)) {
            bfhv_item.setDescVisibility(View.GONE);
        } else {
            bfhv_item.setDescVisibility(View.VISIBLE);
            bfhv_item.setDesc(desc);
        }

        BuildingModel sub_desc = profile != null ? profile.getBuilding() : null;
        String subdesc_string = sub_desc == null ? null : sub_desc.getName();
        if (TextUtils.isEmpty(subdesc_string)) {
            bfhv_item.setLocationVisibility(View.GONE);
        } else {
            bfhv_item.setLocationVisibility(View.VISIBLE);
            bfhv_item.setLocation(subdesc_string);
        }

        bfhv_item.setTime(DateUtils.getDateFromISO8601String(model.getCreation_date()).getTime());

        // set menu for current user
        int currentUserId = profile != null ? profile.getUser_id() : -1;
        // The owner id is -1 when the post has no owner. The int-to-Integer comparison unboxes, so
        // values are compared, and only the owner sees the arrow that leads to the delete prompt.
        Integer currUserId = CurrentSession.getCurrentRestUserId();
        if (currentUserId == currUserId) {
            bfhv_item.displayTimeRightArrow();
        } else {
            bfhv_item.hideTimeRightArrow();
        }


        // For every viewType except 2, the message is capped at three lines; with 2, no cap is set
        // here.
        if (viewType != 2) {
            ViewController.setMaxLines(tv_content, 3);
        }

        // A missing content object and an empty message both give an empty text.
        if (model.getContent() == null || TextUtils.isEmpty(model.getContent().getMessage())) {
            tv_content.setText("");
        } else {
            tv_content.setText(model.getContent().getMessage());
        }

        fiv_comments.setValue(String.valueOf(model.getComments_count()));
        fiv_comments.setVisibility(View.VISIBLE);
        fiv_likes.setValue(String.valueOf(model.getLikes_count()));

        // A positive my_like_id marks a feed the current user has liked, so the icon offers
        // removing the like.
        if (model.getMy_like_id() > 0) {
            fiv_likes.setValueIcon(R.drawable.ic_remove_favorite);
        } else {
            fiv_likes.setValueIcon(R.drawable.ic_add_favorite);
        }

        List<AttachmentItem> attachmentItemList = model.getAttachments();

        // Only the first attachment is previewed. The container is shown first and hidden again if
        // that attachment has no type.
        if (attachmentItemList.size() > 0) {
            ViewController.setVisibility(iv_preview, View.VISIBLE);
            ViewController.showView(rl_feed_preview);

            AttachmentItem attachmentItem = attachmentItemList.get(0);

            String type = attachmentItem.getType();

            if (TextUtils.isEmpty(type)) {
                ViewController.hideView(rl_feed_preview);
                ViewController.setVisibility(iv_preview, View.GONE);
            } else if (type.contains("video")) {
                ImageController.setImageThumbnail(activity, iv_preview, attachmentItem.getPreView(), R.drawable.icon_film_fake_preview);

                ViewController.showView(iv_play_icon);
            } else {
                ViewController.hideView(iv_play_icon);

                // In detail mode the preview is loaded as a full bitmap; otherwise a thumbnail
                // with a wide placeholder is used.
                if (isDetail) {
                    ImageController.setImageBitmap(activity, iv_preview, attachmentItem.getPreView());
                } else {
                    ImageController.setImageThumbnail(activity, iv_preview, attachmentItem.getPreView(), R.drawable.ic_photo_placeholder_wide);
                }
            }

            /**
             * Set margins for tv_content.
             */
            int margins = (int) activity.getResources().getDimension(R.dimen.super_small_spacing);
            LinearLayout.LayoutParams linearLayoutParams = (android.widget.LinearLayout.LayoutParams) tv_content.getLayoutParams();
            // The left and right margins equal super_small_spacing and the top and bottom margins
            // are twice that; with 4 px this gives 4, 8, 4, 8. The no-attachment branch applies
            // the same values.
            linearLayoutParams.setMargins(margins, margins * 2, margins, margins * 2);
            tv_content.setLayoutParams(linearLayoutParams);
        } else {
            // With no attachments, both the preview container and the image are hidden.
            ViewController.hideView(rl_feed_preview);
            ViewController.setVisibility(iv_preview, View.GONE);

            /**
             * Set margins for tv_content.
             */
            int margins = (int) activity.getResources().getDimension(R.dimen.super_small_spacing);
            LinearLayout.LayoutParams linearLayoutParams = (android.widget.LinearLayout.LayoutParams) tv_content.getLayoutParams();
            linearLayoutParams.setMargins(margins, margins * 2, margins, margins * 2);
            tv_content.setLayoutParams(linearLayoutParams);
        }
    }

    private void openModelDetailView() {
        // Opens the detail activity hosting FragmentFeedDetail, with arguments built from the
        // current model.
        DetailActivityNoCollapsing.openWithFragment(activity, FragmentFeedDetail.class.getName(), FragmentFeedDetail.makeArguments(getModel(), null), true);
    }

    @Override
    public void onClick(final View v) {
        final FeedModel model;
        switch (v.getId()) {
            case R.id.cv_root:
                openModelDetailView();
                break;

            // Only the post's owner gets the delete prompt, using the same id test as the arrow in
            // updateView; taps by others or on an empty card do nothing.
            case R.id.tv_time:
                model = getModel();
                if (model != null) {
                    UserProfileModel profile = model.getOwner();
                    int ownerId = profile != null ? profile.getUser_id() : -1;

                    Integer currUserId = CurrentSession.getCurrentRestUserId();
                    if (ownerId == currUserId) { // check for current user
                        showDeletePostPopup(model.getId());
                    }
                }

                break;

            case R.id.iv_preview:
                model = getModel();
                if (model == null) {
                    return;
                }

                List<AttachmentItem> attachmentItem = model.getAttachments();
                AttachmentItem item = null;
                // CollectionUtils.validPosition guards access to the first attachment; with no
                // attachment the tap is ignored.
                if (CollectionUtils.validPosition(attachmentItem, 0)) {
                    item = attachmentItem.get(0);
                }

                if (item == null) {
                    return;
                }
                // The attachment's content data and upload file model are passed to
                // MediaController, which opens it.
                MediaController.openFileContentData(item.getContentData(), item.getUploadFileModel(), activity);
                break;

            case R.id.civ_profile_pic:
                model = getModel();
                if (model == null) {
                    return;
                }

                MemberController.openMemberProfile(activity, model.getOwner(), null);

                break;

            // Guests get a login alert and no request is sent. For other users, isLikeInitiated
            // blocks repeated taps, the flag is set only after the request is sent, and nothing in
            // this class clears it.
            case R.id.fiv_likes:
                /**
                 * For guest user it should give guest authentication alert dialog.
                 */
                if ((activity instanceof BaseActivity) && ((BaseActivity) activity).isGuestUser()) {
                    ((BaseActivity) activity).showLoginAlert(activity, null);
                    return;
                }

                model = getModel();
                if (model == null) {
                    return;
                }
                if (model.isLikeInitiated()) {
                    return;
                }

                // The same my_like_id test as in updateView chooses unlike for a liked feed and
                // like otherwise.
                if (model.getMy_like_id() > 0) {
                    FeedsRequests.unlikeFeed(activity, adapter, model.getId());
                } else {
                    FeedsRequests.likeFeed(activity, adapter, model.getId());
                }
                model.setLikeInitiated(true);

                break;

            case R.id.fiv_comments:
                // With viewType 2 the comment counter does nothing. Otherwise, when preferences
                // exist, the keyboard flag is stored before the detail screen is opened, so it is
                // already set when that screen starts.
                if (adapter.viewType != 2) {
                    if (preferences != null) {
                        preferences.showKeyboardOnStarUp(true);
                        openModelDetailView();
                    }
                }
                break;
        }
    }

    /**
     * The OK button sends the delete request for feedId together with the adapter; Cancel only
     * closes the dialog.
     */
    private void showDeletePostPopup(final int feedId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.SandboxDialogBox);
        builder.setTitle(R.string.action_delete);
        builder.setMessage(R.string.message_delete_post);

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing but close the dialog
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                FeedsRequests.deleteFeed(activity, adapter, feedId);
                dialog.dismiss();
            }
        });

        //create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
