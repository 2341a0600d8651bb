/*
 * Edits Alice's display name through the profile editor. A non-blank name is saved to the server
 * and then shown on a freshly opened profile. A blank name leaves the editor open and the server
 * unchanged.
 */
package com.jalsatix.commnue.jobs.account;

import android.app.Activity;
import android.widget.EditText;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.user.fragments.FragmentUserProfile;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class J105EditProfileTest extends JobTest {

    /**
     * Waits until the editor shows the server's current name, Alice Chen, so each test edits a
     * loaded form.
     */
    private Activity editor() {
        signIn(ALICE, "secret1");
        Activity profile = open(FragmentUserProfile.class, null);
        click(profile, R.id.bt_edit);
        Activity editor = next(profile);
        waitFor(() -> "Alice Chen".equals(name(editor).getText().toString()));
        return editor;
    }

    private static EditText name(Activity editor) {
        return (EditText) editor.findViewById(R.id.biv_name).findViewById(R.id.tv_value);
    }

    @Test
    public void aNewDisplayNameIsSavedAndShownOnMyProfile() {
        Activity editor = editor();

        name(editor).setText("Alice Wang");
        shadowOf(editor).clickMenuItem(R.id.action_save);

        waitFor(editor::isFinishing);
        // User 1 in the server store is Alice, the signed-in user.
        assertEquals("Alice Wang", server.getStore().userById(1).get("name").getAsString());
        waitForText(open(FragmentUserProfile.class, null), "Alice Wang");
    }

    @Test
    public void anEmptyNameIsNotSaved() {
        Activity editor = editor();

        // A single space counts as empty.
        name(editor).setText(" ");
        shadowOf(editor).clickMenuItem(R.id.action_save);

        // Nothing is sent and there is no event to wait for, so a fixed 500 ms settle gives a
        // wrongly accepted save time to show.
        sandbox.host.Host.settle(500);
        assertFalse(editor.isFinishing());
        assertEquals("Alice Chen", server.getStore().userById(1).get("name").getAsString());
    }
}
