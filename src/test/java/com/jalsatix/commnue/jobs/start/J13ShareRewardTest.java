package com.jalsatix.commnue.jobs.start;

import android.content.Intent;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J13ShareRewardTest extends JobTest {

    @Test
    public void comingBackFromAWeChatShareClaimsAndShowsTheShareBeans() {
        signIn(ALICE, "secret1");
        int before = server.getStore().userById(1).get("beans").getAsInt();
        // What WXEntryActivity keeps when WeChat reports a finished share (WeChat itself is not installed here).
        WXEntryActivity.shareAdvanceType = WXEntryActivity.ShareAdvanceType.share_request;

        Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));

        assertTrue(dialogTexts().contains(RuntimeEnvironment.getApplication().getString(R.string.sb_beans_get_sahre_beans)));
        assertEquals(before + 2, server.getStore().userById(1).get("beans").getAsInt());
        assertEquals(WXEntryActivity.ShareAdvanceType.share_none, WXEntryActivity.shareAdvanceType);
    }
}
