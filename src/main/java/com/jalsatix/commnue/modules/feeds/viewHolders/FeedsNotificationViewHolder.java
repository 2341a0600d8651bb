/*
 * Shows one feed notification in a list. On each bind, updateView fills in the author, date,
 * banner and text from the notification model, and sends a feed request for the notification's
 * feed id. The answer comes back through the NetworkResponseInterface callbacks: the JSON-object
 * onSuccess parses the feed into feedModel and previews its first attachment. feedLoading is set
 * on bind and cleared by a matching success, by any error and by the no-network callback. It gates
 * onClick, which opens the feed detail with feedModel and, for non-like notifications, with the
 * notification itself.
 */
package com.jalsatix.commnue.modules.feeds.viewHolders;

import android.app.Activity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.AttachmentItem;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.FeedModel;
import com.caltevan.models.FeedNotificationModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.network.parsers.FeedParser;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.controllers.ViewsController;
import com.jalsatix.commnue.modules.feeds.adapters.FeedsNotificationAdapter;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentFeedDetail;
import com.jalsatix.commnue.modules.members.views.BasicMemberView;
import com.jalsatix.commnue.network.serverRequests.FeedsRequests;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.viewHolders.BaseViewHolder;
import com.jalsatix.commnue.utils.DateUtils;
import com.jalsatix.commnue.utils.VolleyUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FeedsNotificationViewHolder extends BaseViewHolder<FeedNotificationModel> implements
    View.OnClickListener,
    NetworkResponseInterface
{
  /**
   * Action value that marks a like notification. updateView compares it with getAction() to choose
   * the icon banner, and onClick uses it to leave the notification out of the detail arguments.
   */
  private static final String LIKE = "like";
  private View ll_root;
  private AppCompatTextView tv_notification_banner;
  private BasicMemberView bmv_author;
  private ImageView iv_feed_avatar;
  private AppCompatTextView tv_feed_title;
  private AppCompatTextView tv_feed_desc;
  private ImageView iv_play_icon;

  private View rl_preview;

  /**
   * Feed fetched for the bound notification. It is reset to null on each bind and set only when a
   * matching get_feed response is parsed.
   */
  private FeedModel feedModel;
  /**
   * True from a bind's feed request until its answer. A tap meanwhile is ignored; after a failed
   * request feedModel stays null and the detail shows the post as deleted.
   */
  private boolean feedLoading;
  /**
   * Owning adapter; used here only to reach the preferences that hold the current user's profile.
   */
  private FeedsNotificationAdapter adapter;

  public FeedsNotificationViewHolder(final View root, final Activity activity, final FeedsNotificationAdapter adapter) {
    super(root, activity);
    this.adapter = adapter;
  }

  @Override
  protected void findViews(View v) {
    super.findViews(v);
    ll_root = v.findViewById(R.id.ll_root);
    tv_notification_banner = (AppCompatTextView) v.findViewById(R.id.tv_notification_banner);
    iv_feed_avatar = (ImageView) v.findViewById(R.id.iv_feed_avatar);
    tv_feed_title = (AppCompatTextView) v.findViewById(R.id.tv_feed_title);
    tv_feed_desc = (AppCompatTextView) v.findViewById(R.id.tv_feed_desc);
    iv_play_icon = (ImageView) v.findViewById(R.id.iv_play_icon);
    bmv_author = (BasicMemberView) v.findViewById(R.id.bmv_author);
    rl_preview = v.findViewById(R.id.rl_preview);
  }

  @Override
  public void updateView() {
    super.updateView();
    FeedNotificationModel model = getModel();
    if (model != null) {
      // This request is sent on every bind. feedModel is cleared here and assigned only in
      // onSuccess, so clicks before the response arrives are ignored.
      feedModel = null;
      feedLoading = true;
      // The holder itself is the callback, so the answer arrives in the onSuccess or onError
      // methods below. onSuccess accepts a response only when its id equals the bound model's feed
      // id.
      FeedsRequests.getFeed(activity, this, model.getFeedId());
      bmv_author.setUserAvatarUrl(MemberAvatarController.largeUrl(model.getAuthorId()));
      bmv_author.setName(model.getAuthorName());
      // The title shows the current session user's name, looked up by their rest user id; if no
      // profile is stored, the title is cleared.
      UserProfileModel me = adapter.getPreferences().getProfileById(activity, String.valueOf(CurrentSession.getCurrentRestUserId()));
      tv_feed_title.setText(me == null ? null : me.getName());
      tv_feed_desc.setText(model.getFeedContent());
      String time = model.getTime();
      // The time string is turned into a long by Long.decode before becoming a Date; a non-numeric
      // string throws NumberFormatException here.
      Date date = DateUtils.parse(Long.decode(time));
      // Today's notifications show only hour and minute; older ones also show month and day. For
      // example, 3 March at 14:05 has getMonth() 2, so the format receives 3, 3, 14, 5.
      if (DateUtils.isToday(time)) {
        bmv_author.setDesc(activity.getString(R.string.today_date_time, date.getHours(), date.getMinutes()));
      } else {
        // Date months are zero-based; getDate() is the day of the month
        bmv_author.setDesc(activity.getString(R.string.mont_date_time, date.getMonth() + 1, date.getDate(), date.getHours(), date.getMinutes()));
      }
      // Like notifications show only the liked icon with empty text. Any other action shows the
      // comment text and clears the icon, since a recycled holder may still carry the other state.
      if (model.getAction().equals(LIKE)) {
        tv_notification_banner.setText("");
        tv_notification_banner.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_liked, 0, 0, 0);
      } else {
        tv_notification_banner.setText(model.getComment());
        tv_notification_banner.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      }

      // The preview stays hidden until the feed response decides whether there is an attachment to
      // show.
      ViewController.hideView(rl_preview);
    }
  }

  @Override
  protected void setListeners() {
    super.setListeners();
    // Only the root row gets this listener, so onClick has to handle just R.id.ll_root.
    ViewController.setListener(ll_root, this);
  }

  @Override
  public void onClick(View v) {
    // The enter and exit trace calls bracket the handler; the exit call runs after the switch for
    // every view id.
    NBSEventTraceEngine.onClickEventEnter(v, this);
    switch (v.getId()) {
      case R.id.ll_root: {
        FeedNotificationModel model = getModel();
        // Needs a bound model and no pending feed request.
        if (model != null && !feedLoading) {
          FeedNotificationModel feedNotification = null;
          // For a like, the detail receives a null notification, so only comment notifications are
          // passed on.
          if (!model.getAction().equals(LIKE)) {
            feedNotification = model;
          }
          DetailActivityNoCollapsing.openWithFragment(
              activity,
              FragmentFeedDetail.class.getName(),
              FragmentFeedDetail.makeArguments(feedModel, feedNotification),
              true);
        }
        break;
      }
    }
    NBSEventTraceEngine.onClickEventExit();
  }

  @Override
  public void onSuccess(String tag, Object id, JSONArray response) {
  }

  @Override
  public void onSuccess(String tag, Object id, JSONObject response) {
    // Responses with any other tag, or for the feed of an earlier bind, are ignored.
    if ("get_feed".equals(tag) && getModel() != null && id != null && id.equals(getModel().getFeedId())) {
      // The flag is cleared only for the matching feed, so a response left over from an earlier
      // bind does not release the tap gate for the current one.
      feedLoading = false;
      feedModel = FeedParser.parseFeed(activity, response);
      // Only the first attachment is previewed; with three attachments, the second and third are
      // not shown.
      List<AttachmentItem> attachmentItemList = feedModel.getAttachments();
      if (attachmentItemList.size() > 0) {
        ViewController.showView(rl_preview);
        ViewController.setVisibility(iv_feed_avatar, View.VISIBLE);
        ViewController.showView(iv_feed_avatar);

        AttachmentItem attachModel = attachmentItemList.get(0);

        // Any type containing "video", such as "video/mp4", uses the base64 preview data with a
        // film placeholder and shows the play icon. Other types load the image from the attachment
        // URL and hide the play icon.
        if (attachModel.getType().contains("video")) {
          ViewsController.populateImageViewFromBase64Data(
              iv_feed_avatar,
              attachModel.getPreView(),
              R.drawable.icon_film_fake_preview);
          ViewController.showView(iv_play_icon);
        } else {
          ViewController.hideView(iv_play_icon);
          ImageController.setImageBitmap(activity, iv_feed_avatar, attachModel.getUrl());
        }
      } else {
        // With no attachments, the preview area, already hidden on bind, stays hidden.
        ViewController.hideView(rl_preview);
      }
    }
  }

  @Override
  public void onSuccess(String tag, Object id, String response) {

  }

  @Override
  public void onError(String tag, Object id, int statusCode, VolleyError error) {
    // Ends the loading state whatever the tag or id; the error then goes to VolleyUtils together
    // with the activity's content view.
    feedLoading = false;
    VolleyUtils.showVolleyErrorLogAndSnack(activity, activity.findViewById(android.R.id.content), error);
  }

  @Override
  public void onNetworkUnAvailable(String tag, Object id, boolean isServer) {
    // Without network, loading also ends with feedModel left as it is, and no message is shown
    // here.
    feedLoading = false;
  }
}
