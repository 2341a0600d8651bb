package com.jalsatix.commnue.modules.redBeans.activities;

import android.webkit.JavascriptInterface;

// JavaScript bridge for the credits page; each call is posted to the web view's thread.
class CreditActivity$3
{
  final CreditActivity creditActivity;
  
  CreditActivity$3(CreditActivity creditActivity)
  {
    this.creditActivity = creditActivity;
  }
  
  /**
   * Page script calls these methods off the main thread, which is why each one posts its work to
   * the view.
   */
  @JavascriptInterface
  public void login()
  {
    // With no listener set, the call is dropped and nothing is posted.
    if (CreditActivity.creditsListener != null) {
      this.creditActivity.mWebView.post(new CreditActivity$3$1(this));
    }
  }
  
  @JavascriptInterface
  public void copyCode(String code)
  {
    if (CreditActivity.creditsListener != null) {
      this.creditActivity.mWebView.post(new CreditActivity$3$2(this, code));
    }
  }
  
  @JavascriptInterface
  public void localRefresh(String credits)
  {
    if (CreditActivity.creditsListener != null) {
      this.creditActivity.mWebView.post(new CreditActivity$3$3(this, credits));
    }
  }
}
