package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.symevex.nrw.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): the replacement servers, then the app as the launcher starts it
 * (MyApplication, then the manifest's launcher activity); the splash routes on, and the screen reached is
 * printed with its visible texts and saved as target/start.png.
 * -Dstart.login=PHONE:PASSWORD first goes through the guide and logs in on the login screen, so the start finds
 * a saved login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.startServers();
        Context app = RuntimeEnvironment.getApplication();
        String login = System.getProperty("start.login", "");
        if (!login.isEmpty()) {
            Host.throughGuide();
            Host.logIn(login.split(":")[0], login.split(":")[1]);
            Host.forgetStarted();
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        Intent next = Host.nextStarted(6000);
        Activity screen = next == null ? start : Host.launch(next);
        Host.settle(3000);
        System.out.println("Screen reached: " + screen.getClass().getName());
        System.out.println("Visible texts: " + Host.texts(screen.getWindow().getDecorView()));
        File png = new File("target/start.png");
        Host.screenshot(screen, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
