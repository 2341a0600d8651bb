/*
 * Tests editing ALICE's hobbies through her profile editor. openHobbies waits for the editor to
 * show "Reading", taps the add button inside the hobbies view and waits for the list to show
 * "Hiking". The first test ticks one entry and unticks the other, saves through the done menu item
 * and checks the user_hobbies rows. The second stops the server before saving, then checks that
 * the wait dialog goes away while the page stays open.
 */
package com.jalsatix.commnue.jobs.account;

import android.app.Activity;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.user.fragments.FragmentEditUserProfile;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class J112EditHobbiesTest extends JobTest {

    /** Alice's hobbies page, opened from her profile editor. */
    private Activity openHobbies() {
        signIn(ALICE, "secret1");
        Activity editor = open(FragmentEditUserProfile.class, null);
        waitForText(editor, "Reading");

        // bt_add is looked up inside ehgv_modui2_hobbies, so the click reaches that view's add
        // button even if other views share the id.
        editor.findViewById(R.id.ehgv_modui2_hobbies).findViewById(R.id.bt_add).performClick();
        Activity hobbies = next(editor);
        waitForText(hobbies, "Hiking");
        return hobbies;
    }

    @Test
    public void aHobbyTickedIsAddedAndOneUntickedIsRemoved() {
        Activity hobbies = openHobbies();
        clickText(hobbies, "Hiking");
        clickText(hobbies, "Reading");
        shadowOf(hobbies).clickMenuItem(R.id.item_done);

        // The page finishing marks the end of the save, so the store is read only after it.
        waitFor(hobbies::isFinishing);
        // The rows tie the clicks to ids: hobby_id 2 must now exist for user 1 and hobby_id 1 must
        // be gone.
        assertNotNull(server.getStore().first("user_hobbies", "user_id", 1, "hobby_id", 2));
        assertNull(server.getStore().first("user_hobbies", "user_id", 1, "hobby_id", 1));
    }

    @Test
    public void aSaveThatGetsNoAnswerTakesTheWaitDialogDown() {
        Activity hobbies = openHobbies();
        clickText(hobbies, "Hiking");
        // With the server stopped, the save gets no answer at all.
        server.stop();
        shadowOf(hobbies).clickMenuItem(R.id.item_done);

        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A save that got no answer must leave the page open.
        assertFalse(hobbies.isFinishing());
    }
}
