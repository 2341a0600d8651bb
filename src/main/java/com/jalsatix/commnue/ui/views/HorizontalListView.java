/*
 * Lays out every adapter item as a child in one left-to-right row and lets the user drag the row
 * sideways by scrolling the view's content. Both setAdapter and the data-set observer rebuild all
 * children through fillFromAdapter. onMeasure sums the child widths and takes the tallest child.
 * onLayout places the children end to end and derives maxScrollX, which clampScroll uses to keep
 * each scroll inside the row. Once a horizontal move passes the touch slop, the gesture is taken
 * from the children and scrolls by each move's delta.
 */
package com.jalsatix.commnue.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out in one row that the user drags sideways. Every item of the adapter is a child;
 * the lists shown here are short.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Furthest scroll offset, recomputed on each layout; it is zero when the row fits inside the
     * view.
     */
    private int maxScrollX;
    /**
     * Finger x of the previous event, shared by intercept and touch handling so that a drag
     * continues from where interception began.
     */
    private float lastX;
    private boolean dragging;
    private final int touchSlop;

    /**
     * Any change or invalidation drops all children and builds them again from the adapter.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillFromAdapter();
        }

        @Override
        public void onInvalidated() {
            fillFromAdapter();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter so that its changes no longer rebuild this view.
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        this.adapter = adapter;
        if (adapter != null)
            adapter.registerDataSetObserver(dataSetObserver);
        fillFromAdapter();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls so that the item at the position is the first one seen.
     */
    @Override
    public void setSelection(int position) {
        // Child index equals adapter position because items are added one per position, in order;
        // an out-of-range position gives null and nothing scrolls.
        View child = getChildAt(position);
        if (child != null)
            scrollTo(clampScroll(child.getLeft() - getPaddingLeft()), 0);
    }

    private void fillFromAdapter() {
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // No convertView is passed, so each rebuild creates new item views.
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null)
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Layout requests are held back while adding; the single requestLayout after the
                // loop covers them all.
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int rowWidth = getPaddingLeft() + getPaddingRight();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // A child with a fixed width gets that width; any other child is measured unbounded,
            // so the row may be wider than the view.
            int childWidthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding, params.height);
            child.measure(childWidthSpec, childHeightSpec);
            rowWidth += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // resolveSize keeps the size within the parent's limits; width beyond the view stays
        // reachable by scrolling.
        setMeasuredDimension(resolveSize(rowWidth, widthMeasureSpec), resolveSize(rowHeight + verticalPadding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // Example: children end at 580 with right padding 20 in a 400-wide view, so maxScrollX =
        // 600 - 400 = 200.
        maxScrollX = Math.max(0, left + getPaddingRight() - (r - l));
        // Re-clamps the current scroll because the row may have shrunk.
        scrollTo(clampScroll(getScrollX()), 0);
    }

    private int clampScroll(int x) {
        return Math.max(0, Math.min(x, maxScrollX));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once set, dragging stays true until up or cancel, and returning true sends the
                // rest of the gesture to onTouchEvent.
                if (Math.abs(event.getX() - lastX) > touchSlop)
                    dragging = true;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Claiming the down event lets this view receive the moves that follow when no
                // child handles them.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises scrollX, so the content follows it: lastX 300 and x
                // 280 scroll by 20.
                scrollTo(clampScroll(getScrollX() + (int) (lastX - event.getX())), 0);
                lastX = event.getX();
                // Stops ancestors such as a vertical scroller from taking over the gesture
                // mid-drag.
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
