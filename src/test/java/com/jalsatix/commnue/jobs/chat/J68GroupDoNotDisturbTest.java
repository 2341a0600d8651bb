/*
 * Checks the mute switch in group 1's details. Each click toggles the IM group's no-disturb flag
 * between 1 and 0, and turning it on shows a toast. After leaving and reopening the details, the
 * switch is still checked. muteSwitch scans every view and keeps the last CompoundButton it finds,
 * so it relies on the mute switch being the last switch on screen.
 */
package com.jalsatix.commnue.jobs.chat;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.GroupInfo;
import sandbox.host.Host;

import static org.junit.Assert.assertEquals;

public class J68GroupDoNotDisturbTest extends ChatJobTest {

    /** The group details' mute switch (the screen's last switch). */
    private static CompoundButton muteSwitch(Activity chat) {
        CompoundButton mute = null;
        // all with View.NO_ID walks every view. The loop overwrites on each match, so the last
        // match wins, and the method returns null if there is none.
        for (View view : all(chat, View.NO_ID)) {
            if (view instanceof CompoundButton) {
                mute = (CompoundButton) view;
            }
        }
        return mute;
    }

    @Test
    public void theMuteSwitchTurnsDoNotDisturbOnAndOff() {
        Activity chat = openGroupChat();
        openGroupDetail(chat);
        CompoundButton mute = muteSwitch(chat);
        // The GroupInfo is fetched once and checked after each toggle, so the flag must change on
        // this same object.
        GroupInfo group = (GroupInfo) JMessageClient.getGroupConversation(1).getTargetInfo();

        mute.performClick();
        // Host.settle(200) gives the asynchronous no-disturb call time to finish before the
        // assertions.
        Host.settle(200);

        assertEquals(1, group.getNoDisturb());
        assertEquals("Do not disturb", ShadowToast.getTextOfLatestToast());

        mute.performClick();
        Host.settle(200);

        assertEquals(0, group.getNoDisturb());
    }

    @Test
    public void theSwitchStillShowsDoNotDisturbWhenTheDetailsOpenAgain() {
        Activity chat = openGroupChat();
        openGroupDetail(chat);
        muteSwitch(chat).performClick();
        Host.settle(200);

        chat.onBackPressed();
        Host.settle(300);
        openGroupDetail(chat);

        // muteSwitch is called again inside the lambda because the reopened details build new
        // views.
        waitFor(() -> muteSwitch(chat).isChecked());
    }
}
