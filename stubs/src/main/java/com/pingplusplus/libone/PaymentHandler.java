// Stand-in for the Ping++ One payment SDK (com.pingplusplus), which no registry serves. Payment is not available
// here: every request is answered "not paid", never with success.
package com.pingplusplus.libone;

import android.content.Intent;

/**
 * Receives the result of a payment or card-manager request. Extras: "code" (int; 2 means
 * "result" holds the result JSON) and "result" (String).
 */
public interface PaymentHandler {

    void handlePaymentResult(Intent data);
}
