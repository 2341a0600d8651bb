/*
 * As signed-in user 1, opens the share action from building 1's toolbar, waits for the share
 * dialog with its platform grid and taps the first platform. WeChat is absent in the test app, so
 * the dialog closes and a toast says WeChat is not installed.
 */
package com.jalsatix.commnue.jobs.spaces;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;

import com.jalsatix.commnue.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J52ShareBuildingTest extends SpacesJobTest {

    @Test
    public void sharingToWeChatSaysItIsNotInstalled() {
        signIn(ALICE, "secret1");
        Activity detail = openBuilding(1, "Garden Tower");

        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        // The building's picture is downloaded first; then the platforms are offered.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.gv_share) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both WeChat entries, chat and moments, must be offered before a platform is tapped.
        assertTrue(dialogTexts().containsAll(java.util.Arrays.asList("WeChat", "Moments")));

        GridView platforms = (GridView) dialog.findViewById(R.id.gv_share);
        // Child 0 is the WeChat tile, which is why the toast below names WeChat.
        platforms.performItemClick(platforms.getChildAt(0), 0, 0);

        // The dialog is dismissed before the install check reports, not left open behind the
        // toast.
        assertTrue(!dialog.isShowing());
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
    }
}
