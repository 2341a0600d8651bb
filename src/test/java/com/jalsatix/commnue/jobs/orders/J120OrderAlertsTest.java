/*
 * Checks the alert dialogs that order pushes bring up. A product order push shows the booked room,
 * the alert text and the time, and it leads to the order page. A shop push lists the items
 * ordered. A push that arrives after the splash screen has handed over to the main screen and been
 * destroyed still shows its alert. Pushes are simulated as the push SDK's notification broadcast,
 * and a helper returns the newest dialog only while it is of the wanted class and still showing.
 */
package com.jalsatix.commnue.jobs.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.caltevan.utils.SandboxPreferences;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.alerts.dialogs.SandboxOrderAlertDialog;
import com.jalsatix.commnue.modules.alerts.dialogs.SandboxShopOrderAlertDialog;
import com.jalsatix.commnue.modules.loading.activities.LoadingActivity;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.orders.fragments.FragmentMyOrders;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class J120OrderAlertsTest extends JobTest {

    /** JPush tells the app of a push (the receiver passes order pushes on to the screen shown). */
    private static void push(String extra) {
        Context app = RuntimeEnvironment.getApplication();
        // The category and the package are both the app's own, so the broadcast is delivered only
        // within the app. The JSON payload rides under the SDK's EXTRA key.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra("cn.jpush.android.EXTRA", extra));
        // A short pause lets the receiver run and pass the push on before the caller starts
        // waiting for a dialog.
        Host.settle(100);
    }

    private static Dialog shown(Class<?> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returning null for another dialog type or for a dismissed dialog lets waitFor keep
        // polling until the right alert is up.
        return type.isInstance(dialog) && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void aProductOrderPushShowsItsRoomAndOpensTheOrder() {
        signIn(ALICE, "secret1");
        Activity screen = open(FragmentMyOrders.class, null);

        // The alert carries both en and zh text, and the check below expects the zh text, which
        // belongs to the app's default language.
        push("{\"type\":\"product_order\",\"action\":\"paid\",\"order\":{\"id\":1,\"order_number\":\"202405010001\"},"
                + "\"alert\":{\"en\":\"Your booking is paid\",\"zh\":\"您的订单已支付\"}}");

        waitFor(() -> shown(SandboxOrderAlertDialog.class) != null);
        Dialog alert = shown(SandboxOrderAlertDialog.class);
        assertTrue(Host.visibleTexts(alert.getWindow().getDecorView()).toString(),
                Host.visibleTexts(alert.getWindow().getDecorView()).containsAll(Arrays.asList("Meeting room A", "您的订单已支付")));
        // The booked time of the order (GET /client/orders/1), not 1970.
        assertTrue(Host.visibleTexts(alert.getWindow().getDecorView()).toString().contains("2030/05/"));
        // The detail button must both dismiss the alert and start the order page checked below.
        alert.findViewById(R.id.btn_detail).performClick();

        assertFalse(alert.isShowing());
        Intent[] page = new Intent[1];
        waitFor(() -> (page[0] = Host.nextStarted(screen)) != null);
        assertEquals(server.getBaseUrl() + "/order?ptype=order&orderid=1",
                page[0].getBundleExtra("detail_fragment_args").getString(FragmentWebView.CURRENT_URL));
    }

    @Test
    public void aShopOrderPushListsWhatWasOrdered() {
        signIn(ALICE, "secret1");
        open(FragmentMyOrders.class, null);

        // This alert carries only en text, and the dialog must show that text.
        push("{\"type\":\"shop\",\"action\":\"paid\",\"order\":{\"id\":1,\"order_number\":\"S202405050001\"},"
                + "\"alert\":{\"en\":\"Your coffee is ready\"}}");

        waitFor(() -> shown(SandboxShopOrderAlertDialog.class) != null);
        Dialog alert = shown(SandboxShopOrderAlertDialog.class);
        // The ordered items appear after the dialog is up, so the item line gets its own wait.
        waitFor(() -> Host.visibleTexts(alert.getWindow().getDecorView()).contains("Latte x2"));
        assertTrue(Host.visibleTexts(alert.getWindow().getDecorView()).containsAll(
                Arrays.asList("S202405050001", "Your coffee is ready")));
    }

    @Test
    public void aPushStillReachesTheMainScreenAfterTheSplashBeforeItIsGone() {
        signIn(ALICE, "secret1");
        // Clearing the first-run flag lets the splash move on to NewMainActivity, which the next
        // assertion checks.
        SandboxPreferences.getInstance(RuntimeEnvironment.getApplication(), null).setIsFirstRun(false);
        // setup runs the splash through create, start and resume in one call.
        ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
        assertEquals(NewMainActivity.class, next(splash.get()).getClass());
        // The system destroys the finished splash once the main screen is up.
        splash.pause().stop().destroy();

        push("{\"type\":\"product_order\",\"action\":\"paid\",\"order\":{\"id\":1,\"order_number\":\"202405010001\"},"
                + "\"alert\":{\"en\":\"Your booking is paid\"}}");

        // Passes only if the push, arriving after the splash is destroyed, still reaches the main
        // screen and shows its alert there.
        waitFor(() -> shown(SandboxOrderAlertDialog.class) != null);
    }
}
