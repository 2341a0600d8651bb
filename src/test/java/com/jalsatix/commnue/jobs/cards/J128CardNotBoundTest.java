/*
 * Checks the path for a user without the real-name check. BOB's member-card row on the account
 * manager opens FragmentNotBindedCard, whose authenticate button leads on to
 * FragmentAuthenticationIdentity.
 */
package com.jalsatix.commnue.jobs.cards;

import android.app.Activity;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.authentication.fragments.FragmentAuthenticationIdentity;
import com.jalsatix.commnue.modules.memberCard.fragments.FragmentNotBindedCard;
import com.jalsatix.commnue.modules.user.fragments.FragmentAccountManager;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;

/** Bob has not passed the real-name check, so his account's member-card row shows that no card is bound. */
public class J128CardNotBoundTest extends JobTest {

    @Test
    public void theMemberCardRowOfAnUnauthenticatedUserLeadsToTheRealNameCheck() {
        signIn(BOB, "secret2");
        // Unlike the account tests that pass null, the account manager is opened here with the
        // arguments from makeArguments.
        Activity account = open(FragmentAccountManager.class, FragmentAccountManager.makeArguments());
        click(account, R.id.twdap_member_card);

        Activity notBound = next(account);
        assertNotNull(fragment(notBound, FragmentNotBindedCard.class));
        click(notBound, R.id.bt_modui2_authenticate);

        // Only the fragment type of each new screen is asserted, not its contents.
        assertNotNull(fragment(next(notBound), FragmentAuthenticationIdentity.class));
    }
}
