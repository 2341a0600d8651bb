package com.jalsatix.commnue.modules.chat.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * Chat message list that loads earlier messages when pulled down at its top. A header with a
 * spinner sits above the first message while earlier messages may exist; the owner answers
 * onDropDown by loading them, then calls onDropDownComplete and setOffset with the number of
 * messages that came in (0 when there were none left, which removes the spinner and stops further
 * drop-downs).
 */
public class DropDownListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnDropDownListener {
        void onDropDown();
    }

    private OnDropDownListener onDropDownListener;
    private final LinearLayout headerLayout;
    private final ProgressBar headerProgress;
    private final int touchSlop;
    private boolean loading;
    private boolean hasMore = true;
    private boolean userScrolling;
    private float downY;

    public DropDownListView(Context context) {
        this(context, null);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public DropDownListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LinearLayout(context);
        headerLayout.setGravity(Gravity.CENTER);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        headerLayout.setPadding(0, padding, 0, padding);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerLayout.addView(headerProgress);
        addHeaderView(headerLayout, null, false);
        setHeaderDividersEnabled(false);
        super.setOnScrollListener(this);
    }

    public void setOnDropDownListener(OnDropDownListener onDropDownListener) {
        this.onDropDownListener = onDropDownListener;
    }

    /**
     * The loading of earlier messages is over; another drop-down may start.
     */
    public void onDropDownComplete() {
        loading = false;
    }

    /**
     * Height of the loading header, 0 once it is hidden.
     */
    public int getHeaderHeight() {
        return headerLayout.getVisibility() == View.VISIBLE ? headerLayout.getHeight() : 0;
    }

    /**
     * How many earlier messages the last drop-down brought: 0 means none are left.
     */
    public void setOffset(int offset) {
        hasMore = offset > 0;
        headerProgress.setVisibility(hasMore ? View.VISIBLE : View.GONE);
        headerLayout.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }

    private boolean isAtTop() {
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = getChildAt(0);
        return first == null || first.getTop() >= getListPaddingTop();
    }

    private void dropDown() {
        if (loading || !hasMore || onDropDownListener == null) {
            return;
        }
        loading = true;
        onDropDownListener.onDropDown();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A pull down while already at the top (e.g. a list too short to scroll).
                if (event.getY() - downY > touchSlop && isAtTop()) {
                    dropDown();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        userScrolling = scrollState != SCROLL_STATE_IDLE;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the user's scrolling reaches for earlier messages, not the list's own layout.
        if (userScrolling && firstVisibleItem == 0) {
            dropDown();
        }
    }
}
