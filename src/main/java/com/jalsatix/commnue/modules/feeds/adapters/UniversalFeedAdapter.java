/*
 * Adapts a mixed list of feed, comment and like models to a RecyclerView. It picks a view holder
 * for each item by the item's runtime class and binds the model into it. The same object is also
 * the network callback for like, unlike, comment-delete and feed-delete requests. Each success
 * handler finds the affected model in the shared items list by the Integer id passed as the
 * request object, then changes or removes it and calls notifyDataSetChanged so the visible rows
 * rebind. Each holder is built with a reference to this adapter.
 */
package com.jalsatix.commnue.modules.feeds.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.caltevan.models.FeedCommentModel;
import com.caltevan.models.FeedLikeModel;
import com.caltevan.models.FeedModel;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.CommentsInterface;
import com.jalsatix.commnue.callbacks.KeyboardInterface;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.modules.feeds.viewHolders.CommentViewHolder;
import com.jalsatix.commnue.modules.feeds.viewHolders.FeedHeaderViewHolder;
import com.jalsatix.commnue.modules.feeds.viewHolders.FeedLikeViewHolder;
import com.jalsatix.commnue.modules.feeds.viewHolders.FeedViewHolder;
import com.jalsatix.commnue.ui.activities.BaseActivity;
import com.jalsatix.commnue.ui.viewHolders.BaseViewHolder;
import com.jalsatix.commnue.utils.VolleyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UniversalFeedAdapter extends RecyclerView.Adapter<BaseViewHolder> implements
        NetworkResponseInterface {
    /**
     * View type codes are 1 to 3, so none of them equals the RecyclerView default of 0, which
     * getItemViewType returns for unrecognised items.
     */
    public static final int FEED_COMMENT_VIEW = 1;
    public static final int FEED_ITEM_VIEW = 2;
    public static final int FEED_LIKE_VIEW = 3;
    protected BaseActivity baseActivity;
    protected LayoutInflater inflater;
    /**
     * Holds items of several model classes, which the network handlers edit and shrink in place.
     * Null is tolerated and reads as an empty list.
     */
    private final List<? extends Serializable> items;
    private KeyboardInterface keyboardInterface;
    /**
     * Stays null when the two-argument constructor is used; it is passed unchanged to every
     * CommentViewHolder.
     */
    private CommentsInterface commentsInterface;

    /**
     * Overwritten on every onCreateViewHolder call, so it holds the type of the most recently
     * created holder, not the type of any given position.
     */
    public int viewType;

    public UniversalFeedAdapter(BaseActivity baseActivity, List<? extends FeedModel> items) {
        this.baseActivity = baseActivity;
        inflater = LayoutInflater.from(this.baseActivity);
        this.items = items;
    }


    public UniversalFeedAdapter(BaseActivity baseActivity, List<? extends FeedModel> items,CommentsInterface commentsInterface) {
        this.baseActivity = baseActivity;
        inflater = LayoutInflater.from(this.baseActivity);
        this.items = items;
        this.commentsInterface = commentsInterface;
    }

    public KeyboardInterface getKeyboardInterface() {
        return keyboardInterface;
    }

    public void setKeyboardInterface(KeyboardInterface keyboardInterface) {
        this.keyboardInterface = keyboardInterface;
    }

    /**
     * The checks run in order and the first match wins. For example, an item that is not a comment
     * or like model but is a FeedModel gets 2. An item matching none of them, including the null
     * that getItem returns past the end, gets the superclass default 0, which onCreateViewHolder
     * turns into a FeedViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        final Serializable object = getItem(position);
        return object instanceof FeedCommentModel ? FEED_COMMENT_VIEW :
                object instanceof FeedLikeModel ? FEED_LIKE_VIEW
                        : object instanceof FeedModel ? FEED_ITEM_VIEW :
                        super.getItemViewType(position);
    }

    /**
     * Types 1, 2 and 3 map to comment, feed header and like holders. Any other value falls through
     * to a plain FeedViewHolder, which uses the same item_feed layout as the header holder.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.viewType = viewType;
        return FEED_COMMENT_VIEW == viewType ? new CommentViewHolder(inflater.inflate(R.layout
                .item_feed_comment, parent, false), baseActivity, this,commentsInterface)
                : FEED_ITEM_VIEW == viewType ? new FeedHeaderViewHolder(inflater.inflate(R.layout
                .item_feed, parent, false), baseActivity, this) : FEED_LIKE_VIEW == viewType ? new
                FeedLikeViewHolder(inflater.inflate(R.layout.item_feed_like, parent, false),
                baseActivity, this)
                : new FeedViewHolder(inflater.inflate(R.layout.item_feed, parent, false),
                baseActivity, this);
    }

    /**
     * The model must be set before updateView, which renders from it. The keyboard interface is
     * handed to FeedViewHolder rows on every bind, so a later setKeyboardInterface reaches
     * recycled rows the next time they are bound.
     */
    @Override public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setModel(getItem(position));
        holder.updateView();
        if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).hideVerticalDivider();
        }
        if (holder instanceof FeedViewHolder) {
            ((FeedViewHolder) holder).setKeyboardInterface(keyboardInterface);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns null for a position at or past the end of the list instead of throwing.
     */
    protected Serializable getItem(int position) {
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override public void onSuccess(String tag, Object object, JSONArray response) {

    }

    /**
     * Synchronized with the string-response handler so that two responses never edit the items
     * list at the same time.
     */
    @Override
    public synchronized void onSuccess(String tag, Object object, JSONObject response) {
        if ("like_feed".equals(tag)) {
            if (object instanceof Integer) {
                Integer feed_id = (Integer) object;
                FeedModel feedModel;
                // The loop stops at the first FeedLikeModel it meets, whatever its id, so items
                // after that one are never examined.
                for (Serializable item : items) {
                    if (item instanceof FeedModel) {
                        if (item instanceof FeedLikeModel) {
                            FeedLikeModel likedPeople = (FeedLikeModel) item;
                            // A value of 0 or below means the current user has no recorded like. A
                            // repeated success therefore does not add the user id a second time.
                            if (likedPeople.getNew_my_like_id() <= 0) {
                                likedPeople
                                        .getNew_like_ids()
                                        .add(BstXMPPPreferences.getInstance(baseActivity)
                                                .getRestUserId());
                                likedPeople
                                        .setNew_my_like_id(JsonUtils.getInt(response, "id"));
                                likedPeople.setLikeInitiated(false);
                                notifyDataSetChanged();
                            }
                            break;
                        }
                        feedModel = (FeedModel) item;
                        if (feed_id.equals(feedModel.getId())) {
                            // The guard keeps the count from being bumped twice. For example, a
                            // count of 4 with my_like_id -1 becomes 5 with the server's new like
                            // id. A second response then sees an id above 0 and is ignored.
                            // Matching plain feeds do not break the loop, so every item with this
                            // id is updated.
                            if (feedModel.getMy_like_id() <= 0) {
                                feedModel.setLikes_count(feedModel.getLikes_count() + 1);
                                feedModel.setMy_like_id(JsonUtils.getInt(response, "id"));
                                feedModel.setLikeInitiated(false);
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        } else if ("unlike_feed".equals(tag)) {
            if (object instanceof Integer) {
                Integer feed_id = (Integer) object;
                FeedModel feedModel;
                for (Serializable item : items) {
                    if (item instanceof FeedModel) {
                        if (item instanceof FeedLikeModel) {
                            FeedLikeModel likedPeople = (FeedLikeModel) item;
                            if (likedPeople.getNew_my_like_id() >= 0) {
                                ArrayList<Integer> likeIds = likedPeople
                                        .getNew_like_ids();
                                Integer id = BstXMPPPreferences
                                        .getInstance(baseActivity).getRestUserId();
                                // Removes only the first occurrence of the user's id, using the
                                // index form of remove, then stops.
                                for (int i = 0; i < likeIds.size(); i++) {
                                    if (likeIds.get(i).equals(id)) {
                                        likeIds.remove(i);
                                        break;
                                    }
                                }
                                likedPeople.setNew_my_like_id(-1);
                                likedPeople.setLikeInitiated(false);
                                notifyDataSetChanged();
                            }
                            break;
                        }
                        feedModel = (FeedModel) item;
                        if (feed_id.equals(feedModel.getId())) {
                            // Reverses a like. For example, a count of 5 becomes 4 and my_like_id
                            // becomes -1. A repeated unlike then fails the check and the count
                            // stays the same.
                            if (feedModel.getMy_like_id() >= 0) {
                                feedModel.setLikes_count(feedModel.getLikes_count() - 1);
                                feedModel.setMy_like_id(-1);
                                feedModel.setLikeInitiated(false);
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        } else if ("delete_comment".equals(tag)) {
            if (object instanceof Integer) {
                Integer feed_id = (Integer) object;
                FeedCommentModel feedModelToBeDeleted = null;
                for (Serializable item : items) {
                    if (item instanceof FeedCommentModel) {
                        FeedCommentModel feedModel = (FeedCommentModel) item;
                        if (feed_id.equals(feedModel.getId())) {
                            feedModelToBeDeleted = feedModel;
                            break;
                        }
                    }
                }
                // Removal happens after the loop ends, because removing inside the for-each would
                // throw ConcurrentModificationException.
                if (feedModelToBeDeleted != null) {
                    items.remove(feedModelToBeDeleted);
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public synchronized void onSuccess(String tag, Object object, String response) {
        if ("delete_feed".equals(tag)) {
            if (object instanceof Integer) {
                Integer feed_id = (Integer) object;
                // The database update runs before the in-memory removal, and it runs even if no
                // matching item is in this list.
                baseActivity.updateFeedDBonDeleteFeed(feed_id);
                FeedModel feedModelToBeDeleted = null;
                for (Serializable item : items) {
                    if (item instanceof FeedModel) {
                        FeedModel feedModel = (FeedModel) item;
                        if (feed_id.equals(feedModel.getId())) {
                            feedModelToBeDeleted = feedModel;
                            break;
                        }
                    }
                }
                if (feedModelToBeDeleted != null) {
                    items.remove(feedModelToBeDeleted);
                    notifyDataSetChanged();
                }
                // Runs whether or not a matching item was found.
                deleteFeedSuccessAction();
            }
        }
    }

    /**
     * Protected hook called after a feed is deleted. By default it goes back from the current
     * screen, and subclasses can override it.
     */
    protected void deleteFeedSuccessAction(){
        baseActivity.onBackPressed();
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean showMessage) {

    }

    @Override
    public void onError(String tag, Object object, int statusCode, VolleyError volleyError) {
        // Every failed request, whatever its tag, is logged and reported in a snackbar on the
        // activity's main layout.
        VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, baseActivity.getMain_layout(),
                volleyError);
    }
}
