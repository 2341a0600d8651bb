/*
 * Two matrices drive the drawing: baseMatrix fits and centres the drawable in the padded content
 * area, and userMatrix holds the gesture zoom and pan on top of it. Gestures change userMatrix and
 * userScale, then applyMatrix shifts userMatrix so the picture stays in bounds and hands the
 * combined matrix to the view. resetMatrix rebuilds both whenever the drawable or the view size
 * changes, so any zoom is lost then.
 */
package com.caltevan.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Full-screen picture view: the picture fits the view, pinching zooms it (up to four times),
 * dragging moves a zoomed picture within its edges and a double tap zooms in twice or back out.
 */
public class ViewTouchImage extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private Matrix baseMatrix;
    /**
     * Applied after baseMatrix, so its scale and translation work in view pixels; applyMatrix also
     * adds its edge corrections here.
     */
    private Matrix userMatrix;
    private final Matrix drawMatrix = new Matrix();
    private final RectF bounds = new RectF();
    /**
     * Zoom of userMatrix relative to the fitted picture, kept by zoomTo between 1 and MAX_SCALE.
     */
    private float userScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ViewTouchImage(Context context) {
        super(context);
        init(context);
    }

    public ViewTouchImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        baseMatrix = new Matrix();
        userMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to the previous event, so it multiplies the
                // current zoom: 1.5 with a factor of 1.2 asks for 1.8.
                zoomTo(userScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (userScale > 1f) {
                    // The distances are the old position minus the new one, so they are negated
                    // for the picture to follow the finger.
                    userMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(userScale > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }
        });
        // Any drawable set before the matrices existed was left unfitted, so the fit is built
        // here.
        resetMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor can get here before init has run.
        if (baseMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (baseMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first layout the width and height are 0, so the fit can only be computed once
        // a real size arrives here.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Back to the picture fitted and centred in the view, not zoomed.
     */
    private void resetMatrix() {
        baseMatrix.reset();
        userMatrix.reset();
        userScale = 1f;
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(scale, MAX_SCALE));
        // userMatrix already holds userScale, so only the ratio is applied: from 2, a requested 6
        // clamps to 4 and scales by 2 about the focus point.
        float factor = target / userScale;
        userMatrix.postScale(factor, factor, focusX, focusY);
        userScale = target;
        applyMatrix();
    }

    /**
     * Keeps the zoomed picture over the view: centred on an axis where it is smaller than the view,
     * otherwise with no gap at either edge.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(userMatrix);
            bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(bounds);
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            float height = getHeight() - getPaddingTop() - getPaddingBottom();
            // bounds now holds the drawn picture in content coordinates; the shift goes into
            // userMatrix so later gestures start from the corrected place.
            userMatrix.postTranslate(correction(bounds.left, bounds.right, width),
                    correction(bounds.top, bounds.bottom, height));
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        setImageMatrix(drawMatrix);
    }

    private static float correction(float start, float end, float viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            // Smaller than the view, so centre it: size 300 in a view of 500 with start 40 moves
            // by 60 to start at 100.
            return (viewSize - size) / 2f - start;
        }
        // Larger than the view but with a gap before it, so pull its start back to 0.
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0f;
    }
}
