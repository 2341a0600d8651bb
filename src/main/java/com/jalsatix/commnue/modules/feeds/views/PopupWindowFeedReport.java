/*
 * Full-width pop-up with report and cancel entries. init inflates the layout, wires both entries
 * to onClick, and sizes and focuses the window. Report is passed to the OnItemClickListener set
 * with setOnItemClickListener, and cancel dismisses the window.
 */
package com.jalsatix.commnue.modules.feeds.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;

@NBSInstrumented
public class PopupWindowFeedReport extends PopupWindow implements View.OnClickListener {
  private View mView;
  private OnItemClickListener mListener;
  private final Activity mActivity;
  public PopupWindowFeedReport(Activity context) {
    super(context);
    this.mActivity = context;
    init(context);
  }

  private void init(Context context) {
    // Inflated with a null parent because the view becomes the window's content.
    mView = LayoutInflater.from(context).inflate(R.layout.item_popupwindow_feed_report, null);
    mView.findViewById(R.id.cv_cancel).setOnClickListener(this);
    mView.findViewById(R.id.cv_report).setOnClickListener(this);
    setContentView(mView);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    // 设置PopupWindow的高度
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    // 设置PopupWindow可获得焦点
    setFocusable(true);
    // A fully transparent background, so only the layout itself is drawn. Having a background set
    // also lets a focusable pop-up close on outside taps on older Android versions.
    setBackgroundDrawable(new ColorDrawable(0x00000000));
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    switch (v.getId()) {
      case R.id.cv_report:
        if (mListener != null) {
          // Report does not dismiss the window; that is left to the listener, and with no listener
          // the tap does nothing.
          mListener.onReportClick();
        }
        break;
      case R.id.cv_cancel:
        this.dismiss();
        break;
      default:
        break;
    }
    NBSEventTraceEngine.onClickEventExit();
  }



  public void setOnItemClickListener(OnItemClickListener listener) {
    this.mListener = listener;
  }

  /**
   * Feed report 回调方法
   */
  public interface OnItemClickListener {
     void onReportClick();
  }
}
