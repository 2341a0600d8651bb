/*
 * Compound view showing one value text with a leading icon, inflated from textview_feed_info. Both
 * can come from the FeedInfo styleable in XML, read at construction, or be set later through
 * setValue and setValueIcon.
 */
package com.jalsatix.commnue.modules.feeds.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.jalsatix.commnue.R;

public class FeedInfoView extends RelativeLayout {

  private TextView tv_value;

  public FeedInfoView(Context context) {
    this(context, null);
  }

  public FeedInfoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FeedInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Inflated without attaching, so findViews can run on it before it is added as the only child.
    final View root = mInflater.inflate(R.layout.textview_feed_info, this, false);
    findViews(root);
    addView(root);

    TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FeedInfo, 0, 0);
    try {
      // Index 0 of the FeedInfo styleable is the value text and index 1 the icon; an icon left out
      // of the XML falls back to ic_settings.
      setValue(attributes.getString(0));
      setValueIcon(attributes.getResourceId(1, R.drawable.ic_settings));
    } finally {
      // recycle in finally releases the TypedArray even if a setter throws.
      attributes.recycle();
    }
  }

  private void findViews(View view) {
    tv_value = (TextView) view.findViewById(R.id.tv_value);
  }

  public void setValue(String value) {
    ViewController.setText(tv_value, value);
  }

  public void setValueIcon(@DrawableRes int resId) {
    Resources resources = getResources();
    // The drawable goes in the left slot at its intrinsic size, and the other three slots are
    // cleared.
    tv_value.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(resId), null, null, null);
  }
}
