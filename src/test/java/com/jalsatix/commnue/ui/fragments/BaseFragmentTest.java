/*
 * Tests the default network callbacks of BaseFragment through SimpleScreen hosted in
 * DetailActivityNoCollapsing. An offline answer shows the network-unavailable text in the main
 * layout. An error answer closes the wait dialog without showing that text. shows walks the view
 * tree to find a displayed text.
 */
package com.jalsatix.commnue.ui.fragments;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.network.SandboxXMPPService;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /**
     * The hosts bind the chat service; these tests are about the screens, so it does not answer.
     */
    @Before
    public void chatServiceDoesNotAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, SandboxXMPPService.class));
    }

    private DetailActivityNoCollapsing host() {
        Intent intent = DetailActivityNoCollapsing.makeIntent(RuntimeEnvironment.getApplication(),
                SimpleScreen.class.getName(), null, true);
        return Robolectric.buildActivity(DetailActivityNoCollapsing.class, intent).setup().get();
    }

    private static SimpleScreen screen(DetailActivityNoCollapsing activity) {
        // The screen in the detail container, the one the intent named.
        return (SimpleScreen) activity.getSupportFragmentManager().findFragmentById(R.id.fl_detail_container);
    }

    /**
     * Depth-first search for a TextView whose text equals the given one. A match counts only if
     * isShown, which also needs every ancestor visible. A hidden match does not stop the search
     * through its siblings.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view.isShown();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                if (shows(group.getChildAt(i), text))
                    return true;
        }
        return false;
    }

    @Test
    public void networkUnavailableDefaultTellsTheUser() {
        DetailActivityNoCollapsing activity = host();
        screen(activity).onNetworkUnAvailable("get_items", null, false);
        // The fragment's reaction may be posted, so the looper is idled before looking.
        shadowOf(activity.getMainLooper()).idle();

        assertTrue(shows(activity.getMain_layout(), activity.getString(R.string.network_unavailable)));
    }

    @Test
    public void errorDefaultClosesTheWaitDialogAndGivesTheFormBack() {
        DetailActivityNoCollapsing activity = host();
        SimpleScreen screen = screen(activity);
        screen.startWaiting();
        // Taken right after startWaiting, so this is the dialog that call opened.
        Dialog waitDialog = ShadowDialog.getLatestDialog();

        // Status 500 and a null VolleyError.
        screen.onError("get_items", null, 500, null);
        shadowOf(activity.getMainLooper()).idle();

        assertFalse(waitDialog.isShowing());
        // An error is not reported as missing network.
        assertFalse(shows(activity.getMain_layout(), activity.getString(R.string.network_unavailable)));
    }
}
