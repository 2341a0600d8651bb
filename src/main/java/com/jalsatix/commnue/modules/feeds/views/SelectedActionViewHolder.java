/*
 * Selectable row from frame_company_selected with a left icon, a title and a right-side text, each
 * given as a resource id at construction. refreshView shows each part only when its id is positive
 * and hides it otherwise, so passing 0 drops that part. After the base handling, any click
 * delivered to onClick goes to the SelectedActionViewCallBackListener with this holder.
 */
package com.jalsatix.commnue.modules.feeds.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.ui.views.BaseViewHolder;

@NBSInstrumented
public class SelectedActionViewHolder extends BaseViewHolder {

  private ImageView leftIcon;
  private TextView displayName;
  private SelectedActionViewCallBackListener actionViewCallBackListener;
  private TextView parentRightDisplay;

  public SelectedActionViewHolder(Context context,
                                  int leftIcon,
                                  int displayName,
                                  int rightDisplayName,
                                  SelectedActionViewCallBackListener mActionViewCallBackListener) {
    super(context);
    actionViewCallBackListener = mActionViewCallBackListener;
    // Needs the three views already assigned by findViews, which this constructor does not call
    // itself.
    refreshView(leftIcon, displayName, rightDisplayName);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.frame_company_selected;
  }

  private void refreshView(int leftIconRes, int displayNameRes, int parentRightDisplayRes){
    if(leftIconRes > 0){
      // The icon is set as the background, not the image source, so it is stretched to the view's
      // bounds.
      leftIcon.setBackgroundResource(leftIconRes);
      ViewController.setVisible(true, leftIcon);
    } else {
      ViewController.setVisible(false, leftIcon);
    }

    if(displayNameRes > 0){
      displayName.setText(displayNameRes);
      ViewController.setVisible(true, displayName);
    } else {
      ViewController.setVisible(false, displayName);
    }

    if(parentRightDisplayRes > 0){
      parentRightDisplay.setText(parentRightDisplayRes);
      ViewController.setVisible(true, parentRightDisplay);
    } else {
      ViewController.setVisible(false, parentRightDisplay);
    }
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    super.onClick(v);
    // Without a listener, the click ends after the base handling; the exit trace call is repeated
    // on this early path so each enter call has an exit.
    if(actionViewCallBackListener == null){
      NBSEventTraceEngine.onClickEventExit();
      return;
    }
    actionViewCallBackListener.onActionViewSelected(this);
    NBSEventTraceEngine.onClickEventExit();
  }

  @Override
  protected void findViews(View root) {
    if(root == null){
      return;
    }

    leftIcon = (ImageView) root.findViewById(R.id.iv_icon);
    displayName = (TextView) root.findViewById(R.id.tv_action_name);
    parentRightDisplay = (TextView) root.findViewById(R.id.tv_description_hor);
  }

  public interface SelectedActionViewCallBackListener{
    void onActionViewSelected(BaseViewHolder actionViewHolder);
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Only the root view's enabled flag changes; the child views keep theirs.
    if (rootView != null) {
      rootView.setEnabled(enabled);
    }
  }
}
