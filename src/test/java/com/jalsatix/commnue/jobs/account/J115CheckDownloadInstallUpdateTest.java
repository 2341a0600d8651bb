/*
 * Tests the update screen against versions stored on the server. With an app_versions row for
 * 1.0.2 inserted, the screen offers it, and the update button downloads the file and then reads
 * "Install". Accepting the dialog starts an ACTION_VIEW intent for the APK. Without such a row,
 * the check ends by telling that the running version is the latest.
 */
package com.jalsatix.commnue.jobs.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.settings.fragments.FragmentUpdate;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drawn as the start command's host draws (Robolectric's native graphics). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class J115CheckDownloadInstallUpdateTest extends JobTest {

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() {
        JsonObject release = new JsonObject();
        release.addProperty("platform", "android");
        release.addProperty("version", "1.0.2");
        // url holds a literal {base} prefix; the intent check below looks only at the file name,
        // so it does not depend on how that prefix is filled in.
        release.addProperty("url", "{base}/downloads/commnue-1.0.2.apk");
        server.getStore().insert("app_versions", release);
        signIn(ALICE, "secret1");
        Activity update = open(FragmentUpdate.class, null);

        // The message names both versions, so it also checks that the running build reports 1.0.1.
        waitForText(update, "Current version 1.0.1, new version 1.0.2 is available");
        click(update, R.id.bt_update);
        // The test takes the label change to "Install" as the end of the download before it looks
        // for the dialog.
        waitFor(() -> "Install".contentEquals(((TextView) update.findViewById(R.id.bt_update)).getText()));
        assertTrue(dialogTexts().contains("A new version is available"));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        // The installer intent is read from the application's shadow, which records activities
        // started through the application.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK MIME type is what makes the system hand the file to the package installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("1.0.2.apk"));
    }

    @Test
    public void theCheckAnswersThatTheRunningVersionIsTheLatest() {
        signIn(ALICE, "secret1");
        Activity update = open(FragmentUpdate.class, null);

        // The version check's wait dialog going down marks that its answer arrived, so the text
        // check that follows sees the result.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(update).contains("You have the latest version"));
    }
}
