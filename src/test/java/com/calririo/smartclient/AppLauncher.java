package com.calririo.smartclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app in its host (README): Robolectric builds MyApplication from the manifest and launches
 * SplashActivity against the stand-in server at the configured address; each screen the app asks for
 * is started in turn, and the screen that is showing is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        report(Robolectric.buildActivity(SplashActivity.class).setup().get());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = app.getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> screen =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                report(Robolectric.buildActivity(screen, next).setup().get());
            }
            Thread.sleep(50);
        }
    }

    private static void report(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Showing: " + activity.getClass().getSimpleName()
                + (dialog != null && dialog.isShowing() ? " with a dialog" : ""));
    }
}
