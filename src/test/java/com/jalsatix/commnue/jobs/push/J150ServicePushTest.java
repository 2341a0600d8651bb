/*
 * Checks that a service-type push becomes a custom message in the service chat conversation and
 * can be reached from the message tab. The test waits for the chat client's own user info before
 * pushing, then reads the latest message's title directly. It then opens the service chat through
 * the main screen's message tab.
 */
package com.jalsatix.commnue.jobs.push;

import android.app.Activity;
import android.content.Intent;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.chat.ChatConstant;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.model.Message;
import sandbox.host.Host;

import static org.junit.Assert.assertEquals;

public class J150ServicePushTest extends PushJobTest {

    @Test
    public void anOfficialPushBecomesAMessageInTheServiceChat() {
        signIn(ALICE, "secret1");
        waitFor(() -> JMessageClient.getMyInfo() != null);

        push("{\"type\":\"service\",\"title\":\"Open day on Friday\",\"url\":\"http://127.0.0.1/news/1\","
                + "\"cover\":\"http://127.0.0.1/files/placeholder.png\"}");

        Message news = JMessageClient.getSingleConversation(ChatConstant.SERVICE_TARGET_ID).getLatestMessage();
        // The title from the push payload must appear as the "title" string value of the message's
        // custom content.
        assertEquals("Open day on Friday", ((CustomContent) news.getContent()).getStringValue("title"));
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        click(main, R.id.tv_tab_message);
        // The service entry is checked for null and for visibility, because it is looked up only
        // after the message tab was clicked.
        waitFor(() -> main.findViewById(R.id.view_service) != null && main.findViewById(R.id.view_service).isShown());
        click(main, R.id.view_service);
        // The chat screen started from the service entry must show the pushed title.
        waitForText(next(main), "Open day on Friday");
    }
}
