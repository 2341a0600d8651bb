/*
 * Tests the detail page of ALICE's bought card "Garden monthly pass", reached from my center
 * through "My member cards". The detail helper waits for the contact number as the sign that the
 * detail has loaded. One test opens the usage terms and checks that they load into a web view as
 * HTML data under the member-manual title. The other opens the applicable buildings and checks the
 * building ids passed as arguments.
 */
package com.jalsatix.commnue.jobs.cards;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.buildings.fragments.FragmentBuildingsHome;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.memberCard.fragments.FragmentMemberCardInfoDetail;
import com.jalsatix.commnue.modules.memberCard.fragments.FragmentWebTextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on a screen 2000dp tall, like the other member-card tests that go through my center.
 */
@Config(qualifiers = "h2000dp")
public class J130MemberCardDetailTest extends JobTest {

    /** My center, "My member cards", then the card alice bought. */
    private Activity detail() {
        signIn(ALICE, "secret1");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        click(main, R.id.tv_tab_my_center);
        waitForText(main, main.getString(R.string.str_member_card_not_binded_desc));
        clickText(main, "My member cards");
        Activity list = next(main);
        waitForText(list, "Garden monthly pass");
        clickText(list, "Garden monthly pass");
        Activity detail = next(list);
        assertNotNull(fragment(detail, FragmentMemberCardInfoDetail.class));
        // The contact number arrives with the card details, so waiting on it keeps later asserts
        // from reading an empty page.
        waitForText(detail, "021-5555-0100");
        return detail;
    }

    @Test
    public void theDetailShowsTheCardAndItsTermsOpenAsText() {
        Activity detail = detail();
        // The usage text is checked on the detail page itself, before the full terms are opened.
        assertTrue(texts(detail).contains("Show the card at the front desk"));

        click(detail, R.id.relative_use_information);

        Activity terms = next(detail);
        assertNotNull(fragment(terms, FragmentWebTextView.class));
        // The terms screen takes its title from the member-manual string resource.
        assertEquals(terms.getString(R.string.sb_member_card_info_member_manul), terms.getTitle().toString());
        WebView web = (WebView) terms.findViewById(R.id.webView);
        // The terms are passed as data rather than loaded by URL, so the text is read from the
        // shadow's last loadDataWithBaseURL call.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Desks in Garden Tower and Harbour Centre"));
    }

    @Test
    public void theApplicableBuildingsAreListedByTheirIds() {
        Activity detail = detail();

        click(detail, R.id.linear_show_building);

        FragmentBuildingsHome buildings = fragment(next(detail), FragmentBuildingsHome.class);
        // List equals compares order as well, so the ids must arrive as 1 then 2 under the key
        // "buildingids".
        assertEquals(Arrays.asList(1, 2), buildings.getArguments().getIntegerArrayList("buildingids"));
    }
}
