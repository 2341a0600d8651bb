/*
 * Shows experience or education entries as a vertical stack of TextViewWithCircle lines in the
 * right frame of a profile row. The stack is rebuilt from scratch on each setList. A missing date
 * or "0000-00-00" is shown as the till-today text.
 */
package com.jalsatix.commnue.modules.profile.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.caltevan.models.ProfileInfoDetailModel;
import com.jalsatix.commnue.R;

import java.util.List;

/**
 * Profile row listing experience or education entries, one "start - end : detail" line each.
 * Read-only twin of EditProfilePropertyListView.
 */
public class ListViewProfileProperty extends ProfilePropertyView {

    /**
     * Date the server sends for "still going on".
     */
    private static final String TILL_TODAY_DATE = "0000-00-00";
    /**
     * Start, then end, then the detail on its own line. For example, "2015-03-01", "0000-00-00"
     * and "Tutor" give "2015-03-01 - " followed by the till-today text, then " : ", a newline and
     * "Tutor".
     */
    private static final String LINE_FORMAT = "%s - %s : \n%s";

    private LinearLayout ll_items;

    public ListViewProfileProperty(Context context) {
        this(context, null);
    }

    public ListViewProfileProperty(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListViewProfileProperty(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ll_items = new LinearLayout(context);
        ll_items.setOrientation(LinearLayout.VERTICAL);
        setRightFrameRootView(ll_items);
    }

    /**
     * Replaces the entries; null clears them.
     */
    public void setList(List<ProfileInfoDetailModel> list) {
        // Cleared first so that repeated calls replace the lines and do not add to them.
        ll_items.removeAllViews();
        if (list == null) {
            return;
        }
        for (ProfileInfoDetailModel model : list) {
            TextViewWithCircle item = new TextViewWithCircle(getContext());
            item.setTextColor(getResources().getColor(R.color.primary_color_dark));
            item.setValue(String.format(LINE_FORMAT, dateOrToday(model.getStart_date()),
                    dateOrToday(model.getEnd_date()), model.getDetail()));
            ll_items.addView(item);
        }
    }

    private String dateOrToday(String date) {
        // TextUtils.isEmpty also covers null, so a missing date reads as till today.
        if (TextUtils.isEmpty(date) || TILL_TODAY_DATE.equals(date)) {
            return getContext().getString(R.string.str_till_today);
        }
        return date;
    }
}
