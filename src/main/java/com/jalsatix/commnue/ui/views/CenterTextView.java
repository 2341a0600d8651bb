package com.jalsatix.commnue.ui.views;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that tells where each of its laid-out lines ends, so a caller can cut the text to a
 * number of lines.
 */
public class CenterTextView extends TextView {

    public CenterTextView(Context context) {
        super(context);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @return the offset just after the last character of the line, or the text length while the
     * view has not been laid out
     */
    public int getLineEnd(int line) {
        Layout layout = getLayout();
        if (layout == null || line >= layout.getLineCount())
            return length();
        return layout.getLineEnd(line);
    }
}
