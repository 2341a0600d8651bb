/*
 * Shows one child per adapter item and wraps the children into rows. Setting the adapter or any
 * change notice rebuilds all children. onMeasure and onLayout then walk the visible children with
 * the same break rule, so the measured height fits the rows laid out. Both passes cast each
 * child's params to MarginLayoutParams.
 */
package com.jalsatix.commnue.widget.tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Lays the adapter's tag views out left to right, starting a new row when a tag does not fit.
 * The tag views handle their own clicks and selected state.
 */
public class FlowTagLayout extends ViewGroup {

    private ListAdapter adapter;

    /**
     * Both notices rebuild every tag view, so any state held only in the views is lost on a
     * change.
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

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops the previous adapter from refilling this layout after it is
        // replaced.
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        this.adapter = adapter;
        if (adapter != null)
            adapter.registerDataSetObserver(dataSetObserver);
        fillFromAdapter();
    }

    private void fillFromAdapter() {
        removeAllViews();
        if (adapter == null)
            return;
        // No convertView is passed, so every refill creates new views rather than reusing the old
        // ones.
        for (int i = 0; i < adapter.getCount(); i++)
            addView(adapter.getView(i, null, this));
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Makes addView convert other params through generateLayoutParams(p), which keeps the casts in
     * both passes valid.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxRowWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width there is no limit, so all children stay in one row.
        boolean wraps = widthMode != MeasureSpec.UNSPECIFIED;
        int rowWidth = 0;
        int rowHeight = 0;
        int widest = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            // Each child may take the whole width; the used width is passed as 0 because rows are
            // worked out here.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            // rowWidth > 0 puts a child wider than the row alone on its own row instead of leaving
            // an empty one. For example, with a limit of 300 and widths 120, 120, 120, the third
            // gives 360 > 300, so there are two rows and the widest is 240.
            if (wraps && rowWidth > 0 && rowWidth + childWidth > maxRowWidth) {
                widest = Math.max(widest, rowWidth);
                height += rowHeight;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
        // The last row is closed here, because the loop only closes a row when the next child
        // breaks it.
        widest = Math.max(widest, rowWidth);
        height += rowHeight;
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            // Uses the same break rule as onMeasure, with the row limit taken from the laid-out
            // width.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += rowHeight;
                rowHeight = 0;
            }
            // The child's box starts after its left and top margins; the margins still count in
            // the advance below.
            int childLeft = left + params.leftMargin;
            int childTop = top + params.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }
}
