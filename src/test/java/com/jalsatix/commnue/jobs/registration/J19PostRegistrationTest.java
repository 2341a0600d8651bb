/*
 * Checks the screen that asks a signed-in user without a display name for one. Bob signs in, the
 * screen opens and a default avatar appears on the server. A name typed there is saved and the
 * main screen follows. A blank name is refused and nothing is saved.
 */
package com.jalsatix.commnue.jobs.registration;

import android.Manifest;
import android.app.Activity;

import com.caltevan.utils.MemberAvatarController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.registration.activities.PostRegistrationFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Bob has no display name, so the app sends him here after his login. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class J19PostRegistrationTest extends JobTest {

    private Activity postRegistration() {
        // Grants the app permission to read external storage before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        signIn(BOB, "secret2");
        return open(PostRegistrationFragment.class, null);
    }

    /**
     * True only when the URL answers 200; a failed connection counts as not served, so a polling
     * caller keeps waiting instead of throwing.
     */
    private static boolean served(String url) {
        try {
            return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    public void aDefaultAvatarIsSetAndTheNameLeadsToTheMainScreen() {
        Activity post = postRegistration();
        // 2 is Bob's user id; waits until his large avatar URL answers.
        waitFor(() -> served(MemberAvatarController.largeUrl(2)));

        type(post, R.id.et_name, "Bob Li");
        click(post, R.id.bt_enter);

        assertEquals(NewMainActivity.class, next(post).getClass());
        assertEquals("Bob Li", server.getStore().userById(2).get("name").getAsString());
    }

    @Test
    public void aBlankNameIsRefused() {
        // A name of only spaces counts as blank.
        Activity post = postRegistration();
        type(post, R.id.et_name, "  ");
        click(post, R.id.bt_enter);

        waitForText(post, post.getString(R.string.str_enter_name));
        assertNull(Host.nextStarted(post));
        // Bob's name on the server stays the empty string it had before the screen.
        assertEquals("", server.getStore().userById(2).get("name").getAsString());
    }
}
