/*
 * Submits the login form for user 1 with three passwords and checks the outcome of each. The right
 * one opens the main screen and sets session user id 1. A wrong one re-enables the button without
 * starting anything. An empty one shows a snackbar and sends nothing. loginWith launches the login
 * screen, fills both fields and taps login.
 */
package com.jalsatix.commnue.jobs.start;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.caltevan.common.CurrentSession;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.login.activities.LoginActivity;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J04PasswordLoginTest extends JobTest {

    private Activity loginWith(String user, String password) {
        Activity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login, R.id.bt_login);
        return login;
    }

    @Test
    public void goodLoginOfAUserWithANameReachesTheMainScreen() {
        Activity login = loginWith(ALICE, "secret1");

        Activity main = next(login);
        assertEquals(NewMainActivity.class, main.getClass());
        // The session holds the server's user id, which is 1 for this user.
        assertEquals(1, CurrentSession.getCurrentRestUserId());
    }

    @Test
    public void wrongPasswordKeepsTheFormAndSignsNobodyIn() {
        Activity login = loginWith(ALICE, "wrong");

        // The button becoming enabled again marks the end of the failed request. Checking earlier
        // could pass before the reply arrives.
        waitFor(() -> login.findViewById(R.id.bt_login).isEnabled());
        assertTrue(Host.nextStarted(login) == null);
        assertEquals(0, CurrentSession.getCurrentRestUserId());
    }

    @Test
    public void anEmptyPasswordIsNamedAndNothingIsSent() {
        Activity login = loginWith(ALICE, "");

        TextView snack = (TextView) login.findViewById(R.id.snackbar_text);
        // The snackbar text is the password string resource, which names the missing field.
        assertEquals(login.getString(R.string.str_password), snack.getText().toString());
        // The button is still enabled, which shows no request was started.
        assertTrue(login.findViewById(R.id.bt_login).isEnabled());
        assertTrue(Host.nextStarted(login) == null);
        assertEquals(0, CurrentSession.getCurrentRestUserId());
    }
}
