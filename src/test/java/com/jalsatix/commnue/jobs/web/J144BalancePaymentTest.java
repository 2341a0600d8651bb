/*
 * Tests paying shop order 1 from the account balance through the passwordPayment bridge, which
 * opens SandboxFingerPrintAndPassCodeAlertPopup. The helpers share the page field:
 * payShopOrderFromBalance opens the page and stores it, so it must run after signIn and before any
 * next(page). The tests cover a wrong and then a right pay code, a server that stops answering,
 * setting a missing pay code with an SMS captcha, and a lock after too many wrong codes. Order
 * status is always read from the shop_orders row in the sandbox store.
 */
package com.jalsatix.commnue.jobs.web;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caltevan.utils.MD5Util;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.alerts.dialogs.SandboxFingerPrintAndPassCodeAlertPopup;
import com.jalsatix.commnue.modules.paycode.fragment.FragmentInputPayCode;
import com.jalsatix.commnue.modules.paycode.fragment.FragmentSettingPayCode;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J144BalancePaymentTest extends WebJobTest {

    /**
     * Set by payShopOrderFromBalance and used by the tests to find the activity started next.
     */
    private Activity page;

    /** The page asks to pay shop order 1 (32.00) from alice's balance (120.50). */
    private Dialog payShopOrderFromBalance() {
        // Opens order 1 and stores the page in the field before calling the bridge.
        page = openPage("/mobile/order?ptype=order&orderid=1");
        // The success URL passed here is the one the first test later expects the next web page to
        // load.
        callBridge(page, "passwordPayment", "{\"pay_channel\":\"account\"}",
                server.getBaseUrl() + "/client/shops/orders/1", server.getBaseUrl() + "/mobile/order?ptype=success",
                "Paid from your balance");
        // Returns only once the latest dialog is the pay-code popup, so callers can read its views
        // directly.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SandboxFingerPrintAndPassCodeAlertPopup);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Types the code into the first child of the gpv_pass_code group; settle then lets the check
     * triggered by the typing run.
     */
    private void enterPayCode(Dialog popup, String code) {
        ((EditText) ((ViewGroup) popup.findViewById(R.id.gpv_pass_code)).getChildAt(0)).setText(code);
        Host.settle(300);
    }

    private String shopOrderStatus() {
        return server.getStore().row("shop_orders", 1).get("status").getAsString();
    }

    @Test
    public void theBalancePaymentAsksForThePayCodeRefusesAWrongOneAndPaysWithTheRightOne() {
        signIn(ALICE, "secret1");
        Dialog popup = payShopOrderFromBalance();
        // With a stored pay code, the popup shows its code entry area.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.linear_pass_code).getVisibility());

        enterPayCode(popup, "654321");
        // The wrong code 654321 shows the error view and leaves the order unpaid.
        waitFor(() -> popup.findViewById(R.id.linear_input_error_view).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) popup.findViewById(R.id.tv_error_input_count_tip)).getText().toString()
                .startsWith("Wrong payment password"));
        assertEquals("unpaid", shopOrderStatus());

        // The retry link clears the error so the right code can be entered in the same popup.
        popup.findViewById(R.id.tv_again_passcode_input).performClick();
        enterPayCode(popup, "123456");

        Activity done = next(page);
        assertEquals(FragmentWebView.class.getName(), done.getIntent().getStringExtra("detail_fragment_class"));
        assertEquals(server.getBaseUrl() + "/mobile/order?ptype=success",
                done.getIntent().getBundleExtra("detail_fragment_args").getString(FragmentWebView.CURRENT_URL));
        assertEquals("paid", shopOrderStatus());
        // The balance of 120.50 minus the order's 32.00 leaves 88.50.
        assertEquals(88.5, server.getStore().userById(1).get("balance").getAsDouble(), 1e-9);
    }

    @Test
    public void aPayCodeCheckThatGetsNoAnswerShowsTheErrorView() {
        signIn(ALICE, "secret1");
        Dialog popup = payShopOrderFromBalance();
        // Stopping the server before the code is entered leaves the check without an answer.
        server.stop();

        enterPayCode(popup, "123456");
        waitFor(() -> popup.findViewById(R.id.linear_input_error_view).getVisibility() == View.VISIBLE);
        assertEquals("unpaid", shopOrderStatus());
    }

    @Test
    public void withoutAPayCodeTheUserSetsOneWithAnSmsCodeAndThePaymentGoesThrough() {
        signIn(ALICE, "secret1");
        // Removing payment_password puts the popup into its no-pay-code state.
        server.getStore().userById(1).remove("payment_password");
        Dialog popup = payShopOrderFromBalance();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.linear_no_set_passcode).getVisibility());

        popup.findViewById(R.id.tv_set_passcode).performClick();
        Activity setting = next(page);
        assertEquals(FragmentInputPayCode.class.getName(), setting.getIntent().getStringExtra("detail_fragment_class"));
        click(setting, R.id.bt_get_captcha);
        // The captcha is read from the store's last paycode entry for user 1, so it is polled
        // until the request has landed.
        waitFor(() -> server.getStore().lastCode("paycode", "1") != null);
        type(setting, R.id.et_captcha, server.getStore().lastCode("paycode", "1"));
        click(setting, R.id.bt_next);
        waitFor(() -> setting.findViewById(R.id.ll_modui2_step_password).getVisibility() == View.VISIBLE);
        type(setting, R.id.et_password, "246810");
        type(setting, R.id.et_repeat_password, "246810");
        click(setting, R.id.bt_modui2_done);

        // Handing the setting screen's result back to the page lets the payment continue.
        returnResult(page, setting);
        waitFor(() -> "paid".equals(shopOrderStatus()));
        // The server stores the new code as its MD5Util.mmd5 hash, not as plain digits.
        assertEquals(MD5Util.mmd5("246810"), server.getStore().userById(1).get("payment_password").getAsString());
    }

    @Test
    public void tooManyWrongPayCodesLockItAndLeadToResettingIt() {
        signIn(ALICE, "secret1");
        // Four wrong pay codes were entered before.
        server.getStore().userById(1).addProperty("payment_tries", 4);
        Dialog popup = payShopOrderFromBalance();

        enterPayCode(popup, "654321");
        waitFor(() -> popup.findViewById(R.id.linear_input_lock_view).getVisibility() == View.VISIBLE);
        popup.findViewById(R.id.tv_lock_passcode_forget).performClick();

        Activity settings = next(page);
        assertEquals(FragmentSettingPayCode.class.getName(), settings.getIntent().getStringExtra("detail_fragment_class"));
        // The settings screen reports that a pay code is set, and the order remains unpaid.
        waitForText(settings, settings.getString(R.string.modui2_pay_code_is_set));
        assertEquals("unpaid", shopOrderStatus());
    }
}
