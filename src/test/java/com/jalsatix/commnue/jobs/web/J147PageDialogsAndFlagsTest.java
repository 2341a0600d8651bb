/*
 * Covers the showLoginDialog and showMessage bridges. A guest page asking for login shows the
 * need-login dialog; confirming it starts LoginActivity with the page URL in GO_TO_WEB_PAGE. A
 * successful login then starts both NewMainActivity and a FragmentWebView that loads that URL
 * again. showMessage shows the given text in a dialog.
 */
package com.jalsatix.commnue.jobs.web;

import android.app.Activity;
import android.content.DialogInterface;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.login.activities.LoginActivity;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class J147PageDialogsAndFlagsTest extends WebJobTest {

    @Test
    public void aGuestAskedByThePageToLogInComesBackToThatPageAfterwards() {
        // There is no signIn here, so the page is opened as a guest.
        Activity page = openPage("/mobile/event");
        String shown = shadowOf(webView(page)).getLastLoadedUrl();

        callBridge(page, "showLoginDialog");
        assertTrue(dialogTexts().contains(page.getString(R.string.str_need_login_without_name)));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        Activity login = next(page);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(shown, login.getIntent().getStringExtra(LoginActivity.GO_TO_WEB_PAGE));

        type(login, R.id.et_user_name, ALICE);
        type(login, R.id.et_password, "secret1");
        click(login, R.id.bt_login);
        // The main screen opens, and the page over it.
        Activity first = next(login);
        Activity second = next(login);
        // Whichever activity is not the main screen is the reopened page.
        Activity again = first instanceof NewMainActivity ? second : first;
        assertEquals(NewMainActivity.class, (first instanceof NewMainActivity ? first : second).getClass());
        assertEquals(FragmentWebView.class.getName(), again.getIntent().getStringExtra("detail_fragment_class"));
        assertEquals(shown, shadowOf(webView(again)).getLastLoadedUrl());
    }

    @Test
    public void aPageShowsItsMessageInADialog() {
        signIn(ALICE, "secret1");
        Activity page = openPage("/mobile/event");

        callBridge(page, "showMessage", "Your seat is booked");

        assertTrue(dialogTexts().contains("Your seat is booked"));
    }
}
