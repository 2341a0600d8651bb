/*
 * TextView that widens its left padding and, after the normal text drawing, paints a filled dot in
 * that extra strip. The dot takes the current text color and is centered vertically on the first
 * line.
 */
package com.jalsatix.commnue.modules.profile.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A list entry: text with a round bullet in front of its first line.
 */
public class TextViewWithCircle extends TextView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float bulletSpace;

    public TextViewWithCircle(Context context) {
        this(context, null);
    }

    public TextViewWithCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewWithCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are in dp. At density 2, radius is 6 px and bulletSpace is 28 px, so the text
        // moves 28 px right on top of any padding from XML or style.
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        bulletSpace = 14 * density;
        setPadding(getPaddingLeft() + (int) bulletSpace, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public void setValue(String value) {
        setText(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        // Before the first layout pass there is no Layout, and empty text has no line to center
        // on, so nothing extra is drawn in either case.
        if (layout == null || layout.getLineCount() == 0) {
            return;
        }
        circlePaint.setColor(getCurrentTextColor());
        float cy = getTotalPaddingTop() + (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f;
        // getPaddingLeft already includes bulletSpace, so this centers the dot in the reserved
        // strip. With no original padding and bulletSpace 28, cx is 14.
        float cx = getPaddingLeft() - bulletSpace / 2f;
        canvas.drawCircle(cx, cy, radius, circlePaint);
    }
}
