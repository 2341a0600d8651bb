package com.jalsatix.commnue.modules.redBeans.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CreditActivity$5
  extends WebViewClient
{
  final CreditActivity creditActivity;
  
  CreditActivity$5(CreditActivity creditActivity)
  {
    this.creditActivity = creditActivity;
  }
  
  /**
   * Returning true stops the web view from loading the URL itself, so shouldOverrideUrlByDuiba
   * decides every navigation.
   */
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    return this.creditActivity.shouldOverrideUrlByDuiba(view, url);
  }
}
