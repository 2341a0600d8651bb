/*
 * Signs alice in, logs her out of the IM and marks the connection as failed. It then opens the
 * messages tab and checks that tapping the failure bar swaps it for the loading bar and signs
 * alice in at the IM again.
 */
package com.jalsatix.commnue.jobs.chat;

import android.app.Activity;
import android.view.View;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.chat.ChatConstant;

import org.junit.Test;

import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.assertEquals;

public class J58ReconnectImTest extends ChatJobTest {

    @Test
    public void tappingTheFailureBarSignsInAtTheImAgain() {
        signInWithIm(ALICE, "secret1", "alice");
        // the IM session is lost
        JMessageClient.logout();
        // The connect status is a static field read when the tab is shown, so it is set before the
        // launch to make the failure bar appear.
        ChatConstant.jmessage_connect_status = ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_FAIL_CONNECT;
        Activity main = openMessages();
        View fail = main.findViewById(R.id.view_status_fail);
        View loading = main.findViewById(R.id.view_status_loading);
        assertEquals(View.VISIBLE, fail.getVisibility());

        fail.performClick();

        // Right after the click the loading bar has replaced the failure bar, before the sign-in
        // completes.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, fail.getVisibility());
        // Reconnection is done once loading hides and the IM has a current user again.
        waitFor(() -> loading.getVisibility() == View.GONE && JMessageClient.getMyInfo() != null);
        assertEquals(View.GONE, fail.getVisibility());
        assertEquals("alice", JMessageClient.getMyInfo().getUserName());
    }
}
