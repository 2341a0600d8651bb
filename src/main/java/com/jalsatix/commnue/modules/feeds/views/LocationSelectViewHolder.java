/*
 * Bottom row for choosing a location: it shows a description text and reports taps to a
 * LocationSelectClickListener. setEnabled switches the ll_location row, and setDes takes either a
 * string or a string resource.
 */
package com.jalsatix.commnue.modules.feeds.views;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.ui.views.BaseViewHolder;

@NBSInstrumented
public class LocationSelectViewHolder extends BaseViewHolder{
  // 回调事件
  private LocationSelectClickListener mListener;

  private View mRootView;

  private TextView des;

  public interface LocationSelectClickListener {
    void onLocationSelect();
  }

  public LocationSelectViewHolder(Context context, LocationSelectClickListener listener) {
    super(context);
    mListener = listener;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.item_location_select_buttom;
  }

  @Override
  protected void findViews(View root) {
    // Either view stays null if the layout lacks its id, which is why setEnabled and setDes check
    // first.
    mRootView = root.findViewById(R.id.ll_location);
    des = (TextView) root.findViewById(R.id.tv_location);
  }

  @Override
  public void setEnabled(boolean isEnabled) {
    if (mRootView != null) {
      mRootView.setEnabled(isEnabled);
    }
  }

  public void setDes(String str) {
    if (des != null) {
      des.setText(str);
    }
  }
  public void setDes(@StringRes int textRes){
    if(des != null){
      des.setText(textRes);
    }
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    // No view id is checked, so any click delivered here triggers onLocationSelect when a listener
    // is set.
    if (mListener != null) {
      mListener.onLocationSelect();
    }
    NBSEventTraceEngine.onClickEventExit();
  }
}
