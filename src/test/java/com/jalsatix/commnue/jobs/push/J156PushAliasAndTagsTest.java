/*
 * Signs Alice in through the login form and checks the JPush state the app sets: the alias becomes
 * her user id, the tags hold a single language tag, and logout empties the alias.
 */
package com.jalsatix.commnue.jobs.push;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.login.activities.LoginActivity;
import com.jalsatix.commnue.ui.activities.BaseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import sandbox.host.Host;

import static org.junit.Assert.assertEquals;

public class J156PushAliasAndTagsTest extends PushJobTest {

    @Test
    public void afterLoginTheAliasIsTheUserIdAndLogoutClearsIt() {
        Activity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_user_name)).setText(ALICE);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        click(login, R.id.bt_login);
        Activity main = next(login);

        // The alias may be set only after the main screen shows, so the test polls; "1" is Alice's
        // user id.
        waitFor(() -> "1".equals(JPushInterface.getAlias(main)));
        // Whatever the first tag is, the tag set must contain exactly that one, and it must start
        // with lang_.
        String language = JPushInterface.getTags(main).iterator().next();
        assertEquals(Collections.singleton(language), JPushInterface.getTags(main));
        assertEquals(true, language.startsWith("lang_"));

        ((BaseActivity) main).logout(false);
        // Gives the logout time to clear the alias before it is read.
        Host.settle(200);

        assertEquals("", JPushInterface.getAlias(main));
    }
}
