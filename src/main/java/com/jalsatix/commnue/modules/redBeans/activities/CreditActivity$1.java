package com.jalsatix.commnue.modules.redBeans.activities;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Back button listener. The trace enter and exit calls bracket onBackClick.
 */
@NBSInstrumented
class CreditActivity$1
  implements View.OnClickListener
{
  final CreditActivity creditActivity;
  
  CreditActivity$1(CreditActivity creditActivity)
  {
    this.creditActivity = creditActivity;
  }
  
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.creditActivity.onBackClick();
    NBSEventTraceEngine.onClickEventExit();
  }
}
