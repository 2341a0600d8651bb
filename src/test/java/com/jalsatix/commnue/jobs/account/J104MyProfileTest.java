/*
 * Opens the account overview as Alice and follows its current-user row to her full profile, which
 * must show the details seeded for her on the server.
 */
package com.jalsatix.commnue.jobs.account;

import android.app.Activity;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.user.fragments.FragmentAccountManager;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

public class J104MyProfileTest extends JobTest {

    @Test
    public void theUserRowOpensMyFullProfile() {
        signIn(ALICE, "secret1");
        Activity account = open(FragmentAccountManager.class, null);

        // The user row starts a separate activity rather than swapping fragments, so the profile
        // is reached through next().
        click(account, R.id.bmv_current_user);
        Activity profile = next(account);

        waitForText(profile, "Garden Services Ltd");
        waitForText(profile, "Designer");
        waitForText(profile, "Reading");
        // A member's own buttons stay hidden on my own profile.
        assertFalse(texts(profile).toString(), texts(profile).contains("Add contact") || texts(profile).contains("Send message")
                || texts(profile).contains("Remove member"));
    }
}
