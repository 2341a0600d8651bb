/*
 * Drives text chat through the chat input bar. A message with an emoticon is sent, shown, cleared
 * from the input and listed on the messages tab. A text to bob, who has not signed in at the IM,
 * still reaches send_success. An empty send adds no message. openConversation prepares the first
 * and third tests by having the service user write first and opening that conversation from the
 * list.
 */
package com.jalsatix.commnue.jobs.chat;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.chat.controllers.ChatController;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import sandbox.host.Host;
import sj.keyboard.XhsEmoticonsKeyBoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J60TextChatTest extends ChatJobTest {

    /** alice opens her conversation with the service user from the list. */
    private Activity openConversation(String lastText) {
        // serviceSendsAlice leaves the IM signed in as service, so alice signs in again before the
        // list opens.
        serviceSendsAlice(lastText);
        signInWithIm(ALICE, "secret1", "alice");
        Activity main = openMessages();
        ListView list = (ListView) main.findViewById(R.id.lv_conversation_list);
        waitFor(() -> list.getChildCount() > 0);
        // The service chat is the only conversation, so row 0 is it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity chat = next(main);
        waitForText(chat, lastText);
        waitForText(chat, "Customer service");  // the title: the other's IM nickname
        return chat;
    }

    @Test
    public void aTextWithAnEmojiIsSentShownAndListed() {
        Activity chat = openConversation("Hello Alice");
        XhsEmoticonsKeyBoard bar = (XhsEmoticonsKeyBoard) chat.findViewById(R.id.ek_bar);
        bar.getEtChat().setText("Thanks ");
        // Cursor position 7 is the end of "Thanks ", so the emoticon clicked next is inserted
        // after the space.
        bar.getEtChat().setSelection(7);
        ((android.view.ViewGroup) bar.getEmoticonsFuncView()).getChildAt(6).performClick();  // 👍

        bar.getBtnSend().performClick();
        Host.settle(200);

        // The expected text is "Thanks " followed by the emoticon's two UTF-16 units, and it must
        // appear in the chat, in the IM message and in the list preview.
        waitForText(chat, "Thanks \uD83D\uDC4D");
        // A successful send clears the input.
        assertEquals("", bar.getEtChat().getText().toString());
        Message sent = JMessageClient.getSingleConversation("service").getLatestMessage();
        assertEquals("Thanks \uD83D\uDC4D", ((TextContent) sent.getContent()).getText());
        assertEquals(MessageStatus.send_success, sent.getStatus());
        // Finishing the chat and reopening the main screen checks that the list shows the new last
        // message.
        chat.finish();
        Activity main = openMessages();
        waitForText(main, "Thanks \uD83D\uDC4D");
    }

    @Test
    public void aTextToASeededUserWhoHasNotSignedInIsSent() {
        signInWithIm(ALICE, "secret1", "alice");
        // bob.wang has no IM session in this test, yet the message still reaches send_success.
        ChatController.openJMessageChat(RuntimeEnvironment.getApplication(), "bob.wang", 0, "bob");
        Activity chat = Host.launch(Host.nextStarted(null));
        Host.settle(300);

        type(chat, "Hello Bob");

        Message sent = JMessageClient.getSingleConversation("bob.wang").getLatestMessage();
        assertEquals(MessageStatus.send_success, sent.getStatus());
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        Activity chat = openConversation("Hello Alice");
        Conversation conversation = JMessageClient.getSingleConversation("service");
        // The count covers up to the 100 newest messages; it must be the same after the empty
        // send.
        int before = conversation.getMessagesFromNewest(0, 100).size();

        type(chat, "");

        assertEquals(before, conversation.getMessagesFromNewest(0, 100).size());
        // The input bar stays visible after the empty send.
        assertTrue(chat.findViewById(R.id.ek_bar).getVisibility() == View.VISIBLE);
    }
}
