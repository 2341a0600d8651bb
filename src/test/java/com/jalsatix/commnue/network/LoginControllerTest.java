/*
 * Tests LoginController.saveStandardLogin on a login reply. A reply without an id is refused and
 * leaves no basic auth and no session user. A full reply fills the session, the saved phone and
 * country code, and the basic auth. Once the main looper runs, the IM client connects as that
 * user.
 */
package com.jalsatix.commnue.network;

import android.app.Application;
import android.content.Context;

import cn.jpush.im.android.api.JMessageClient;

import com.caltevan.akario.controller.AuthController;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.BstXMPPPreferences;
import com.jalsatix.commnue.modules.chat.ChatConstant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginControllerTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The IM client is initialised before each test, since a successful save goes on to the
        // IM.
        JMessageClient.init(context, false);
    }

    @After
    public void tearDown() {
        // Clears the session user so the next test does not start signed in.
        CurrentSession.setCurrentUser(null);
    }

    @Test
    public void replyWithoutUserIdIsRefusedAndKeepsNoLogin() throws Exception {
        // Lacks the "id", "jid", "username" and "xmpp_password" keys that the accepted reply
        // carries.
        JSONObject reply = new JSONObject().put("token", "t").put("client_id", 3);

        assertFalse(LoginController.saveStandardLogin(context, reply, "13800000000", "86"));
        assertEquals("", AuthController.getBasicAuth(context));
        assertEquals(0, CurrentSession.getCurrentRestUserId());
    }

    @Test
    public void loginReplyBecomesTheSessionAndSignsInAtTheIm() throws Exception {
        JSONObject reply = new JSONObject().put("id", 5).put("client_id", 3).put("token", "t")
                .put("jid", "user5").put("username", "user5").put("xmpp_password", "secret5");

        // The phone number and "86" are the third and fourth arguments; they are read back from
        // BstXMPPPreferences, not from the reply.
        assertTrue(LoginController.saveStandardLogin(context, reply, "13800000000", "86"));
        assertEquals(5, CurrentSession.getCurrentRestUserId());
        assertEquals("user5", CurrentSession.getCurrentUserUsername());
        assertEquals("13800000000", BstXMPPPreferences.getInstance(context).getUsername());
        assertEquals("86", BstXMPPPreferences.getInstance(context).getCountryCode());
        assertTrue(AuthController.getBasicAuth(context).startsWith("Basic "));

        // the IM does not know the user yet: it is registered, then signed in
        shadowOf(getMainLooper()).idle();
        // Checked after idling the main looper, so work the save posted there has had its turn.
        assertEquals(ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_SUCCESS_CONNECT, ChatConstant.jmessage_connect_status);
        assertEquals("user5", JMessageClient.getMyInfo().getUserName());
    }
}
