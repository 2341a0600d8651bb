/*
 * Frame from frame_attachments that holds a horizontal list of attachments and an add button. The
 * adapter is given to the list at construction. Taps on the add button go to the
 * HorizontalCallBackListener with this holder, and setEnabled switches both the button and the
 * adapter.
 */
package com.jalsatix.commnue.modules.feeds.views;

import android.content.Context;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.feeds.adapters.AttachmentsTaskAdapter;
import com.jalsatix.commnue.ui.views.BaseViewHolder;
import com.jalsatix.commnue.ui.views.HorizontalListView;

@NBSInstrumented
public class AttachmentViewHolder extends BaseViewHolder {

  /**
   * May be null; in that case the list gets no adapter and setEnabled only toggles the button.
   */
  private AttachmentsTaskAdapter attachmentsAdapter;
  private HorizontalCallBackListener horizontalCallBackListener;
  private View btn_add;
  private HorizontalListView horizontalListView;

  public AttachmentViewHolder(Context context,
                              HorizontalCallBackListener horizontalCallBackListener,
                              AttachmentsTaskAdapter attachmentsAdapter){
     super(context);
    this.attachmentsAdapter = attachmentsAdapter;
    this.horizontalCallBackListener = horizontalCallBackListener;
    // Runs after super(context) because it needs horizontalListView, which findViews assigns.
    refreshViews();
  }

  private void refreshViews(){
    if(attachmentsAdapter != null){
      horizontalListView.setAdapter(attachmentsAdapter);
    }
  }

  public void setAddBtnEnabled(boolean isEnable){
    if(btn_add != null){
      btn_add.setEnabled(isEnable);
      // Disabling also hides the button, so enabled state and visibility change together; nothing
      // happens while btn_add is unset.
      ViewController.setVisible(isEnable, btn_add);
    }
  }

  @Override
  protected void setListeners() {
    super.setListeners();
    // The holder handles the add button's clicks in onClick below.
    btn_add.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    // Base click handling runs first; after it, only the add button does anything here.
    super.onClick(v);
    switch (v.getId()){
      case R.id.btn_add:
        if(horizontalCallBackListener == null){
          break;
        }
        horizontalCallBackListener.onAddClick(this);
        break;
      default:
    }
    NBSEventTraceEngine.onClickEventExit();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.frame_attachments;
  }

  @Override
  protected void findViews(View root) {
    // A null root leaves both views unset.
    if(root == null){
      return;
    }

    btn_add = root.findViewById(R.id.btn_add);
    horizontalListView = (HorizontalListView) root.findViewById(R.id.hlv_added_items);
  }

  public interface HorizontalCallBackListener{
    void onAddClick(BaseViewHolder holder);
  }

  @Override
  public void setEnabled(boolean enabled) {
    // The enabled state covers both the add button and the adapter's items.
    setAddBtnEnabled(enabled);
    if (attachmentsAdapter != null) {
      attachmentsAdapter.setEnabled(enabled);
    }
  }
}
