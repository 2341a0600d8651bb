// Stand-in for eu.davidea:flexible-adapter 5.0.0-b8 (FlexibleAdapter). No registry serves a build for support
// library 25 (Maven Central only has the AndroidX 5.1.0), so this adapts a list of items to a RecyclerView itself.
package eu.davidea.flexibleadapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter over a list of IFlexible items. The view type of an item is its layout resource; the
 * first item seen with a layout creates the holders of that type, and every item binds itself.
 */
public class FlexibleAdapter<T extends IFlexible> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "FlexibleAdapter";
    private static final long LOADING_RESET_DELAY = 200L;

    protected List<T> mItems;
    private final Map<Integer, T> mTypeInstances = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RecyclerView mRecyclerView;

    public OnItemClickListener mItemClickListener;
    public OnItemLongClickListener mItemLongClickListener;
    protected OnUpdateListener mUpdateListener;

    private EndlessScrollListener mEndlessScrollListener;
    private T mProgressItem;
    private boolean mLoading;

    private boolean mLongPressDragEnabled;
    private ItemTouchHelper mItemTouchHelper;

    public FlexibleAdapter(List<T> items) {
        this(items, null);
    }

    /**
     * The list is kept as given, not copied. The listeners object is attached for each listener
     * interface it implements.
     */
    public FlexibleAdapter(List<T> items, Object listeners) {
        mItems = items == null ? new ArrayList<T>() : items;
        if (listeners instanceof OnItemClickListener) {
            mItemClickListener = (OnItemClickListener) listeners;
        }
        if (listeners instanceof OnItemLongClickListener) {
            mItemLongClickListener = (OnItemLongClickListener) listeners;
        }
        if (listeners instanceof OnUpdateListener) {
            mUpdateListener = (OnUpdateListener) listeners;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        if (mLongPressDragEnabled) {
            attachItemTouchHelper();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    /**
     * Replaces the items with a copy of the given list (null means empty).
     */
    public void updateDataSet(List<T> items) {
        mItems = items == null ? new ArrayList<T>() : new ArrayList<>(items);
        notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * The item at position, or null when the position is out of range.
     */
    public final T getItem(int position) {
        if (position < 0 || position >= mItems.size()) {
            return null;
        }
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Counts the items whose layout is one of the given view types.
     */
    public int getItemCountOfTypes(Integer... viewTypes) {
        List<Integer> types = Arrays.asList(viewTypes);
        int count = 0;
        for (T item : mItems) {
            if (types.contains(item.getLayoutRes())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Position of the first item equal to the given one, -1 when there is none.
     */
    public int getGlobalPositionOf(IFlexible item) {
        return item == null ? -1 : mItems.indexOf(item);
    }

    /**
     * Inserts the item at position; a position past the end appends it.
     */
    public boolean addItem(int position, T item) {
        if (item == null || position < 0) {
            Log.e(TAG, "addItem: no item or negative position " + position);
            return false;
        }
        if (position > mItems.size()) {
            position = mItems.size();
        }
        mItems.add(position, item);
        notifyItemInserted(position);
        updateEmptyView();
        return true;
    }

    public void removeItem(int position) {
        if (position < 0 || position >= mItems.size()) {
            Log.e(TAG, "removeItem: position " + position + " out of range");
            return;
        }
        mItems.remove(position);
        notifyItemRemoved(position);
        updateEmptyView();
    }

    /**
     * Adds the header on top of the list and returns its position.
     */
    @SuppressWarnings("unchecked")
    public int addSection(IHeader header) {
        addItem(0, (T) header);
        return 0;
    }

    /**
     * Items here are never ISectionable, so there are no orphan headers to remove.
     */
    public FlexibleAdapter<T> setRemoveOrphanHeaders(boolean removeOrphanHeaders) {
        return this;
    }

    /**
     * Headers are items of the list already; no ISectionable item has a header to add.
     */
    public FlexibleAdapter<T> setDisplayHeadersAtStartUp(boolean displayHeaders) {
        return this;
    }

    /**
     * Headers stay in the list and are not pinned on top of it.
     */
    public FlexibleAdapter<T> enableStickyHeaders() {
        return this;
    }

    /**
     * With drag enabled a long press on a row lets the user move it; the items are reordered.
     */
    public final FlexibleAdapter<T> setLongPressDragEnabled(boolean enabled) {
        mLongPressDragEnabled = enabled;
        if (enabled && mRecyclerView != null) {
            attachItemTouchHelper();
        }
        return this;
    }

    public boolean isLongPressDragEnabled() {
        return mLongPressDragEnabled;
    }

    private void attachItemTouchHelper() {
        if (mItemTouchHelper != null) {
            return;
        }
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean isLongPressDragEnabled() {
                return mLongPressDragEnabled;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                int fromPosition = from.getAdapterPosition();
                int toPosition = to.getAdapterPosition();
                if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION) {
                    return false;
                }
                Collections.swap(mItems, fromPosition, toPosition);
                notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * When the last item is bound, the progress item is appended and the listener asked for more.
     * The progress item is disabled, so taps on it do nothing.
     */
    public FlexibleAdapter<T> setEndlessScrollListener(EndlessScrollListener endlessScrollListener, T progressItem) {
        mEndlessScrollListener = endlessScrollListener;
        mProgressItem = progressItem;
        if (progressItem != null) {
            progressItem.setEnabled(false);
        }
        return this;
    }

    /**
     * Ends a load-more: removes the progress item and appends the new items, if any. Another
     * load-more can start 200 ms later.
     */
    public void onLoadMoreComplete(List<T> newItems) {
        int progressPosition = mProgressItem == null ? -1 : mItems.indexOf(mProgressItem);
        if (progressPosition >= 0) {
            mItems.remove(progressPosition);
            notifyItemRemoved(progressPosition);
        }
        if (newItems != null && !newItems.isEmpty()) {
            int start = mItems.size();
            mItems.addAll(newItems);
            notifyItemRangeInserted(start, newItems.size());
        }
        updateEmptyView();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
            }
        }, LOADING_RESET_DELAY);
    }

    private void onLoadMore(int position) {
        if (mEndlessScrollListener == null || mProgressItem == null || mLoading
                || position < mItems.size() - 1 || mItems.contains(mProgressItem)) {
            return;
        }
        mLoading = true;
        // Binding runs inside a layout pass, where the list may not change.
        Runnable addProgress = new Runnable() {
            @Override
            public void run() {
                if (!mItems.contains(mProgressItem)) {
                    mItems.add(mProgressItem);
                    notifyItemInserted(mItems.size() - 1);
                }
                mEndlessScrollListener.onLoadMore();
            }
        };
        if (mRecyclerView != null) {
            mRecyclerView.post(addProgress);
        } else {
            mHandler.post(addProgress);
        }
    }

    @Override
    public int getItemViewType(int position) {
        T item = mItems.get(position);
        int viewType = item.getLayoutRes();
        if (!mTypeInstances.containsKey(viewType)) {
            mTypeInstances.put(viewType, item);
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        T item = mTypeInstances.get(viewType);
        if (item == null) {
            throw new IllegalStateException("No item with layout " + viewType + " to create its view holder");
        }
        return item.createViewHolder(this, LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        T item = mItems.get(position);
        holder.itemView.setEnabled(item.isEnabled());
        item.bindViewHolder(this, holder, position, Collections.unmodifiableList(payloads));
        onLoadMore(position);
    }

    private void updateEmptyView() {
        if (mUpdateListener != null) {
            mUpdateListener.onUpdateEmptyView(mItems.size());
        }
    }

    public interface EndlessScrollListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        boolean onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public interface OnUpdateListener {
        void onUpdateEmptyView(int size);
    }
}
