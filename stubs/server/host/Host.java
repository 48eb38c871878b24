package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.me.GuideActivity;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import replacement.ReplacementServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device: runs the app's screens under Robolectric as the launcher and a user would,
 * against the replacement servers.
 */
public final class Host {
    private Host() {
    }

    /**
     * Starts the replacement servers once, and gives each test what a new process has: a fresh event bus, and xutils
     * bound to this test's application (x.Ext.init keeps the first one it is given).
     */
    public static void startServers() {
        try {
            ReplacementServer.start();
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field app = x.Ext.class.getDeclaredField("app");
            app.setAccessible(true);
            app.set(null, RuntimeEnvironment.getApplication());
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds, giving background work (xutils http) time to finish: at
     * least 15 s, as a loaded machine may need.
     */
    public static boolean waitUntil(long millis, BooleanSupplier condition) {
        return run(Math.max(millis, 15000), condition);
    }

    private static boolean run(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Lets pending work run for a while. */
    public static void settle(long millis) {
        run(millis, () -> false);
    }

    /**
     * The next screen of the app's own that was started, waiting for it; null if none came. Intents that name no
     * screen (a permission request) are passed over.
     */
    public static Intent nextStarted(long millis) {
        final Intent[] next = new Intent[1];
        waitUntil(millis, () -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (next[0] != null && next[0].getComponent() == null) {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Forgets the activities started so far. */
    public static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Taps a view as a user would. xutils' @Event ignores a click that comes within 300 ms of the one before, so a
     * tap comes after a short pause.
     */
    public static boolean click(View view) {
        settle(350);
        boolean handled = view.performClick();
        shadowOf(getMainLooper()).idle();
        return handled;
    }

    /** Taps the view with the id in an activity. */
    public static boolean click(Activity activity, int id) {
        return click(activity.findViewById(id));
    }

    /** Goes through the first-run guide as a user does: to the last picture, then a tap; returns the screen it opens. */
    public static Intent throughGuide() {
        Activity guide = launch(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        click(guide, R.id.rl_root);
        return nextStarted(1000);
    }

    /** Logs in with phone and password through the login screen, as a user would; true once the session is saved. */
    public static boolean logIn(String phone, String password) {
        Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), Login2Activity.class));
        click(login, R.id.tv_phonelogin1);
        ((EditText) login.findViewById(R.id.login_username)).setText(phone);
        ((EditText) login.findViewById(R.id.login_psd)).setText(password);
        click(login, R.id.tv_phonelogin2);
        return waitUntil(5000, () -> SharePreferenceUtils.getBoolean(login, "login", false));
    }

    /** The texts of the visible text views under a view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file (needs @GraphicsMode(NATIVE)). */
    public static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
