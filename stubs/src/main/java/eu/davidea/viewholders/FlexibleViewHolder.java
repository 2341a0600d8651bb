// Stand-in for eu.davidea:flexible-adapter 5.0.0-b8 (viewholders.FlexibleViewHolder), which no registry serves for
// support library 25.
package eu.davidea.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

/**
 * Holder that passes taps and long presses on its row to the adapter's listeners. Subclasses that
 * override onClick call super.onClick so the adapter still hears the tap.
 */
public abstract class FlexibleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    protected final FlexibleAdapter mAdapter;

    public FlexibleViewHolder(View view, FlexibleAdapter adapter) {
        this(view, adapter, false);
    }

    /**
     * Sticky headers are not pinned by this adapter, so a sticky-header holder is laid out like any
     * other row.
     */
    public FlexibleViewHolder(View view, FlexibleAdapter adapter, boolean stickyHeader) {
        super(view);
        mAdapter = adapter;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    private int getFlexiblePosition() {
        int position = getAdapterPosition();
        return position != RecyclerView.NO_POSITION ? position : getLayoutPosition();
    }

    /**
     * Reports the tap to the adapter's click listener when the row's item is enabled.
     */
    @Override
    public void onClick(View view) {
        int position = getFlexiblePosition();
        IFlexible item = mAdapter.getItem(position);
        if (item != null && item.isEnabled() && mAdapter.mItemClickListener != null) {
            mAdapter.mItemClickListener.onItemClick(position);
        }
    }

    /**
     * Reports the long press to the adapter's listener, unless a long press drags the row. Returns
     * false when nobody took it.
     */
    @Override
    public boolean onLongClick(View view) {
        if (mAdapter.mItemLongClickListener != null && !mAdapter.isLongPressDragEnabled()) {
            mAdapter.mItemLongClickListener.onItemLongClick(getFlexiblePosition());
            return true;
        }
        return false;
    }
}
