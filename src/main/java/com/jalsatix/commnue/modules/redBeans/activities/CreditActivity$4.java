package com.jalsatix.commnue.modules.redBeans.activities;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Forwards each received page title to the activity's onReceivedTitle.
 */
class CreditActivity$4
  extends WebChromeClient
{
  final CreditActivity creditActivity;
  
  CreditActivity$4(CreditActivity creditActivity)
  {
    this.creditActivity = creditActivity;
  }
  
  public void onReceivedTitle(WebView view, String title)
  {
    this.creditActivity.onReceivedTitle(view, title);
  }
}
