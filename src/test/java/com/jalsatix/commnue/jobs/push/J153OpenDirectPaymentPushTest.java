/*
 * Opens a pay-on-behalf push while the main screen is running. It checks that the push starts
 * ChatActivityNoCollapsing hosting FragmentJMessageChat, aimed at the user who asked. The chat
 * target comes from the push's from.xmpp_username, and the launched chat must show the name given
 * in from.name.
 */
package com.jalsatix.commnue.jobs.push;

import android.app.Activity;
import android.content.Intent;

import com.jalsatix.commnue.modules.chat.fragments.FragmentJMessageChat;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.ui.activities.ChatActivityNoCollapsing;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;

public class J153OpenDirectPaymentPushTest extends PushJobTest {

    @Test
    public void openingAPayOnBehalfPushOpensTheChatWithTheAsker() throws Exception {
        signIn(ALICE, "secret1");
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));

        open(push("{\"type\":\"other_user_payment\",\"action\":\"ask\","
                + "\"from\":{\"id\":3,\"name\":\"Customer service\",\"xmpp_username\":\"service\"}}"));

        Intent intent = Host.nextStarted(null);
        assertEquals(ChatActivityNoCollapsing.class.getName(), intent.getComponent().getClassName());
        assertEquals(FragmentJMessageChat.class.getName(), intent.getStringExtra("detail_fragment_class"));
        // The target is the xmpp_username "service" from the payload, not the numeric id 3.
        assertEquals("service", intent.getBundleExtra("detail_fragment_args").getString("targetId"));
        Activity chat = Host.launch(intent);
        // Launching the intent must bring up a chat that shows the sender name from the payload.
        waitForText(chat, "Customer service");
    }
}
