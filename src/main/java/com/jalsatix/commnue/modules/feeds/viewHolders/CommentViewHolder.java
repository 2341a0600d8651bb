/*
 * Shows one comment in a feed row and handles taps on it. updateView fills in the author's name,
 * avatar, formatted time and message, and adds a reply label in front of the message when the
 * current user's own reply names someone. A long press by the comment's owner opens a confirmation
 * dialog, and its OK button sends the delete request with the feed and comment ids. A plain tap on
 * the row passes the comment to the CommentsInterface so another user can answer it, and a tap on
 * the avatar opens the author's profile. Ownership is always decided by comparing the owner's user
 * id with CurrentSession's REST user id.
 */
package com.jalsatix.commnue.modules.feeds.viewHolders;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.FeedCommentModel;
import com.caltevan.models.FeedModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.caltevan.utils.StringUtil;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.CommentsInterface;
import com.jalsatix.commnue.controllers.MemberController;
import com.jalsatix.commnue.modules.feeds.adapters.UniversalFeedAdapter;
import com.jalsatix.commnue.network.serverRequests.FeedsRequests;
import com.jalsatix.commnue.ui.viewHolders.BaseViewHolder;
import com.jalsatix.commnue.utils.DateUtils;

import java.util.Locale;

@SuppressWarnings({"unused"})
public class CommentViewHolder extends BaseViewHolder<FeedCommentModel> implements View.OnLongClickListener, View.OnClickListener {
	private ImageView civ_profile_pic;
	private TextView tv_author_name, tv_content, tv_time;
	private RelativeLayout rl_comments;
	// Passed to FeedsRequests.deleteComment when the owner confirms a delete.
	private UniversalFeedAdapter adapter;
	private View v_comments_vertical_line;
	// May be null; in that case a tap on the row does nothing.
	private CommentsInterface commentsInterface;

	public CommentViewHolder(View itemView, Activity activity, UniversalFeedAdapter adapter, CommentsInterface commentsInterface) {
		super(itemView, activity);
		this.adapter = adapter;
		this.commentsInterface = commentsInterface;
	}

	@Override
	protected void findViews(View view) {
		super.findViews(view);

		rl_comments = (RelativeLayout) view.findViewById(R.id.rl_comments);
		civ_profile_pic = (ImageView) view.findViewById(R.id.civ_profile_pic);
		tv_author_name = (TextView) view.findViewById(R.id.tv_author_name);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		v_comments_vertical_line = view.findViewById(R.id.v_comments_vertical_line);
	}

	// Hides the vertical line for this row only; nothing in this class shows it again, so the
	// caller decides which rows keep it.
	public void hideVerticalDivider() {
		ViewController.hideView(v_comments_vertical_line);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		rl_comments.setOnLongClickListener(this);
		rl_comments.setOnClickListener(this);
		civ_profile_pic.setOnClickListener(this);
	}

	@Override
	public void updateView() {
		super.updateView();
		FeedModel model = getModel();
		// With no model, all three texts are cleared and the avatar falls back to the default
		// guest drawable, so no earlier comment stays on screen.
		if (model == null) {
			tv_time.setText("");
			tv_author_name.setText("");
			tv_content.setText("");
			ImageController.setImageThumbnail(activity, civ_profile_pic, "http://fake-url.com", R.drawable.ic_default_guest_user);
			return;
		}

		UserProfileModel profile = model.getOwner();

		String name = profile.getName();
		ViewController.setText(tv_author_name, name);
		ImageController.setImageThumbnail(activity, civ_profile_pic,
				MemberAvatarController.largeUrl(profile.getUser_id()),
				R.drawable.ic_default_avatar);

		// The creation date is parsed from its ISO 8601 string into a Date, and its milliseconds
		// are passed to StringUtil.formatDate.
		tv_time.setText(StringUtil.formatDate(DateUtils.getDateFromISO8601String(model.getCreation_date()).getTime()));


		// check current user
		String reply_to = null;
		int currUserId = CurrentSession.getCurrentRestUserId();
		// The reply label is built only for a reply written by the current user that names a
		// non-empty reply target; for any other comment reply_to stays null and only the message
		// is shown.
		if (getModel().isReply() && getModel().getOwner().getUser_id() == currUserId) {
			String replier = getModel().getReply_to();
			if (TextUtils.isEmpty(replier)) {
				reply_to = null;
			} else {
				reply_to = String.format(activity.getString(R.string.str_reply_to), replier);

			}
		}

		if (!TextUtils.isEmpty(reply_to)) {
			// The label is the str_reply_to resource formatted with the replier; with message "ok"
			// the text becomes "<label>: ok".
			tv_content.setText(String.format(Locale.ENGLISH, "%s: %s", reply_to, model.getContent().getMessage()));
		} else {
			tv_content.setText(model.getContent().getMessage());
		}
	}

	private void showDeleteDialog(final int feed_id, final int comment_id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.SandboxDialogBox);
		builder.setTitle(R.string.action_delete);
		builder.setMessage(R.string.message_delete_post);
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				FeedsRequests.deleteComment(activity, adapter, feed_id, comment_id);
				dialog.dismiss();
			}
		});
		builder.show();
	}

	@Override
	public boolean onLongClick(View v) {
		FeedCommentModel model = getModel();

		int currUserId = CurrentSession.getCurrentRestUserId();
		// Only the comment's owner gets the delete dialog; the method returns false, so the long
		// press is reported as not consumed.
		if (model.getOwner().getUser_id() == currUserId) {
			showDeleteDialog(model.getFeed_id(), model.getId());
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_comments:
				if (commentsInterface != null) {
					FeedCommentModel model = getModel();

					int currUserId = CurrentSession.getCurrentRestUserId();
					// When the owner taps their own comment, the tap stops here and no add-comment
					// callback is sent.
					if (model.getOwner().getUser_id() == currUserId) {
						return;
					}

					commentsInterface.onAddComment(model);
				}
				break;

			case R.id.civ_profile_pic:
				MemberController.openMemberProfile(activity, getModel().getOwner(), null);
				break;
		}
	}
}
