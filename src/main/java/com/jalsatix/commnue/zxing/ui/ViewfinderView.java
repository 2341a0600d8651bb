/*
 * Paints a translucent mask and corner marks over the camera preview around the framing rectangle
 * that CameraManager reports. Corner sizes are fixed once, at construction, from the screen
 * density. drawViewfinder only invalidates the view. Each onDraw asks CameraManager for the
 * rectangle again, so a changed rectangle shows on the next redraw.
 */
package com.jalsatix.commnue.zxing.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.jalsatix.commnue.zxing.camera.CameraManager;

/**
 * Drawn over the camera preview: it darkens everything outside the framing rectangle and marks
 * the rectangle's corners, so the user knows where to hold the code.
 */
public final class ViewfinderView extends View {

    /**
     * Android ARGB colour: the high byte 0x60 makes the mask partly transparent, so the preview
     * stays visible behind it.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_COLOR = 0xFF00C853;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int cornerLength;
    private final int cornerWidth;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts density-independent sizes to pixels. At density 2.0 each corner bar is 40 px
        // long and 8 px thick; the int cast truncates any fraction.
        float density = context.getResources().getDisplayMetrics().density;
        cornerLength = (int) (20 * density);
        cornerWidth = (int) (4 * density);
    }

    /**
     * Draws the viewfinder again, e.g. when a new scan starts.
     */
    public void drawViewfinder() {
        // invalidate only schedules a redraw, so onDraw later runs on the UI thread and reads the
        // current framing rectangle.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager cameraManager = CameraManager.get();
        // With no CameraManager, or no framing rectangle yet, nothing is drawn, not even the mask.
        Rect frame = cameraManager != null ? cameraManager.getFramingRect() : null;
        if (frame == null)
            return;
        int width = getWidth();
        int height = getHeight();
        paint.setColor(MASK_COLOR);
        // Four bands cover the view without overlapping and leave the frame clear: a full-width
        // band above the frame, one on each side at the frame's height, and a full-width band
        // below it.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(CORNER_COLOR);
        // Each corner is an L made of two bars drawn inside the frame: a horizontal bar
        // cornerLength wide and cornerWidth tall, and a vertical bar cornerWidth wide and
        // cornerLength tall.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);
    }
}
