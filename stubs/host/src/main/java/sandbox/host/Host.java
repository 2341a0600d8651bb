/*
 * The host's part when the app runs under Robolectric (the start command and the tests): it starts the REST
 * stand-in and points the app at it, binds the app's chat service as Android would, lets the JVM's
 * HttpURLConnection send PATCH as Android's does, runs the main looper until the network has answered, follows
 * the activities the app starts, and reports or saves what is on screen.
 */
package sandbox.host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltevan.akario.model.InstanceModel;
import com.jalsatix.commnue.network.SandboxXMPPService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sandbox.server.SandboxServer;
import sandbox.server.Store;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    public interface Condition {
        boolean holds();
    }

    private Host() {
    }

    /** The port of the first start; later starts in this process take it again (0: none yet). */
    private static int port;

    /**
     * Starts the REST stand-in and points the app's roots, uploads and location at it. The first start takes
     * a free port and later ones the same port, since the app builds some URLs once, when a class loads
     * (PaymentRequest, FragmentWebView).
     */
    public static SandboxServer startServer() throws IOException {
        allowPatch();
        // The device's speaker plays whatever sound the app loads (the scanner's beep, voice messages).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        SandboxServer server = new SandboxServer(Store.seeded());
        String base;
        try {
            base = server.start(port);
        } catch (IOException taken) {
            base = server.start(0);
        }
        port = Integer.parseInt(base.substring(base.lastIndexOf(':') + 1));
        System.setProperty("sandbox.server", base);
        System.setProperty("sandbox.oss.endpoint", base + "/oss");
        InstanceModel.init(base);
        return server;
    }

    /** Binds SandboxXMPPService for the app, as Android does when an activity asks for it. */
    public static void bindChatService() {
        Application app = RuntimeEnvironment.getApplication();
        SandboxXMPPService service = Robolectric.buildService(SandboxXMPPService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SandboxXMPPService.class),
                service.onBind(new Intent(app, SandboxXMPPService.class)));
    }

    /** Android's HttpURLConnection accepts PATCH; the JVM's does not unless its list of methods names it. */
    public static void allowPatch() {
        try {
            Field field = HttpURLConnection.class.getDeclaredField("methods");
            field.setAccessible(true);
            String[] methods = (String[]) field.get(null);
            for (int i = 0; i < methods.length; i++) {
                if ("PATCH".equals(methods[i])) {
                    return;
                }
            }
            // TRACE is a method the app never sends.
            for (int i = 0; i < methods.length; i++) {
                if ("TRACE".equals(methods[i])) {
                    methods[i] = "PATCH";
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot let HttpURLConnection send PATCH", e);
        }
    }

    /**
     * Runs the main looper until the condition holds or the time is up; says whether it holds. The looper's clock
     * moves with the time that passes, so work the app posts with a delay runs as it would on a phone.
     */
    public static boolean idleUntil(Condition condition, long millis) {
        long last = System.currentTimeMillis();
        long end = last + millis;
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - last)));
            last = now;
            if (condition.holds()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Lets the network answer for a while (what a person waits for before reading the screen). */
    public static void settle(long millis) {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return false;
            }
        }, millis);
    }

    /**
     * The intent of the next activity of the app started from the activity or the application, or null.
     * Intents for the system (a permission request, the dialer) are passed over.
     */
    public static Intent nextStarted(Activity from) {
        while (true) {
            Intent intent = from == null ? null : shadowOf(from).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (intent == null || intent.getComponent() != null) {
                return intent;
            }
        }
    }

    /** Creates, starts and resumes the activity an intent names (for a manifest alias: the activity it targets). */
    public static Activity launch(Intent intent) {
        String name = intent.getComponent().getClassName();
        try {
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0);
            if (info.targetActivity != null) {
                name = info.targetActivity;
            }
        } catch (PackageManager.NameNotFoundException notDeclared) {
            // Not in the manifest: launched by its class name.
        }
        try {
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Follows every activity started from the current one until none is started; returns the last. */
    public static Activity follow(Activity current, long millis) {
        while (true) {
            final Activity[] from = {current};
            final Intent[] next = new Intent[1];
            idleUntil(new Condition() {
                @Override
                public boolean holds() {
                    next[0] = nextStarted(from[0]);
                    return next[0] != null;
                }
            }, millis);
            if (next[0] == null) {
                return current;
            }
            current = launch(next[0]);
        }
    }

    /** The activity, its visible fragments and the texts a person sees. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("activity: ").append(activity.getClass().getName()).append('\n');
        if (activity instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments == null ? new ArrayList<Fragment>() : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    out.append("fragment: ").append(fragment.getClass().getName()).append('\n');
                }
            }
        }
        List<String> texts = new ArrayList<>();
        visibleTexts(activity.getWindow().getDecorView(), texts);
        out.append("texts: ").append(texts).append('\n');
        return out.toString();
    }

    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        visibleTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The texts a person sees in a view (a dialog's window, say). */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        visibleTexts(view, texts);
        return texts;
    }

    private static void visibleTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add(hint.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG (needs Robolectric's native graphics). */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = 720;
        int height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
