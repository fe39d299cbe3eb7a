/*
 * Robolectric tests for identity certification. An uncertified account enters a name and an ID
 * number, uploads both ID photos and becomes certified. A certified account sees its stored
 * details and ID photos. Both the input screen and the photo screen refuse incomplete or malformed
 * entries. meTab starts a session and waits until the me tab shows a certification status.
 * toPhotos fills the input screen and advances to the photo screen, and pickPhoto uploads one
 * photo and waits until it is displayed.
 */
package com.calririo.smartclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.calririo.smartclient.activity.AuthInfoActivity;
import com.calririo.smartclient.activity.GetIdentityActivity;
import com.calririo.smartclient.activity.InputCheckActivity;
import com.calririo.smartclient.activity.MainActivity;
import com.calririo.smartclient.activity.ShowIdentityActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

public class CertificationTest extends JobTestBase {

    /**
     * This account starts uncertified; PHONE, used in the second test, is an account that is
     * already certified.
     */
    private static final String UNCERTIFIED = "13800000002";

    /** I1: an uncertified user certifies (back photo picked first); the me tab then shows certified. */
    @Test
    public void certifiesWithNameNumberAndBothPhotos() throws Exception {
        MainActivity main = meTab(UNCERTIFIED);
        assertEquals(main.getString(R.string.str_unauth), status(main));
        main.findViewById(R.id.view_user_certification).performClick();
        GetIdentityActivity photos = toPhotos(next(InputCheckActivity.class), "李四", "11010519491231002X");

        pickPhoto(photos, R.id.iv_identity_back);
        pickPhoto(photos, R.id.iv_identity_front);
        photos.findViewById(R.id.btn_commit).performClick();
        await(photos::isFinishing);
        assertEquals(main.getString(R.string.str_user_upload_certification), lastToast());

        // Returning to the main screen makes the me tab show the new status, which is awaited
        // until it reads certified. The info screen must then show the entered name and the sex
        // expected for this ID number.
        comeBackTo(main);
        await(() -> main.getString(R.string.str_authed).equals(status(main)));
        main.findViewById(R.id.view_user_certification).performClick();
        AuthInfoActivity info = next(AuthInfoActivity.class);
        assertEquals("李四", text(info, R.id.tv_user_name));
        assertEquals("女", statusOf(info.findViewById(R.id.view_user_sex)));
    }

    /** I2: a certified user sees name, sex, ID number and photo, and both ID photos on their own screen. */
    @Test
    public void showsCertificationAndIdPhotos() throws Exception {
        MainActivity main = meTab(PHONE);
        assertEquals(main.getString(R.string.str_authed), status(main));
        main.findViewById(R.id.view_user_certification).performClick();
        AuthInfoActivity info = next(AuthInfoActivity.class);
        assertEquals("张三", text(info, R.id.tv_user_name));
        assertEquals("男", statusOf(info.findViewById(R.id.view_user_sex)));
        // Each info row keeps its value in a tv_status child, which statusOf reads.
        assertEquals("420111199001011232", statusOf(info.findViewById(R.id.view_user_card)));
        assertEquals(View.VISIBLE, info.findViewById(R.id.iv_user_photo).getVisibility());

        info.findViewById(R.id.view_user_card_pic).performClick();
        ShowIdentityActivity show = next(ShowIdentityActivity.class);
        ImageView front = show.findViewById(R.id.iv_identity_front);
        ImageView back = show.findViewById(R.id.iv_identity_back);
        // Both ID images load asynchronously, and a BitmapDrawable on each marks it as loaded. The
        // commit button is hidden on this display-only screen.
        await(() -> front.getDrawable() instanceof BitmapDrawable && back.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, show.findViewById(R.id.btn_commit).getVisibility());
    }

