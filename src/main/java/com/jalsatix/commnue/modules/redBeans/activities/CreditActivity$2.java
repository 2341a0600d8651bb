package com.jalsatix.commnue.modules.redBeans.activities;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Share button listener. It passes the web view and the share fields to the static
 * creditsListener, and does nothing when none is set.
 */
@NBSInstrumented
class CreditActivity$2
  implements View.OnClickListener
{
  final CreditActivity creditActivity;
  
  CreditActivity$2(CreditActivity creditActivity)
  {
    this.creditActivity = creditActivity;
  }
  
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    if (CreditActivity.creditsListener != null) {
      CreditActivity.creditsListener.onShareClick(this.creditActivity.mWebView, this.creditActivity.shareUrl, this.creditActivity.shareThumbnail, this.creditActivity.shareTitle, this.creditActivity.shareSubtitle);
    }
    NBSEventTraceEngine.onClickEventExit();
  }
}
