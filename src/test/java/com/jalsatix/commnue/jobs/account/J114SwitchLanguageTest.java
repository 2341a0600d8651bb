/*
 * Switches the app language from Chinese to English through the settings screen reached from the
 * account manager. The language row opens a dialog where English is tapped, and a confirmation
 * dialog is then accepted. Three effects are checked: the language type stored in
 * BstXMPPPreferences, the application locale, and a restart of MainActivity with a cleared task
 * while settings finishes.
 */
package com.jalsatix.commnue.jobs.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.caltevan.akario.model.contentdata.LanguageType;
import com.caltevan.utils.BstXMPPPreferences;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.main.activities.MainActivity;
import com.jalsatix.commnue.modules.user.fragments.FragmentAccountManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J114SwitchLanguageTest extends JobTest {

    @Test
    public void choosingEnglishStoresItSetsTheLocaleAndRestartsTheMainScreen() {
        signIn(ALICE, "secret1");
        Activity account = open(FragmentAccountManager.class, null);
        click(account, R.id.twdap_settings);
        Activity settings = next(account);
        // Seeing "Chinese" as the current language confirms the starting state before the switch.
        waitForText(settings, "Chinese");

        click(settings, R.id.sv_language);
        dialogTexts();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_english).performClick();
        // A short settle lets the confirmation dialog appear before its text is read.
        Host.settle(200);
        assertTrue(dialogTexts().contains("Change the language?"));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        // Both the stored preference and the live resource locale are checked, since either could
        // change without the other.
        assertEquals(LanguageType.ENGLISH, BstXMPPPreferences.getInstance(RuntimeEnvironment.getApplication()).getLanguageType());
        assertEquals("en", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
        Intent restart = Host.nextStarted(settings);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The flags are compared exactly, so adding or dropping any flag on the restart intent
        // fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                restart.getFlags());
        assertTrue(settings.isFinishing());
    }
}
