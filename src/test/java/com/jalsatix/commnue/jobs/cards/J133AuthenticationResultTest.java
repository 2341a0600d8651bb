/*
 * Seeds bob's user record with a pending passport identity check, signs him in and opens the main
 * screen's my-center tab. It then follows the authentication entry and checks that the next screen
 * holds the authentication result fragment, showing the pending notice and hiding the status view.
 */
package com.jalsatix.commnue.jobs.cards;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.authentication.fragments.FragmentAuthenticationResult;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sandbox.host.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "h2000dp")
public class J133AuthenticationResultTest extends JobTest {

    @Test
    public void aPendingCheckShowsInMyCenterAndOpensTheReviewNotice() {
        // Bob has sent his passport for review.
        JsonObject identity = new JsonObject();
        identity.addProperty("status", "pending");
        identity.addProperty("type", "passport");
        // User 2 is bob, per the comment above. The identity object goes into the store before
        // sign-in and launch, so the my-center tab loads it with the rest of his data.
        server.getStore().userById(2).add("identity", identity);
        signIn(BOB, "secret2");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        click(main, R.id.tv_tab_my_center);
        // Seeing the pending description means the my-center data has arrived, so the
        // authentication entry is clicked only once it reflects the pending state.
        waitForText(main, main.getString(R.string.str_member_card_pending_desc));

        click(main, R.id.linear_authentication);

        Activity result = next(main);
        assertNotNull(fragment(result, FragmentAuthenticationResult.class));
        // Both layouts live in the result screen, and the pending status decides between them:
        // pending must be shown and the status one hidden.
        assertTrue(result.findViewById(R.id.relative_authentication_pending).isShown());
        assertFalse(result.findViewById(R.id.relative_authentication_statue).isShown());
    }
}
