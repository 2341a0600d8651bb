// Stand-in for com.pingplusplus.android.PaymentActivity of the Ping++ SDK (com.pingplusplus), which no registry
// serves. The app starts it through the alias <package>.wxapi.WXPayEntryActivity, with the charge from the server in
// the extra "com.pingplusplus.android.PaymentActivity.CHARGE". Payment is not available here: nothing is paid and it
// answers at once with pay_result "fail".
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "fail").putExtra("error_msg", "Payment is not available."));
        finish();
    }
}
