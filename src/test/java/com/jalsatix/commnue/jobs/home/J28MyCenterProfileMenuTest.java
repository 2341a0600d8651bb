/*
 * Checks the new main screen's my-center tab: which profile rows show for the ALICE account, and
 * that a row and an order icon in the header open their screens. It also checks that a guest is
 * sent to login for one of his own rows. A helper signs in, launches the screen, switches to the
 * tab and waits for "My evaluations", the row each test uses as its sign that the menu has loaded.
 */
package com.jalsatix.commnue.jobs.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.evaluations.fragments.FragmentMyEvaluationsList;
import com.jalsatix.commnue.modules.login.activities.LoginActivity;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The "my center" tab: the account header over the server's "profile" menu. */
@Config(qualifiers = "h2000dp")
public class J28MyCenterProfileMenuTest extends JobTest {

    private Activity myCenter() {
        signIn(ALICE, "secret1");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        click(main, R.id.tv_tab_my_center);
        // The wait covers the tab switch and the menu loading together, and a click before it
        // would find no row.
        waitForText(main, "My evaluations");
        return main;
    }

    @Test
    public void activeRowsAreShownAndOneOpensItsScreen() {
        Activity main = myCenter();
        // The texts are read only once the header name is shown, so the checks below see a filled
        // header.
        waitForText(main, "Alice Chen");
        List<String> texts = texts(main);
        // Header and menu texts are checked from one snapshot, and "About us" is expected to be
        // left out of the shown rows.
        assertTrue(texts.toString(), texts.contains("30"));
        assertTrue(texts.contains("My member cards"));
        assertFalse(texts.contains("About us"));
        assertTrue(texts.containsAll(java.util.Arrays.asList("Members", "Companies", "My companies", "Scan", "Print")));
        // alice is no expert: she may apply
        assertTrue(texts.contains("Become an expert"));
        assertFalse(texts.contains("I am an expert"));
        // The default language is Chinese: the balance is in yuan.
        assertTrue(texts.contains("¥"));
        assertFalse(texts.contains("$"));

        clickText(main, "My evaluations");

        assertNotNull(fragment(next(main), FragmentMyEvaluationsList.class));
    }

    @Test
    public void anOrderIconOfTheHeaderOpensItsPage() {
        Activity main = myCenter();

        clickText(main, "Shop orders");

        FragmentWebView web = fragment(next(main), FragmentWebView.class);
        // The query part ptype=shop must be present too, because the whole URL is compared as a
        // string.
        assertEquals(server.getBaseUrl() + "/mobile/order?ptype=shop", web.getArguments().getString(FragmentWebView.CURRENT_URL));
    }

    @Test
    public void aGuestIsAskedToLogInForHisOwnRows() {
        // Starting at the login screen and taking the guest button leaves no account signed in.
        Activity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        click(login, R.id.tv_guest);
        Activity main = next(login);
        click(main, R.id.tv_tab_my_center);
        waitForText(main, "My evaluations");

        clickText(main, "My evaluations");

        assertTrue(dialogTexts().contains(main.getString(R.string.str_need_login_without_name)));
        // Unlike in the hot-event test, the positive button is pressed here, and it must lead on
        // to the login screen.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class, next(main).getClass());
    }
}
