/*
 * Simulates the IM service ending the session by posting a user_logout LoginStateChangeEvent on
 * the library's EventBus, then checks the app's three reactions. It expects a toast with the
 * jmui_server_800013 string, the static ChatConstant.jmessage_connect_status set to failed, and
 * the failure bar on the messages tab made visible.
 */
package com.jalsatix.commnue.jobs.start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.chat.ChatConstant;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.eventbus.EventBus;
import sandbox.host.Host;

import static org.junit.Assert.assertEquals;

public class J10ImSessionLostTest extends JobTest {

    @Test
    public void losingTheImSessionIsToldAndTheMessagesTabOffersToReconnect() {
        signIn(ALICE, "secret1");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        // The messages tab is opened and the test waits for the static status to read connected,
        // so the later failed status can only come from the posted event.
        click(main, R.id.tv_tab_message);
        waitFor(() -> ChatConstant.jmessage_connect_status == ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_SUCCESS_CONNECT);

        // The IM server ends the session: the account logged in elsewhere.
        EventBus.getDefault().post(new LoginStateChangeEvent(JMessageClient.getMyInfo(),
                LoginStateChangeEvent.Reason.user_logout));
        // settle lets the queued handlers run first, because the assertions below read state once
        // and do not poll.
        Host.settle(300);

        assertEquals(main.getString(R.string.jmui_server_800013), ShadowToast.getTextOfLatestToast());
        assertEquals(ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_FAIL_CONNECT, ChatConstant.jmessage_connect_status);
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_status_fail).getVisibility());
    }
}
