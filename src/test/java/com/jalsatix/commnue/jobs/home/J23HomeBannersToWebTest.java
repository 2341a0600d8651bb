/*
 * Checks two taps on the home tab. A signed-in user's banner opens the web view at the news page
 * on the server's base URL. A guest who taps a hot event gets a login prompt and, on declining,
 * stays where he is.
 */
package com.jalsatix.commnue.jobs.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.login.activities.LoginActivity;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "h2000dp")
public class J23HomeBannersToWebTest extends JobTest {

    @Test
    public void aMiddleBannerOpensItsPageInTheWebView() {
        signIn(ALICE, "secret1");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        // Banners arrive from the server, so the image view exists only after that reply has come
        // in.
        waitFor(() -> main.findViewById(R.id.iv_banner) != null);

        click(main, R.id.iv_banner);

        FragmentWebView web = fragment(next(main), FragmentWebView.class);
        assertEquals(server.getBaseUrl() + "/mobile/news", web.getArguments().getString(FragmentWebView.CURRENT_URL));
    }

    @Test
    public void aGuestTappingAHotEventIsAskedToLogIn() {
        // The guest path starts at the login screen and takes its guest button, so no account is
        // signed in.
        Activity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        click(login, R.id.tv_guest);
        Activity main = next(login);
        waitForText(main, "Open day");

        clickText(main, "Open day");

        assertTrue(dialogTexts().contains(main.getString(R.string.str_need_login_without_name)));
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // Declining must start no new screen, so a started login screen would fail this check.
        assertTrue(Host.nextStarted(main) == null);
    }
}
