/*
 * Draws a translucent black arc segment over the view's normal image content and then an upload
 * icon, centred horizontally and resting on the bottom edge. The icon is decoded once per instance
 * when it is constructed. The arc paint is built lazily on the first draw and reused afterwards.
 */
package com.jalsatix.commnue.modules.media.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;

@NBSInstrumented
public class CircularUploadImageView extends ImageView {

    private Paint shapePaint;
    private Paint bitmapPaint;
    /**
     * Decoded in init from every constructor and reused on each draw, so onDraw never decodes.
     */
    private Bitmap bitmap=null;
    private RectF rect = new RectF();

    public CircularUploadImageView(Context context) {
        super(context);
        init();
    }

    public CircularUploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularUploadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Each view instance decodes its own copy of the icon resource.
        bitmap=NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_upload);
        bitmapPaint=new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        shapePaint = getShapePaint();
        // An alpha of 122 out of 255 makes the black roughly half transparent over the image
        // underneath.
        shapePaint.setColor(Color.argb(122,0,0,0));
        final float WIDTH = getWidth();
        final float HEIGHT = getHeight();
        rect.set(0,0,WIDTH,HEIGHT);
        // The angles run clockwise from the 3 o'clock position. Starting at 27° with a sweep of
        // 127° (360-82-151) covers the lower part of the oval bounded by the whole view. With
        // useCenter false and the paint's default fill style, this fills the segment between the
        // arc and its chord.
        canvas.drawArc(rect, 0 + 0 + 27, 360-82-151, false, shapePaint);
        bitmapPaint.setAntiAlias(true);
        // Example: in a 100x100 view with a 24x24 icon, the icon is drawn at x = 50-12 = 38 and y
        // = 100-24 = 76. The icon's half width uses integer division, so a 25-wide icon is shifted
        // by 12.
        canvas.drawBitmap(bitmap,WIDTH/2-bitmap.getWidth()/2,HEIGHT-bitmap.getHeight(),bitmapPaint);
    }

    /**
     * The join, cap and stroke width only take effect if the paint style is switched to a stroke
     * style.
     */
    protected Paint getShapePaint() {
        if (shapePaint == null) {
            shapePaint = new Paint();
            shapePaint.setAntiAlias(true);
            shapePaint.setStrokeJoin(Paint.Join.ROUND);
            shapePaint.setStrokeCap(Paint.Cap.ROUND);
            shapePaint.setStrokeWidth(3);
        }
        return shapePaint;
    }
}
