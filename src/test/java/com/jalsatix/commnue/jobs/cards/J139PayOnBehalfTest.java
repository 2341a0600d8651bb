/*
 * Seeds a buddy link from alice to bob and signs alice in at both the server and the IM. It opens
 * the payment-agent buddy list for an order and checks that the customer-service account is left
 * out. Tapping pay on bob's row opens a chat with him. The test then reads the latest message of
 * that conversation back from the IM: a custom message carrying the order URL, the price, an
 * unpaid status and the PaymentAgent service tag.
 */
package com.jalsatix.commnue.jobs.cards;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.chat.fragments.FragmentJMessageChat;
import com.jalsatix.commnue.modules.paymentagent.fragment.FragmentPaymentAgentUserList;

import org.junit.Test;

import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A web page asks alice to have an order paid by a buddy (JS openAgentPay opens the buddy list). Bob is her
 * buddy, the customer-service account is not offered.
 */
public class J139PayOnBehalfTest extends JobTest {

    /**
     * The order address and the price passed to the list must come back unchanged as fields of the
     * custom message.
     */
    private static final String ORDER_URL = "http://pay.example/order/7";

    /**
     * Server sign-in alone is not enough, because the list and the chat use the IM. This polls
     * until the IM's current user is imUser.
     */
    private void signInWithIm(String phone, String password, String imUser) {
        signIn(phone, password);
        waitFor(() -> {
            UserInfo me = JMessageClient.getMyInfo();
            return me != null && imUser.equals(me.getUserName());
        });
    }

    @Test
    public void aBuddyIsSentThePaymentRequestInAChat() {
        JsonObject buddies = new JsonObject();
        buddies.addProperty("user_id", 1);
        buddies.addProperty("buddy_user_id", 2);
        // User 1 is alice and user 2 is bob. The service account is also alice's buddy in the
        // seed, which is why its absence is checked below.
        server.getStore().insert("buddies", buddies);
        signInWithIm(ALICE, "secret1", "alice");
        Activity list = open(FragmentPaymentAgentUserList.class, FragmentPaymentAgentUserList.makeArguments(ORDER_URL, "88.00"));
        waitForText(list, "bob@example.com");
        List<String> texts = texts(list);
        assertFalse(texts.toString(), texts.contains("service@example.com"));

        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_items);
        // Child 0 is bob's row, since the service account is filtered out and bob is the only
        // other buddy.
        View bobRow = rows.getChildAt(0);
        bobRow.findViewById(R.id.tv_pay).performClick();

        Activity chat = next(list);
        assertNotNull(fragment(chat, FragmentJMessageChat.class));
        // Sending completes asynchronously, so this polls until the conversation exists and has a
        // latest message.
        waitFor(() -> JMessageClient.getSingleConversation("bob.wang") != null
                && JMessageClient.getSingleConversation("bob.wang").getLatestMessage() != null);
        Conversation withBob = JMessageClient.getSingleConversation("bob.wang");
        Message sent = withBob.getLatestMessage();
        CustomContent content = (CustomContent) sent.getContent();
        assertEquals(ORDER_URL, content.getStringValue("url"));
        assertEquals("88.00", content.getStringValue("price"));
        // The pay status travels as the string "false", not as a boolean.
        assertEquals("false", content.getStringValue("pay_status"));
        assertTrue("PaymentAgent".equals(content.getStringValue("service")));
    }
}
