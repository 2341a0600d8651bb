package com.jalsatix.commnue.modules.redBeans.activities;

/**
 * Reports the web view's current URL to the listener for login.
 */
class CreditActivity$3$1
  implements Runnable
{
  final CreditActivity$3 jsInterface;
  
  CreditActivity$3$1(CreditActivity$3 jsInterface)
  {
    this.jsInterface = jsInterface;
  }
  
  public void run()
  {
    CreditActivity.creditsListener.onLoginClick(this.jsInterface.creditActivity.mWebView, this.jsInterface.creditActivity.mWebView.getUrl());
  }
}
