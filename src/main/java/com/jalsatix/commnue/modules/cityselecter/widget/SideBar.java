/*
 * Draws the shown entries as rows that each get an equal slice of the view's height, and maps a
 * touch's Y back to the same slice. Touches are handled in dispatchTouchEvent. While the finger
 * moves, each newly entered slice is reported once and highlighted; lifting or cancelling clears
 * the highlight and hides the overlay. The entry list starts as all of orgial and is rebuilt by
 * addNeedShowQ.
 */
package com.jalsatix.commnue.modules.cityselecter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Vertical index bar: "当前" (current city), "热门" (hot cities), A-Z and "#". Touching a letter
 * reports it and shows it in the overlay text view. addNeedShowQ limits the letters to the ones the
 * list has; the two top entries always stay.
 */
public class SideBar extends View {

    public static String[] orgial = {"当前", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * The first two entries of orgial, which addNeedShowQ keeps whatever letters it is given.
     */
    private static final int FIXED_ENTRIES = 2;

    /**
     * What is drawn and hit-tested. Index i here is slice i from the top, not necessarily
     * orgial[i].
     */
    private final List<String> shown = new ArrayList<>(Arrays.asList(orgial));
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private TextView mTextDialog;
    /**
     * Index in shown of the highlighted entry, -1 while no finger is down.
     */
    private int choose = -1;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The overlay that shows the touched letter; hidden until a touch.
     */
    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
        if (mTextDialog != null) {
            mTextDialog.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    /**
     * Shows the two top entries plus those of the given letters that are in orgial, in orgial's order.
     */
    public void addNeedShowQ(List<String> letters) {
        shown.clear();
        for (int i = 0; i < orgial.length; i++) {
            // A null list leaves just the two top entries, and letters not in orgial are ignored.
            if (i < FIXED_ENTRIES || (letters != null && letters.contains(orgial[i]))) {
                shown.add(orgial[i]);
            }
        }
        requestLayout();
        invalidate();
    }

    /**
     * @return the number of entries shown
     */
    public int showQsize() {
        return shown.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shown.isEmpty()) {
            return;
        }
        int width = getWidth();
        float singleHeight = (float) getHeight() / shown.size();
        float density = getResources().getDisplayMetrics().density;
        // Text fills 70% of a slice but never exceeds 12dp. For example, 29 slices in 580 px give
        // 20 px slices and 14 px text, unless 12dp is smaller.
        paint.setTextSize(Math.min(singleHeight * 0.7f, 12 * density));
        for (int i = 0; i < shown.size(); i++) {
            paint.setColor(i == choose ? Color.RED : Color.DKGRAY);
            // Subtracting half of descent plus ascent puts the baseline where the glyphs sit
            // centred in slice i.
            float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(shown.get(i), width / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (shown.isEmpty() || getHeight() <= 0) {
            return super.dispatchTouchEvent(event);
        }
        // Y as a fraction of the height, times the entry count. With all 29 entries in 580 px, y =
        // 110 gives 5.5, truncated to 5, which is "D".
        int index = (int) (event.getY() / getHeight() * shown.size());
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Only a change of slice is reported, so moving within one letter fires once.
                // Indexes outside the list, from touches above or below the view, are ignored.
                if (index != choose && index >= 0 && index < shown.size()) {
                    String letter = shown.get(index);
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(letter);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(letter);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = index;
                    invalidate();
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }
}
