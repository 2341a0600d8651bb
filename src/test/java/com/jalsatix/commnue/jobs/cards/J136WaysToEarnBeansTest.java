/*
 * Opens alice's bean record list directly, taps the earn-beans link and checks that the next
 * screen is the get-more-beans fragment listing its earning entries.
 */
package com.jalsatix.commnue.jobs.cards;

import android.app.Activity;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.redBeans.fragment.FragmentBeansRecordList;
import com.jalsatix.commnue.modules.redBeans.fragment.FragmentGetMoreBeans;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "h2000dp")
public class J136WaysToEarnBeansTest extends JobTest {

    @Test
    public void earnBeansListsTheWaysToEarnThem() {
        signIn(ALICE, "secret1");
        Activity beans = open(FragmentBeansRecordList.class, null);
        waitForText(beans, "30");

        click(beans, R.id.tv_earn_beans);

        Activity earn = next(beans);
        assertNotNull(fragment(earn, FragmentGetMoreBeans.class));
        // Waiting for the first entry means the list has loaded, so the next two checks read a
        // filled screen.
        waitForText(earn, "用户注册");
        assertTrue(texts(earn).contains("每日登录"));
        assertTrue(texts(earn).contains("分享APP"));
    }
}
