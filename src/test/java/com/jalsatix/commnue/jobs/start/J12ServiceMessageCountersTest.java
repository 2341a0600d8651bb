/*
 * Checks that an announcement stanza pushed by the sandbox XMPP server to the signed-in user
 * raises that user's announcement counter by exactly one. The counter is read only after the app's
 * JID is online, so the expected value is relative and any earlier count does not matter.
 */
package com.jalsatix.commnue.jobs.start;

import android.content.Intent;

import com.caltevan.akario.controller.AuthController;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.SandboxPreferences;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sandbox.host.Host;
import sandbox.xmpp.XmppServer;

import static org.junit.Assert.assertTrue;

public class J12ServiceMessageCountersTest extends JobTest {

    @Test
    public void anAnnouncementPushedByTheServerIsCounted() {
        signIn(ALICE, "secret1");
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        String jid = AuthController.getLoginJid(RuntimeEnvironment.getApplication());
        waitFor(() -> XmppServer.isOnline(jid));
        // The preferences are keyed by the current username, so they can only be fetched after
        // signIn.
        SandboxPreferences preferences = SandboxPreferences.getInstance(RuntimeEnvironment.getApplication(),
                CurrentSession.getCurrentUserUsername());
        int before = preferences.getAnnouncementsCount();

        assertTrue(XmppServer.deliver(jid, "server", "announcement", "{}"));

        // The expected count is relative to the value read before delivery: a before value of 3
        // means the wait ends at 4.
        waitFor(() -> preferences.getAnnouncementsCount() == before + 1);
    }
}
