/*
 * The start command's host (see the README): starts the REST stand-in, launches LoadingActivity, follows every
 * activity the app starts, prints what is on screen and saves it as target/screen-*.png. A first run shows the
 * tutorial, which it pages through to its last page, the login form. With
 * -Dlogin=<phone or email>:<password> it then types that login into the form, presses the button and shows where
 * the app goes; with -Dsandbox.wechat.code=<code> instead, it presses the form's WeChat button. With
 * -Dregister=<phone>:<password> it registers that phone (after the WeChat sign-in, or from the form's "Register"),
 * typing the code the server sent to it, and prints the server's user; with -Drestart it then starts the app again.
 */
package sandbox.host;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.loading.activities.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import sandbox.server.SandboxServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SandboxServer server = Host.startServer();
        try {
            Host.bindChatService();
            Activity screen = Host.follow(Robolectric.buildActivity(LoadingActivity.class).setup().get(), 3000);
            show(screen, "start");
            ViewPager tutorial = (ViewPager) screen.findViewById(R.id.vp_welcome);
            if (tutorial != null) {
                // A first run shows the tutorial; its last page is the login form. A person swipes there.
                tutorial.setCurrentItem(tutorial.getAdapter().getCount() - 1);
                Host.settle(500);
                show(screen, "tutorial-end");
            }
            String login = System.getProperty("login");
            if (login != null && login.contains(":")) {
                ((EditText) screen.findViewById(R.id.et_user_name)).setText(login.substring(0, login.indexOf(':')));
                ((EditText) screen.findViewById(R.id.et_password)).setText(login.substring(login.indexOf(':') + 1));
                screen.findViewById(R.id.bt_login).performClick();
                screen = Host.follow(screen, 5000);
                Host.settle(2000);
                show(screen, "login");
            } else if (System.getProperty("sandbox.wechat.code") != null) {
                // WeChat is "installed" (see the README): the person signs in with it.
                screen.findViewById(R.id.bt_wechat).performClick();
                screen = Host.follow(screen, 5000);
                Host.settle(2000);
                show(screen, "wechat");
            }
            String register = System.getProperty("register");
            if (register != null && register.contains(":")) {
                screen = register(server, screen, register.substring(0, register.indexOf(':')),
                        register.substring(register.indexOf(':') + 1));
            }
            if (System.getProperty("restart") != null) {
                show(Host.follow(Robolectric.buildActivity(LoadingActivity.class).setup().get(), 3000), "restart");
            }
        } finally {
            server.stop();
        }
    }

    /** Registration steps one and two as a person types them; the code is the one the server sent by SMS. */
    private static Activity register(SandboxServer server, Activity screen, String phone, String password)
            throws Exception {
        if (screen.findViewById(R.id.bt_get_captcha) == null) {
            screen.findViewById(R.id.tv_register).performClick();
            screen = Host.follow(screen, 5000);
        }
        ((EditText) screen.findViewById(R.id.et_user_name)).setText(phone);
        screen.findViewById(R.id.bt_get_captcha).performClick();
        Host.idleUntil(() -> server.getStore().lastCode("register", phone) != null, 5000);
        ((EditText) screen.findViewById(R.id.et_captcha)).setText(server.getStore().lastCode("register", phone));
        screen.findViewById(R.id.bt_register).performClick();
        screen = Host.follow(screen, 5000);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_repeat_password)).setText(password);
        screen.findViewById(R.id.bt_register).performClick();
        screen = Host.follow(screen, 5000);
        Host.settle(3000);
        show(screen, "register");
        System.out.println("server's user " + phone + ": " + server.getStore().userByLogin(phone));
        return screen;
    }

    private static void show(Activity screen, String name) throws Exception {
        System.out.println("=== on screen (" + name + ") ===\n" + Host.describe(screen));
        File png = new File("target/screen-" + name + ".png");
        Host.screenshot(screen, png);
        System.out.println("saved " + png.getAbsolutePath());
    }
}
