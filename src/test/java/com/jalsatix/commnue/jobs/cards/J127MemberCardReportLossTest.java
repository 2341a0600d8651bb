/*
 * Tests reporting ALICE's member card lost from its card page. memberCard walks from
 * NewMainActivity's my-center tab through "My member cards" to card GT000001. It waits for the
 * card number, so later asserts see a loaded page. Confirming the block dialog must show the
 * blocked label and the success text, hide the block row and set the stored status to "lossed".
 * Cancelling must keep the row and the status "authed". Tests run on a screen 2000dp tall.
 */
package com.jalsatix.commnue.jobs.cards;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.memberCard.fragments.FragmentMemberCard;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Alice's card is active (seed); she reports it lost. */
@Config(qualifiers = "h2000dp")
public class J127MemberCardReportLossTest extends JobTest {

    /** My center, "My member cards", then the default card. */
    private Activity memberCard() {
        signIn(ALICE, "secret1");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        click(main, R.id.tv_tab_my_center);
        // The not-bound description is the text waited for as the sign that my center has loaded
        // before its rows are tapped.
        waitForText(main, main.getString(R.string.str_member_card_not_binded_desc));
        clickText(main, "My member cards");
        Activity list = next(main);
        waitForText(list, "GT000001");
        clickText(list, "GT000001");
        Activity card = next(list);
        // The card screen must host FragmentMemberCard, not some other card view.
        assertNotNull(fragment(card, FragmentMemberCard.class));
        waitForText(card, "Card No. GT000001");
        return card;
    }

    @Test
    public void reportingTheCardLostBlocksIt() {
        Activity card = memberCard();
        // Checks the starting state, so that a blocked label seen later can only come from the
        // report.
        assertFalse(texts(card).contains(card.getString(R.string.str_card_blocked)));

        click(card, R.id.twdap_block_card);
        // The confirmation dialog must carry the block-card explanation before anything is sent.
        assertTrue(dialogTexts().contains(card.getString(R.string.str_block_card_info)));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        // Waiting for the label makes the following asserts run after the server has answered.
        waitForText(card, card.getString(R.string.str_card_blocked));
        assertTrue(dialogTexts().contains(card.getString(R.string.sb_member_card_report_loss_success)));
        // isShown is false when the row or any ancestor is hidden, so the block action is gone
        // from view after blocking.
        assertFalse(card.findViewById(R.id.twdap_block_card).isShown());
        // The card lives as a member_card object on user 1's record, and its status text changes
        // from "authed" to "lossed".
        assertEquals("lossed", server.getStore().userById(1).getAsJsonObject("member_card").get("status").getAsString());
    }

    @Test
    public void cancellingKeepsTheCardActive() {
        Activity card = memberCard();

        click(card, R.id.twdap_block_card);
        // The asserts follow straight after the dismiss with no wait.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);

        assertTrue(card.findViewById(R.id.twdap_block_card).isShown());
        assertEquals("authed", server.getStore().userById(1).getAsJsonObject("member_card").get("status").getAsString());
    }
}
