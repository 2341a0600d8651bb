/*
 * Signs alice in, opens the my-center tab and waits for her bean balance, then follows the beans
 * entry to the record list. There it checks the balance, each record's amount and label, and that
 * the record dates render from the seeded timestamps rather than from zero.
 */
package com.jalsatix.commnue.jobs.cards;

import android.app.Activity;
import android.content.Intent;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.redBeans.fragment.FragmentBeansRecordList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import sandbox.host.Host;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Alice holds 30 beans: 10 for registering and 20 for rating a space (seed). */
@Config(qualifiers = "h2000dp")
public class J134BeansBalanceAndRecordsTest extends JobTest {

    @Test
    public void myCenterBeansShowTheBalanceAndTheRecords() {
        signIn(ALICE, "secret1");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        click(main, R.id.tv_tab_my_center);
        // 30 is 10 + 20 from the two seeded records. Seeing it on the tab means the balance has
        // loaded before the entry is clicked.
        waitForText(main, "30");
        click(main, R.id.linear_beans);

        Activity beans = next(main);
        assertNotNull(fragment(beans, FragmentBeansRecordList.class));
        // Waiting for the second record's label means the list has filled before its texts are
        // read below.
        waitForText(beans, "building_evaluation");
        List<String> texts = texts(beans);
        // The whole text list is the failure message, so a failing run shows what was on screen.
        assertTrue(texts.toString(), texts.contains("30"));
        assertTrue(texts.contains("register"));
        assertTrue(texts.contains("20"));
        assertTrue(texts.contains("10"));
        // The records' dates (April 2024), not 1970.
        assertTrue(texts.toString().contains("2024-04-"));
    }
}
