package com.jalsatix.commnue.jobs.cards;

import android.app.Activity;
import android.content.Intent;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.memberCard.fragments.FragmentMyMemberCardInfoList;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "My member cards" row of my center lists my default card (alice's card is active; she has not done the
 * real-name check, which the header tells) and the cards I bought.
 */
@Config(qualifiers = "h2000dp")
public class J129MyMemberCardsTest extends JobTest {

    @Test
    public void myDefaultCardAndMyBoughtCardsAreListed() {
        signIn(ALICE, "secret1");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        click(main, R.id.tv_tab_my_center);
        waitForText(main, main.getString(R.string.str_member_card_not_binded_desc));
        clickText(main, "My member cards");

        Activity list = next(main);
        assertNotNull(fragment(list, FragmentMyMemberCardInfoList.class));
        waitForText(list, "Garden monthly pass");
        waitForText(list, "GT000001");
        // The bought card's end date.
        assertTrue(texts(list).toString(), texts(list).contains("2030/12/31"));

        assertTrue(shadowOf(list).clickMenuItem(R.id.purchas_recoder));
        FragmentWebView web = fragment(next(list), FragmentWebView.class);
        assertEquals(server.getBaseUrl() + "/order-web/membership?ptype=list",
                web.getArguments().getString(FragmentWebView.CURRENT_URL));
    }
}
