/*
 * Member header view extended with a time line for feed posts. The constructor inflates a time
 * layout into the parent's rootView, then sets fixed text sizes on the inherited name, description
 * and location texts and on the new time text. A time can be set as ready text, or as a long shown
 * as a time of day when it is today and as day and month otherwise. An arrow icon can be shown to
 * the right of the time or removed again.
 */
package com.jalsatix.commnue.modules.feeds.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.StringUtil;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.members.views.BasicMemberView;
import com.jalsatix.commnue.utils.DateUtils;

public class BasicFeedHeaderView extends BasicMemberView {

  private TextView tv_time;
  private View vg_feed_time;
  /**
   * Last value passed to setTime(long); the String overload leaves it unchanged.
   */
  private long time;

  public BasicFeedHeaderView(Context context) {
    this(context, null);
  }

  public BasicFeedHeaderView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BasicFeedHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflated with attachToRoot false and then added, so the time row becomes the last child of
    // rootView.
    vg_feed_time = mInflater.inflate(R.layout.feed_header_time, rootView, false);
    rootView.addView(vg_feed_time);
    tv_time = (TextView) vg_feed_time.findViewById(R.id.tv_time);

    tv_name.setTypeface(Typeface.DEFAULT_BOLD);
    // The dimension resources are read as pixels, so sizes are set with COMPLEX_UNIT_PX rather
    // than scaled sp.
    tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, GetResourceUtil.getDimenPx(context, R.dimen.medium_text));
    tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, GetResourceUtil.getDimenPx(context, R.dimen.small_text));
    tv_location.setTextSize(TypedValue.COMPLEX_UNIT_PX, GetResourceUtil.getDimenPx(context, R.dimen.small_text));
    tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, GetResourceUtil.getDimenPx(context, R.dimen.small_text));
  }

  public void setTime(String time) {
    tv_time.setText(time);
  }

  public void setTime(long time) {
    this.time = time;
    // Today's times use formatTime; older ones use getDayAndMonth.
    if (DateUtils.isToday(time)) {
      tv_time.setText(StringUtil.formatTime(time));
    } else {
      tv_time.setText(DateUtils.getDayAndMonth(time));
    }
  }

  public TextView getTimeView() {
    return tv_time;
  }

  public void displayTimeRightArrow() {
    // The arrow goes in the right drawable slot; hideTimeRightArrow clears all four slots.
    tv_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_extras, 0);
  }

  public void hideTimeRightArrow() {
    tv_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
  }
}
