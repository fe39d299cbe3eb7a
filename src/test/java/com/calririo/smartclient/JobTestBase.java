package com.calririo.smartclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.activity.MainActivity;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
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

    /** The controller of each screen next(...) created, to bring it back to the front later. */
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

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
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The user comes back to a screen next(...) created that was covered: it pauses and resumes. */
    protected void comeBackTo(Activity activity) {
        controllers.get(activity).pause().resume();
    }

    /** The user closes a screen next(...) created: it pauses, stops and is destroyed. */
    protected void close(Activity activity) {
        controllers.get(activity).pause().stop().destroy();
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
        pickImages(activity, 1);
    }

    /** Answers the image picker with count new image files picked at once (several go in the ClipData). */
    protected void pickImages(Activity activity, int count) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        Intent result = new Intent();
        for (int i = 0; i < count; i++) {
            File file = File.createTempFile("picked", ".png", activity.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (count == 1) {
                result.setData(Uri.fromFile(file));
            } else if (i == 0) {
                result.setClipData(ClipData.newRawUri("", Uri.fromFile(file)));
            } else {
                result.getClipData().addItem(new ClipData.Item(Uri.fromFile(file)));
            }
        }
        shadow.receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The code the stand-in server sent by SMS once the app asked for it. */
    protected String code(String mobile, String codeKey) throws Exception {
        await(() -> server.sentCode(mobile, codeKey) != null);
        return server.sentCode(mobile, codeKey);
    }

    /** A code that is not the given one. */
    protected static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    /** The text the TextView id inside root shows. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text the TextView id of the activity shows. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Puts text into the field id inside root. */
    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Puts text into the field id of the activity. */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The item view of a RecyclerView's row, after measuring and laying out the list 1000 px wide. */
    protected static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a picker field and chooses the named entry of the list dialog it opens. */
    protected void choose(Activity activity, int field, String name) throws Exception {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(field).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf(name));
        assertEquals(name, text(activity, field));
    }

    /** Taps one of MainActivity's tab buttons and lets the tab show. */
    protected static void clickTab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment of MainActivity's tab of class cls. */
    protected static <T extends Fragment> T tab(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not added");
    }

    /** Opens the me tab and waits until it shows the user's name. */
    protected void openMeTab(MainActivity main) throws Exception {
        main.findViewById(R.id.rb_user).performClick();
        await(() -> main.findViewById(R.id.tv_username) != null && !text(main, R.id.tv_username).isEmpty());
    }
}
