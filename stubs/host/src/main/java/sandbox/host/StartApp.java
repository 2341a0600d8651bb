/*
 * The start command's host (see the README): starts the REST stand-in, launches LoadingActivity, follows every
 * activity the app starts, prints what is on screen and saves it as target/screen-*.png. A first run shows the
 * tutorial, which it pages through to its last page, the login form. With
 * -Dlogin=<phone or email>:<password> it then types that login into the form, presses the button and shows where
 * the app goes; with -Dsandbox.wechat.code=<code> instead, it presses the form's WeChat button.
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
        } finally {
            server.stop();
        }
    }

    private static void show(Activity screen, String name) throws Exception {
        System.out.println("=== on screen (" + name + ") ===\n" + Host.describe(screen));
        File png = new File("target/screen-" + name + ".png");
        Host.screenshot(screen, png);
        System.out.println("saved " + png.getAbsolutePath());
    }
}
