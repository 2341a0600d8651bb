/*
 * Checks that a second XMPP login for the same account ends the session on this device: the main
 * screen shows the kick-out dialog, and confirming it moves to the login screen with no current
 * user left. The order matters because the rival connection only collides with the app's own
 * session once that session is online.
 */
package com.jalsatix.commnue.jobs.start;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.caltevan.akario.controller.AuthController;
import com.caltevan.common.CurrentSession;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.login.activities.LoginActivity;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sandbox.host.Host;
import sandbox.xmpp.XmppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class J09KickOutTest extends JobTest {

    @Test
    public void aLoginOnAnotherDeviceEndsThisOneAfterSayingSo() {
        signIn(ALICE, "secret1");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        String jid = AuthController.getLoginJid(main);
        // The JID is taken from AuthController for this activity, and the wait holds until the
        // sandbox server reports it online, so the second connection below meets a live session.
        waitFor(() -> XmppServer.isOnline(jid));

        // The same account signs in on another device.
        XmppServer.connect(jid, "other device", new XmppServer.Listener() {
            // The rival client ignores stanzas and conflict notices; only its opening of a
            // connection for the same JID matters.
            @Override
            public void onStanza(String from, String type, String body) {
            }

            @Override
            public void onConflict() {
            }
        });

        // No waitFor comes before this check, so the kick-out dialog must already be showing when
        // connect returns.
        assertTrue(dialogTexts().contains(main.getString(R.string.str_kick_out)));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class, next(main).getClass());
        // A null current user shows that the session itself was ended, not just that the screen
        // was swapped.
        assertNull(CurrentSession.getCurrentUser());
    }
}
