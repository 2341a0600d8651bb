/*
 * Checks that the main screen shows an evaluation prompt only when the signed-in account has a
 * finished order that has not been evaluated. prompt() scans the dialogs Robolectric has recorded
 * as shown and returns the first SandboxEvaluateAlertDialog that is still showing, so a dismissed
 * one is ignored. mainScreen() launches NewMainActivity through the sandbox host and lets it
 * settle before the tests poll. The first test follows the prompt's evaluate button to a web page
 * intent, and the second expects no prompt for an account with nothing to evaluate.
 */
package com.jalsatix.commnue.jobs.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.alerts.dialogs.SandboxEvaluateAlertDialog;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class J121OrderEvaluationPromptTest extends JobTest {

    private static Dialog prompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SandboxEvaluateAlertDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    private static Activity mainScreen() {
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        Host.settle(500);
        return main;
    }

    @Test
    public void aFinishedOrderWithoutEvaluationIsPromptedOnTheMainScreen() {
        signIn(ALICE, "secret1");
        Activity main = mainScreen();

        // waitFor polls because the prompt appears asynchronously, after the main screen has
        // loaded its data.
        waitFor(() -> prompt() != null);
        Dialog prompt = prompt();
        // The assertion message carries the full list of visible texts, so a failure shows what
        // the dialog actually contained.
        assertTrue(Host.visibleTexts(prompt.getWindow().getDecorView()).toString(),
                Host.visibleTexts(prompt.getWindow().getDecorView()).containsAll(Arrays.asList("Office 301", "202403010001")));
        prompt.findViewById(R.id.btn_evaluate).performClick();

        // A one-element array lets the lambda store the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] page = new Intent[1];
        // Each poll takes the next started intent, and polling ends only once an intent names
        // FragmentWebView as its detail fragment.
        waitFor(() -> (page[0] = Host.nextStarted(main)) != null
                && FragmentWebView.class.getName().equals(page[0].getStringExtra("detail_fragment_class")));
        assertEquals(server.getBaseUrl() + "/order-web/room?ptype=undos",
                page[0].getBundleExtra("detail_fragment_args").getString(FragmentWebView.CURRENT_URL));
    }

    @Test
    public void withNothingToEvaluateThereIsNoPrompt() {
        signIn(BOB, "secret2");
        mainScreen();

        // The extra settle gives a prompt the same chance to appear as in the first test before
        // its absence is asserted.
        Host.settle(500);
        assertNull(prompt());
    }
}
