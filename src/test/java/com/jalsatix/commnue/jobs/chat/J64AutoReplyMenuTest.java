/*
 * Checks the auto-reply menu of the service chat. Each robot reply is stored in the server's
 * "cs_messages" table for user 1, so the test follows the dialogue by counting rows. Opening the
 * chat gives a greeting and a menu (two rows). Choosing "1" adds a third row with the answer. The
 * unknown choice "9" adds a fourth row saying the input was wrong.
 */
package com.jalsatix.commnue.jobs.chat;

import android.app.Activity;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.chat.ChatConstant;

import org.junit.Test;

import java.util.List;

import com.google.gson.JsonObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J64AutoReplyMenuTest extends ChatJobTest {

    private List<JsonObject> replies() {
        // Queried again on every call, so the waitFor lambdas see new rows as they arrive.
        return server.getStore().where("cs_messages", "user_id", 1);
    }

    @Test
    public void theCommnueChatGreetsAndAnswersTheMenuChoice() {
        // the service button opens the chat with the "commnue" robot
        signInWithIm(ALICE, "secret1", "alice");
        Activity main = openMessages();
        click(main, R.id.view_service);
        Activity chat = next(main);
        // the greeting and the first menu
        waitFor(() -> replies().size() == 2);
        assertTrue(replies().toString().contains("1.  自助查询"));

        type(chat, "1");

        waitFor(() -> replies().size() == 3);
        assertTrue(replies().get(2).get("txt").getAsString().contains("如何加入合创社"));
        // the service account's answers come back to the chat through the IM
        waitForText(chat, "如何加入合创社");
        assertTrue(texts(chat).toString().contains("您好，很高兴为您服务"));
        // Choosing "1" moves the shared static response state to level 2. The "9" below is typed
        // while that state holds.
        assertEquals(ChatConstant.CUSTOMER_RESPONSE_STATE.RESPONSE_LIEVEL_2, ChatConstant.customer_response_state);
        type(chat, "9");
        waitFor(() -> replies().size() == 4);
        assertTrue(replies().get(3).get("txt").getAsString().startsWith("您的输入有误"));
    }
}
