/*
 * set_max_pages and setBackgroundAsset store the drawing inputs and redraw. onDraw paints the
 * slice of the image that matches the scroll position under the pages. The touch overrides block
 * swiping while paging is disabled.
 */
package com.jalsatix.commnue.modules.tutorial.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The tutorial's pager: its background image moves slower than the pages (parallax), spread over
 * max_pages pages, and paging by swipe can be switched off.
 */
public class ViewPagerParallax extends ViewPager {

    private Bitmap background;
    private int maxPages = 1;
    private boolean pagingEnabled = true;
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    public ViewPagerParallax(Context context) {
        super(context);
    }

    public ViewPagerParallax(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void set_max_pages(int maxPages) {
        // Values below 1 become 1; with one page the progress is 0 and the image stays at its left
        // edge.
        this.maxPages = Math.max(1, maxPages);
        invalidate();
    }

    public void setBackgroundAsset(int resId) {
        background = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background != null && getWidth() > 0 && getHeight() > 0) {
            // The visible part of the image slides across it as the pages scroll.
            float scale = (float) background.getHeight() / getHeight();
            int visibleWidth = Math.min(background.getWidth(), (int) (getWidth() * scale));
            int travel = background.getWidth() - visibleWidth;
            // Progress is clamped to 0..1 below, so overscroll past the first or last page does
            // not move the slice outside the image.
            float progress = maxPages > 1 ? (float) getScrollX() / (getWidth() * (maxPages - 1)) : 0;
            int left = (int) (travel * Math.max(0, Math.min(1, progress)));
            src.set(left, 0, left + visibleWidth, background.getHeight());
            // The canvas is shifted by the scroll, so drawing at scrollX keeps the background
            // fixed on screen while the pages move.
            dst.set(getScrollX(), 0, getScrollX() + getWidth(), getHeight());
            canvas.drawBitmap(background, src, dst, null);
        }
        // The background is drawn first, so whatever super draws lands on top of it.
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When paging is off, both methods return false and the pager takes no swipe; the touch is
        // left to the children.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }
}
