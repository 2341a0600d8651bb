/*
 * Tests the update prompt that NewMainActivity shows on launch. A newer release is stored that is
 * not forced and carries notes, and storage permissions are granted. The prompt then appears,
 * shows the notes, and its update button leads to an ACTION_VIEW intent for the downloaded APK.
 * Without a release, the latest dialog after a settle must not be a SandboxUpdateAlertDialog.
 * updatePrompt looks through every shown dialog rather than just the latest, since another dialog
 * may have been shown after the prompt.
 */
package com.jalsatix.commnue.jobs.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.alerts.dialogs.SandboxUpdateAlertDialog;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class J116UpdatePromptTest extends JobTest {

    @Test
    public void theMainScreenOffersANewerVersionAndInstallsItsDownload() {
        JsonObject release = new JsonObject();
        release.addProperty("platform", "android");
        release.addProperty("version", "1.0.2");
        release.addProperty("url", "{base}/downloads/commnue-1.0.2.apk");
        release.addProperty("is_force", false);
        release.addProperty("notification", "<p>Faster start</p>");
        server.getStore().insert("app_versions", release);
        // Granted before launch, so no permission request comes between tapping update and the
        // download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn(ALICE, "secret1");

        Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        // The main screen may also ask for an order evaluation; the update prompt is one of the dialogs shown.
        waitFor(() -> updatePrompt() != null);
        Dialog prompt = updatePrompt();
        // The notes are read from the prompt's visible texts, so they must actually be shown, not
        // just set on the dialog.
        String texts = Host.visibleTexts(prompt.getWindow().getDecorView()).toString();
        assertTrue(texts, texts.contains("Faster start"));
        prompt.findViewById(R.id.btn_update).performClick();

        // A one-element array lets the lambda keep the intent it found, because a lambda can
        // capture only effectively final locals.
        final Intent[] install = new Intent[1];
        // Each getNextStartedActivity call takes one started intent, so other activities the main
        // screen started are skipped until the ACTION_VIEW one turns up.
        waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getData().toString().endsWith("commnue-1.0.2.apk"));
    }

    @Test
    public void noPromptWhenTheAppIsTheLatest() {
        signIn(ALICE, "secret1");

        Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        // There is no prompt to wait for here, so the version check gets a fixed time to answer.
        Host.settle(1500);

        assertFalse(ShadowDialog.getLatestDialog() instanceof SandboxUpdateAlertDialog);
    }

    /**
     * Returns the first shown SandboxUpdateAlertDialog that is still showing, or null when there
     * is none; dialogs that were shown and since dismissed are skipped.
     */
    private static Dialog updatePrompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SandboxUpdateAlertDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }
}
