/*
 * Runs the share flow on a business detail screen. It opens the share menu, picks the first
 * platform in the share grid, passes through WXEntryActivity and returns to the detail screen. It
 * then expects the share-beans dialog, the user's beans in the sandbox store raised by 2, and the
 * static WXEntryActivity.shareAdvanceType back at share_none. The sandbox.wechat.code property is
 * set before sign-in.
 */
package com.jalsatix.commnue.jobs.start;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.bussiness.fragment.FragmentBussinessDetail;
import com.jalsatix.commnue.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J13ShareRewardTest extends JobTest {

    @Test
    public void comingBackFromAWeChatShareClaimsAndShowsTheShareBeans() {
        System.setProperty("sandbox.wechat.code", "wx-share");
        signIn(ALICE, "secret1");
        // Beans are read from the server store before the share, so the check is relative: 10
        // before means 12 after.
        int before = server.getStore().userById(1).get("beans").getAsInt();
        Activity detail = open(FragmentBussinessDetail.class, FragmentBussinessDetail.makeArguments(1));
        // Waiting for the business title ensures the share action works on a loaded detail screen.
        waitForText(detail, "Company registration");
        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.gv_share) != null);
        // Position 0 is the first platform in the share grid; clicking it is expected to start
        // WXEntryActivity.
        GridView platforms = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share);
        platforms.performItemClick(platforms.getChildAt(0), 0, 0);

        // WeChat reports the share done at WXEntryActivity; then the user is back on the detail.
        assertTrue(next(detail) instanceof WXEntryActivity);
        backTo(detail);

        assertTrue(dialogTexts().contains(detail.getString(R.string.sb_beans_get_sahre_beans)));
        assertEquals(before + 2, server.getStore().userById(1).get("beans").getAsInt());
        // shareAdvanceType is static state shared between screens, so it must read share_none
        // again once the claim is done.
        assertEquals(WXEntryActivity.ShareAdvanceType.share_none, WXEntryActivity.shareAdvanceType);
    }
}