    /** I1: empty name, empty and malformed ID numbers are refused before the photo screen. */
    @Test
    public void inputCheckRefusesBadEntries() throws Exception {
        MainActivity main = meTab(UNCERTIFIED);
        main.findViewById(R.id.view_user_certification).performClick();
        InputCheckActivity input = next(InputCheckActivity.class);
        EditText name = input.findViewById(R.id.et_name_value);
        EditText card = input.findViewById(R.id.et_card_value);
        View commit = input.findViewById(R.id.btn_commit);

        // The checks run in order: the name first, then an empty number, then the number's format.
        // Each refusal is only a toast and starts no screen.
        name.setText("");
        card.setText("11010519491231002X");
        commit.performClick();
        assertEquals("请输入姓名", lastToast());
        name.setText("李四");
        card.setText("");
        commit.performClick();
        assertEquals("请输入身份证号", lastToast());
        // This number differs from the accepted one only in its final character, so the format
        // check looks at more than the length.
        card.setText("110105194912310021");
        commit.performClick();
        assertEquals("请输入正确格式的身份证号", lastToast());
        // toPhotos needs a 600 ms idle to reach the photo screen, so idling a full second here
        // leaves room for any delayed start before peekNextStartedActivity must return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** I1: commit is refused without both ID photos, also when the server refused a photo's upload. */
    @Test
    public void commitNeedsBothPhotos() throws Exception {
        MainActivity main = meTab(UNCERTIFIED);
        main.findViewById(R.id.view_user_certification).performClick();
        GetIdentityActivity photos = toPhotos(next(InputCheckActivity.class), "李四", "11010519491231002X");
        View commit = photos.findViewById(R.id.btn_commit);
        // Commit with no photo, and then with only the back photo, both give the same must-upload
        // toast.
        commit.performClick();
        assertEquals("身份证照片必须上传", lastToast());
        pickPhoto(photos, R.id.iv_identity_back);
        commit.performClick();
        assertEquals("身份证照片必须上传", lastToast());
        // An empty picture for the front: the server takes no file from it.
        photos.findViewById(R.id.iv_identity_front).performClick();
        // The pick result is delivered by hand through receiveResult on the intent the click
        // started, instead of through pickImage, so the front view receives a zero-byte file.
        File empty = File.createTempFile("empty", ".png", photos.getCacheDir());
        shadowOf(photos).receiveResult(shadowOf(photos).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(empty)));
        // The failed-upload toast begins with the resource string and may carry more text, hence
        // startsWith. Commit must still be refused afterwards, because no front photo was
        // accepted.
        await(() -> lastToast().startsWith(photos.getString(R.string.str_upload_failed)));
        commit.performClick();
        assertEquals("身份证照片必须上传", lastToast());
        settle();
        assertFalse(photos.isFinishing());
    }

    /**
     * Waiting for a non-empty status ensures the me tab's user data has arrived before the test
     * reads or taps the tab.
     */
    private MainActivity meTab(String phone) throws Exception {
        MainActivity main = startLoggedIn(phone, PASSWORD);
        main.findViewById(R.id.rb_user).performClick();
        await(() -> !TextUtils.isEmpty(status(main)));
        return main;
    }

    /** Taps an ID photo, picks an image and waits until its upload is shown. */
    private void pickPhoto(GetIdentityActivity photos, int id) throws Exception {
        ImageView view = photos.findViewById(id);
        view.performClick();
        pickImage(photos);
        await(() -> view.getDrawable() instanceof BitmapDrawable);
    }

    private GetIdentityActivity toPhotos(InputCheckActivity input, String name, String cardNo) throws Exception {
        type(input, R.id.et_name_value, name);
        type(input, R.id.et_card_value, cardNo);
        input.findViewById(R.id.btn_commit).performClick();
        // The input screen reaches the photo screen only after main-looper time passes, which
        // idling 600 ms covers here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return next(GetIdentityActivity.class);
    }

    /**
     * Reads the certification row's status text on the me tab, for example the certified or
     * uncertified string.
     */
    private static String status(Activity main) {
        return statusOf(main.findViewById(R.id.view_user_certification));
    }

    private static String statusOf(View item) {
        return text(item, R.id.tv_status);
    }
}
