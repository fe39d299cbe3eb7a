/*
 * Robolectric tests, built on JobTestBase, that drive the account screens reached from the me tab.
 * Each test starts as a logged-in resident, opens user info or settings, and fills a form. It then
 * checks both the toast shown and the record the server keeps, read with server.userField. When a
 * change ends the session, the tests require that LoginActivity opens in a new, cleared task with
 * the login flag stored as false. Some tests then log in again with the changed credentials to
 * prove the server accepted them.
 */
package com.calririo.smartclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.calririo.smartclient.activity.ChangeMobileActivity;
import com.calririo.smartclient.activity.ChangePwdActivity;
import com.calririo.smartclient.activity.LoginActivity;
import com.calririo.smartclient.activity.MainActivity;
import com.calririo.smartclient.activity.PrivacyPolicyActivity;
import com.calririo.smartclient.activity.SettingActivity;
import com.calririo.smartclient.activity.UserAgreementActivity;
import com.calririo.smartclient.activity.UserInfoActivity;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** Change password, change mobile, profile photo, settings. */
public class AccountSettingsTest extends JobTestBase {

    /**
     * The target number for a mobile change. It must differ from PHONE, because entering the
     * current number gets the same-number refusal instead.
     */
    private static final String NEW_PHONE = "13900000009";

    @Test
    public void changePasswordThenLogInWithTheNewOne() throws Exception {
        ChangePwdActivity change = openFromUserInfo(R.id.tv_change_pwd, ChangePwdActivity.class);
        // The old password is deliberately wrong. This refusal comes from the server, so the test
        // awaits the toast, whereas the local form checks below are asserted right after the
        // click.
        fillPasswords(change, "000000", "654321", "654321");
        await(() -> "原密码错误".equals(lastToast()));

        // With the correct old password the change succeeds, and the app ends the session.
        fillPasswords(change, PASSWORD, "654321", "654321");
        LoginActivity login = loginOnClearedTask();
        // The default is true, so only a flag actually written as false passes this check.
        assertEquals(false, SharedPreferencesUtil.getInstance().getSharedPreference(Constant.LOGIN_STATUS, true));
        // This login fails at next(MainActivity) unless the server now holds the new password.
        logIn(login, PHONE, "654321");
    }

    @Test
    public void changePasswordFormChecks() throws Exception {
        ChangePwdActivity change = openFromUserInfo(R.id.tv_change_pwd, ChangePwdActivity.class);
        // Each fillPasswords call resets the toasts first, so lastToast only sees this submit.
        // These checks toast synchronously, which is why no await is used.
        fillPasswords(change, "", "654321", "654321");
        assertEquals("密码不能为空！", lastToast());
        fillPasswords(change, PASSWORD, "654321", "");
        assertEquals("密码不能为空！", lastToast());
        fillPasswords(change, PASSWORD, "654321", "654322");
        assertEquals("新密码不一致，请确认后输入！", lastToast());
        // Lets any pending work finish, then proves none of the rejected forms reached the server:
        // the stored password is still the original.
        settle();
        assertEquals(PASSWORD, server.userField(PHONE, "password"));
    }

    @Test
    public void changeMobileWithItsCodeThenLogInWithIt() throws Exception {
        ChangeMobileActivity change = openFromUserInfo(R.id.tv_user_phone, ChangeMobileActivity.class);
        type(change, R.id.et_phone, NEW_PHONE);
        change.findViewById(R.id.btn_get_valid).performClick();
        // Reads the code that was issued for the new number under the change-mobile purpose. The
        // first submit uses wrong(code) and must be refused.
        String code = code(NEW_PHONE, Constant.CODE_CHANGE_MOBILE);
        type(change, R.id.et_valid, wrong(code));
        change.findViewById(R.id.btn_commit).performClick();
        await(() -> "验证码错误".equals(lastToast()));

        type(change, R.id.et_valid, code);
        change.findViewById(R.id.btn_commit).performClick();

        LoginActivity login = loginOnClearedTask();
        logIn(login, NEW_PHONE, PASSWORD);
        // After the change, the stored phone must be the new number, not PHONE.
        assertEquals(NEW_PHONE, SharedPreferencesUtil.getInstance().getSharedPreference(Constant.PHONE, ""));
    }

    @Test
    public void changeMobileFormChecks() throws Exception {
        ChangeMobileActivity change = openFromUserInfo(R.id.tv_user_phone, ChangeMobileActivity.class);
        // Each row holds the phone, the code and the expected toast. The rows cover an empty
        // phone, a malformed number, an empty code, and the current number. In the last row, the
        // same-number refusal must come even though a code is given.
        String[][] cases = {
                {"", "123456", "请输入手机号"},
                {"12800000009", "123456", "手机号格式不正确"},
                {NEW_PHONE, "", "验证码不能为空"},
                {PHONE, "123456", "该手机号与当前手机号相同"},
        };
        for (String[] c : cases) {
            type(change, R.id.et_phone, c[0]);
            type(change, R.id.et_valid, c[1]);
            change.findViewById(R.id.btn_commit).performClick();
            // The lambda captures c, which is a fresh effectively-final variable on each
            // iteration, so every await checks its own row's message.
            await(() -> c[2].equals(lastToast()));
        }
        settle();
        // All four refusals together must leave the server's mobile for PHONE unchanged.
        assertEquals(PHONE, server.userField(PHONE, "mobile"));
    }

