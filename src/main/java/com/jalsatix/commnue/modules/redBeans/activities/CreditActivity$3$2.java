package com.jalsatix.commnue.modules.redBeans.activities;

/**
 * Hands the code string from the page to the listener.
 */
class CreditActivity$3$2
  implements Runnable
{
  final CreditActivity$3 jsInterface;
  final String code;
  
  CreditActivity$3$2(CreditActivity$3 jsInterface, String code)
  {
    this.jsInterface = jsInterface;
    this.code = code;
  }
  
  public void run()
  {
    CreditActivity.creditsListener.onCopyCode(this.jsInterface.creditActivity.mWebView, this.code);
  }
}
