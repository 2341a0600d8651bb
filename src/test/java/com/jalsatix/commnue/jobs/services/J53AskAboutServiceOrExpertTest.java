/*
 * Taps Ask on a service detail and on an expert detail, and checks that each opens
 * ChatActivityNoCollapsing with the chat fragment. For a service, the user must then be a member
 * of the provider company's service group in the store. For an expert, the chat arguments name the
 * expert's IM account and her display name.
 */
package com.jalsatix.commnue.jobs.services;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.bussiness.fragment.FragmentBussinessDetail;
import com.jalsatix.commnue.modules.chat.fragments.FragmentJMessageChat;
import com.jalsatix.commnue.modules.master.fragment.FragmentMasterDetail;
import com.jalsatix.commnue.ui.activities.ChatActivityNoCollapsing;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class J53AskAboutServiceOrExpertTest extends JobTest {

    @Test
    public void askOpensTheProvidersServiceGroupChat() {
        signIn(ALICE, "secret1");
        Activity detail = open(FragmentBussinessDetail.class, FragmentBussinessDetail.makeArguments(1));
        waitForText(detail, "Ask");

        click(detail, R.id.ll_ask);

        // next returns the activity started from the detail screen, and it must be the chat
        // screen.
        Activity chat = next(detail);
        assertEquals(ChatActivityNoCollapsing.class, chat.getClass());
        assertNotNull(fragment(chat, FragmentJMessageChat.class));
        // The group is company 1's chat group tagged service.
        JsonObject group = server.getStore().first("chatgroups", "company_id", 1, "tag", "service");
        // User 1 being a member of that group shows that tapping Ask joined the user to it.
        assertNotNull(server.getStore().first("chatgroup_members", "group_id", group.get("id"), "user_id", 1));
    }

    @Test
    public void askOnAnExpertOpensAChatWithTheExpert() {
        signIn(BOB, "secret2");
        Activity detail = open(FragmentMasterDetail.class, FragmentMasterDetail.makeArguments(1));
        waitForText(detail, "Dana Li");

        click(detail, R.id.ll_ask);

        Activity chat = next(detail);
        assertEquals(ChatActivityNoCollapsing.class, chat.getClass());
        // A single chat with Dana Li's IM account (the seeded user "service"), titled with her name.
        assertEquals("service", fragment(chat, FragmentJMessageChat.class).getArguments().getString("targetId"));
        // The conversation title is the expert's name, while targetId is her IM account.
        assertEquals("Dana Li", fragment(chat, FragmentJMessageChat.class).getArguments().getString("conv_title"));
    }
}