    @Test
    public void profileShowsNameAndMobileAndTakesANewPhoto() throws Exception {
        MainActivity main = startAsResident();
        openMeTab(main);
        main.findViewById(R.id.view_user_info).performClick();
        UserInfoActivity info = next(UserInfoActivity.class);
        await(() -> "张三".equals(text(info, R.id.tv_user_name)));
        assertEquals(PHONE, text(info, R.id.tv_user_phone));

        ImageView photo = info.findViewById(R.id.iv_user_photo);
        // Before any upload the avatar is not a bitmap, so the final await below proves the
        // uploaded image was loaded.
        assertFalse(photo.getDrawable() instanceof BitmapDrawable);
        photo.performClick();
        pickImage(info);
        await(() -> info.getString(R.string.str_upload_success).equals(lastToast()));
        String url = server.userField(PHONE, "photoUrl");
        // The url is the assertion's message, so a failure shows what the server stored.
        assertTrue(url, url.startsWith(MyApplication.BASE_IMG_HOST + "/files/"));
        // The image loads after the upload toast, so the test waits rather than asserting at once.
        await(() -> photo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void settingsShowVersionOpenTextsAndLogOut() throws Exception {
        MainActivity main = startAsResident();
        openMeTab(main);
        main.findViewById(R.id.iv_setting).performClick();
        SettingActivity setting = next(SettingActivity.class);
        String version = setting.getPackageManager().getPackageInfo(setting.getPackageName(), 0).versionName;
        assertFalse(version == null || version.isEmpty());
        // The about row is itself a compound view, so its tv_status is looked up inside view_about
        // and must equal the installed versionName.
        assertEquals(version, text(setting.findViewById(R.id.view_about), R.id.tv_status));

        setting.findViewById(R.id.view_user_agreement).performClick();
        next(UserAgreementActivity.class);
        setting.findViewById(R.id.view_user_policy).performClick();
        next(PrivacyPolicyActivity.class);

        setting.findViewById(R.id.btn_logout).performClick();
        loginOnClearedTask();
        // Logging out finishes the settings screen and opens login in a cleared task.
        assertTrue(setting.isFinishing());
        assertEquals(false, SharedPreferencesUtil.getInstance().getSharedPreference(Constant.LOGIN_STATUS, true));
    }

    // --- helpers ---

    /** The login screen the app opens once the account changed, in a task cleared of the logged-in screens. */
    private LoginActivity loginOnClearedTask() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Uses peek rather than get, so the intent stays queued for next() at the end of this
        // helper.
        await(() -> app.peekNextStartedActivity() != null);
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masks out unrelated flags. An intent with NEW_TASK but no CLEAR_TASK masks to NEW_TASK
        // alone and fails.
        assertEquals(flags, app.peekNextStartedActivity().getFlags() & flags);
        return next(LoginActivity.class);
    }

    private <T extends Activity> T openFromUserInfo(int entry, Class<T> cls) throws Exception {
        MainActivity main = startAsResident();
        openMeTab(main);
        // Reaches user info through the avatar on the me tab. The profile test instead uses
        // view_user_info, so both entries are exercised.
        main.findViewById(R.id.iv_user_photo).performClick();
        UserInfoActivity info = next(UserInfoActivity.class);
        info.findViewById(entry).performClick();
        return next(cls);
    }

    /**
     * Each of the three containers holds its own et_password, so every lookup is scoped to its
     * container. Resetting the toasts keeps a stale toast from satisfying a later check.
     */
    private void fillPasswords(ChangePwdActivity change, String old, String pwd, String confirm) {
        ShadowToast.reset();
        type(change.findViewById(R.id.et_old_pwd), R.id.et_password, old);
        type(change.findViewById(R.id.et_new_pwd), R.id.et_password, pwd);
        type(change.findViewById(R.id.et_confirm_pwd), R.id.et_password, confirm);
        change.findViewById(R.id.btn_commit).performClick();
    }

    /** Logs in by password from the login screen, picking the organisation when none is shown. */
    private void logIn(LoginActivity login, String phone, String pwd) throws Exception {
        // An empty organisation field means nothing is preselected, so the helper opens the list
        // and takes its first item.
        if (text(login, R.id.tv_org).isEmpty()) {
            login.findViewById(R.id.tv_org).performClick();
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
        type(login, R.id.et_phone, phone);
        type(login.findViewById(R.id.view_pwd), R.id.et_password, pwd);
        login.findViewById(R.id.btn_login).performClick();
        // Fails unless the login reaches the main screen.
        next(MainActivity.class);
    }
}
