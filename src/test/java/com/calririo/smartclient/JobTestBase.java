package com.calririo.smartclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.calririo.smartclient.activity.MainActivity;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Starts a fresh stand-in server for each test, points the app at it, and drives the app the way the
 * system would: each screen the app asks for is created from the intent the app sent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    /** The seeded resident (stubs/server/seed.json, README). */
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "123456";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        MyApplication.BASE_HOST = server.baseUrl();
        MyApplication.BASE_IMG_HOST = server.baseUrl().substring(0, server.baseUrl().length() - 1);
        MyApplication.OrgId = 24;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where the server's answers arrive, until the condition holds. */
    protected void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Lets the answers to the requests in flight arrive (for the cases where nothing visible changes). */
    protected void settle() throws Exception {
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Waits for the app to start a screen, checks that it is cls, and creates it from the app's intent. */
    protected <T extends Activity> T next(Class<T> cls) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        await(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the app as a returning user whose login is stored: SplashActivity logs in again. */
    protected MainActivity startLoggedIn(String phone, String password) throws Exception {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        sp.put(Constant.FIRST_SHOW_GUIDE, false);
        sp.put(Constant.LOGIN_STATUS, true);
        sp.put(Constant.ORG_ID, 24);
        sp.put(Constant.PHONE, phone);
        sp.put(Constant.PASSWORD, password);
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(MainActivity.class);
    }

    protected MainActivity startAsResident() throws Exception {
        return startLoggedIn(PHONE, PASSWORD);
    }

    /** Answers the image picker that the activity opened with a new image file, as a user's pick would. */
    protected void pickImage(Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        File file = File.createTempFile("picked", ".png", activity.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
