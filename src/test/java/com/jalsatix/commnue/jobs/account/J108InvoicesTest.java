/*
 * Covers the two invoice entry points. The account overview's invoice row opens a web page only
 * when the per-user invoice feature has been saved, which the main screen's fetch does; otherwise
 * it shows a toast. The my-center Invoices row opens the native FragmentInvoice form. Its submit
 * posts an invoice against Alice's invoice balance of 50. Submit stays disabled while the typed
 * amount is not a usable number within that balance.
 */
package com.jalsatix.commnue.jobs.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Spinner;

import com.caltevan.common.CurrentSession;
import com.caltevan.utils.SandboxPreferences;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.invoice.fragments.FragmentInvoice;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.user.fragments.FragmentAccountManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class J108InvoicesTest extends JobTest {

    @Test
    public void theInvoiceRowOpensTheInvoicePageOfTheFeaturesTheMainScreenFetched() {
        signIn(ALICE, "secret1");
        // Launching the main screen fetches the features and stores the invoice feature for the
        // session user; the row reads only that store.
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        waitFor(() -> SandboxPreferences.getInstance(RuntimeEnvironment.getApplication(),
                CurrentSession.getCurrentUserUsername()).getInvoiceFeature() != null);
        Activity account = open(FragmentAccountManager.class, null);

        click(account, R.id.twdap_fapiaos);
        Activity page = next(account);

        waitForText(page, "Invoices");
        WebView web = (WebView) page.findViewById(R.id.wb_main);
        // The URL is the server's invoice path with lang=zh, shown under the page title Invoices.
        assertEquals(server.getBaseUrl() + "/mobile/invoice?lang=zh", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withoutTheFeatureTheInvoiceRowSaysItIsNotAvailable() {
        // Bob's store has never been given the features (other tests here fetch them for Alice).
        signIn(BOB, "secret2");
        Activity account = open(FragmentAccountManager.class, null);

        click(account, R.id.twdap_fapiaos);

        // No activity is started; only a toast explains the refusal.
        assertNull(Host.nextStarted(account));
        assertEquals("This feature is not available", ShadowToast.getTextOfLatestToast());
    }

    /** The native form, reached from the "Invoices" row of the my-center tab. */
    private Activity form(String amount) {
        signIn(ALICE, "secret1");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        click(main, R.id.tv_tab_my_center);
        waitForText(main, "Invoices");
        clickText(main, "Invoices");
        Activity form = next(main);
        assertNotNull(fragment(form, FragmentInvoice.class));
        // Waits for the balance from the server, then for the spinner to hold both invoice types
        // before position 1 is selected.
        waitForText(form, "Invoice balance: 50.00");
        waitFor(() -> ((Spinner) form.findViewById(R.id.sp_invoice_type)).getCount() == 2);
        ((Spinner) form.findViewById(R.id.sp_invoice_type)).setSelection(1);
        type(form, R.id.et_invoice_title, "Garden Services Ltd");
        type(form, R.id.et_invoice_address, "1 Garden Road");
        type(form, R.id.et_invoice_name, "Alice Chen");
        type(form, R.id.et_invoice_phone, ALICE);
        // The amount is typed last, so the submit button's state on return reflects the amount
        // under test.
        type(form, R.id.et_invoice_quantity, amount);
        return form;
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void anInvoiceWithinTheBalanceIsPostedAndLowersIt() {
        // 20 of a balance of 50: after the confirmation dialog's positive button, the server holds
        // 50 − 20 = 30, and the invoice records category 2 for spinner position 1.
        Activity form = form("20");

        click(form, R.id.bt_submit);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals(30.0, server.getStore().userById(1).get("invoice_balance").getAsDouble(), 0.001);
        assertEquals(2, server.getStore().catalog("invoices").get(0).getAsJsonObject().get("category_id").getAsInt());
        // A freshly opened form reads the lowered balance back from the server.
        waitForText(open(FragmentInvoice.class, null), "Invoice balance: 30.00");
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void anAmountOverTheBalanceCannotBeSent() {
        // 50.01 is one cent over the 50.00 balance and disables submit; exactly 50 enables it, so
        // the limit is inclusive.
        Activity form = form("50.01");

        assertFalse(form.findViewById(R.id.bt_submit).isEnabled());
        type(form, R.id.et_invoice_quantity, "50");
        assertTrue(form.findViewById(R.id.bt_submit).isEnabled());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void anAmountStartedWithAPointCanBeFinished() {
        // A lone point is not yet a number and keeps submit disabled; .5 parses as 0.5, within the
        // balance, and enables it.
        Activity form = form(".");

        assertFalse(form.findViewById(R.id.bt_submit).isEnabled());
        type(form, R.id.et_invoice_quantity, ".5");
        assertTrue(form.findViewById(R.id.bt_submit).isEnabled());
    }
}
