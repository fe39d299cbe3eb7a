/*
 * Robolectric tests of the start-up flow. Each scenario starts SplashActivity, which shows the
 * consent dialog on a first start, or otherwise leads on after a 2 s delay to auto-login, the
 * login screen or community choice. Helpers fill the login and register forms and pick from
 * server-filled list dialogs. The tests then read the resulting toast and stored preferences, with
 * local form checks asserted in the order the screens apply them and server refusals awaited. A
 * stopped server is used to reach the generic error toast.
 */
package com.calririo.smartclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.calririo.smartclient.activity.LoginActivity;
import com.calririo.smartclient.activity.MainActivity;
import com.calririo.smartclient.activity.RegisterActivity;
import com.calririo.smartclient.activity.SubjectListActivity;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.request.LoggingInterceptor;
import com.calririo.smartclient.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The account screens from the app's start (consent, auto-login, organisation, login, register,
 * forgotten password), with the form checks and the server's refusals the screens show.
 */
public class AccountStartTest extends JobTestBase {
    /**
     * An unregistered number, so registering with it can succeed.
     */
    private static final String NEW_PHONE = "13900000009";

    @Test
    public void consentDisagreeShowsExitDialogBackToPolicyThenAgreeOpensLogin() throws Exception {
        // Nothing is stored yet, so setup shows the consent dialog.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog policy = ShadowDialog.getLatestDialog();
        // Takes the first clickable span overlapping characters 30 to 38 of the consent text and
        // clicks it. The next lines expect this to reveal the agreement panel inside the same
        // dialog.
        TextView content = policy.findViewById(R.id.tv_content);
        ((Spanned) content.getText()).getSpans(30, 38, ClickableSpan.class)[0].onClick(content);
        View agreement = policy.findViewById(R.id.id_agreement_content);
        assertEquals(View.VISIBLE, agreement.getVisibility());
        agreement.findViewById(R.id.iv_back).performClick();
        assertEquals(View.VISIBLE, policy.findViewById(R.id.id_policy_title).getVisibility());

        // Disagreeing closes the consent dialog and opens an exit dialog offering cancel or agree.
        // Agreeing there shows a consent dialog again, and only agreeing to that one opens login.
        policy.findViewById(R.id.btn_disagree).performClick();
        assertFalse(policy.isShowing());
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNotNull(exit.findViewById(R.id.btn_cancel));
        exit.findViewById(R.id.btn_agree).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertFalse(exit.isShowing());
        assertTrue(again.isShowing());
        assertNotNull(again.findViewById(R.id.btn_disagree));
        again.findViewById(R.id.btn_agree).performClick();
        next(LoginActivity.class);
        // The guide flag is written false only after consent is given.
        assertEquals(false, sp(Constant.FIRST_SHOW_GUIDE, true));
    }

    @Test
    public void consentDisagreeThenLeaveClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // Leaving finishes the splash, starts no screen, and leaves the guide flag unwritten.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(true, sp(Constant.FIRST_SHOW_GUIDE, true));
    }

    @Test
    public void laterStartLogsInAgainWithTheSaltItStored() throws Exception {
        startAsResident();
        // After login the stored password must not be the typed one: a salt is kept in its place.
        assertNotEquals(PASSWORD, sp(Constant.PASSWORD, ""));
        // The next start logs in automatically with that stored salt and lands on the main screen.
        restart();
        next(MainActivity.class);
        assertEquals("光谷花园", sp(Constant.SUBJECT_NAME, ""));
    }

    @Test
    public void laterStartWhoseLoginIsRefusedReturnsToLogin() throws Exception {
        SharedPreferencesUtil.getInstance().put(Constant.FIRST_SHOW_GUIDE, false);
        SharedPreferencesUtil.getInstance().put(Constant.LOGIN_STATUS, true);
        SharedPreferencesUtil.getInstance().put(Constant.ORG_ID, 24);
        SharedPreferencesUtil.getInstance().put(Constant.PHONE, PHONE);
        // Fakes an earlier login using a password the server does not hold for PHONE. The
        // automatic login is refused and the app falls back to the login screen.
        SharedPreferencesUtil.getInstance().put(Constant.PASSWORD, "654321");
        restart();
        next(LoginActivity.class);
    }

    @Test
    public void organisationPickedFromTheServerIsTheOneLoggedIntoByPassword() throws Exception {
        LoginActivity login = openLogin();
        TextView org = login.findViewById(R.id.tv_org);
        org.performClick();
        // The second organisation has no such user, so the server refuses the login.
        assertEquals("江城物业集团", pick(1));
        assertEquals("江城物业集团", org.getText().toString());
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, PASSWORD);
        assertEquals("该组织下没有此用户", toastOf(login, R.id.btn_login));

        org.performClick();
        // The first organisation is the one whose id, 24, is stored below after a successful
        // login.
        assertEquals("光谷智慧物业", pick(0));
        login.findViewById(R.id.btn_login).performClick();
        next(MainActivity.class);
        assertEquals("光谷智慧物业", sp(Constant.ORG_NAME, ""));
        assertEquals(24, sp(Constant.ORG_ID, 0));
        assertEquals("张三", sp(Constant.USERNAME, ""));
        // The password and the salt that now stands for it stay out of the system log.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LoggingInterceptor.class.getName())) {
            // The salt is read after login, so the check covers the value actually stored.
            assertFalse(item.msg, item.msg.contains(PASSWORD) || item.msg.contains((String) sp(Constant.PASSWORD, "")));
        }
    }

    @Test
    public void loginBySmsCodeTheServerSent() throws Exception {
        // Presetting the organisation lets the login screen skip the picker.
        SharedPreferencesUtil.getInstance().put(Constant.ORG_ID, 24);
        SharedPreferencesUtil.getInstance().put(Constant.ORG_NAME, "光谷智慧物业");
        LoginActivity login = openLogin();
        // Switches the screen to the SMS code mode before asking for a code.
        login.findViewById(R.id.rb_valid_login).performClick();
        type(login, R.id.et_phone, PHONE);
        login.findViewById(R.id.btn_get_valid).performClick();
        type(login, R.id.et_valid, code(PHONE, Constant.CODE_LOGIN));
        login.findViewById(R.id.btn_login).performClick();
        next(MainActivity.class);
        assertEquals(true, sp(Constant.LOGIN_STATUS, false));
    }

    @Test
    public void loginFormChecksAndRefusals() throws Exception {
        LoginActivity login = openLogin();
        // The checks run in a fixed order: organisation, empty phone, phone format, empty
        // password, then the server's wrong-password refusal. Each step fixes only the field the
        // previous toast named.
        assertEquals(login.getString(R.string.str_input_org), toastOf(login, R.id.btn_login));
        login.findViewById(R.id.tv_org).performClick();
        pick(0);
        assertEquals("请输入手机号", toastOf(login, R.id.btn_login));
        type(login, R.id.et_phone, "12800000001");
        assertEquals("手机号格式不正确", toastOf(login, R.id.btn_login));
        type(login, R.id.et_phone, PHONE);
        assertEquals("请输入密码", toastOf(login, R.id.btn_login));
        type(login, R.id.et_password, "654321");
        assertEquals("密码错误", toastOf(login, R.id.btn_login));

        // In code mode, an empty code is caught locally, and a wrong code is refused by the
        // server.
        login.findViewById(R.id.rb_valid_login).performClick();
        assertEquals("验证码不能为空", toastOf(login, R.id.btn_login));
        login.findViewById(R.id.btn_get_valid).performClick();
        type(login, R.id.et_valid, wrong(code(PHONE, Constant.CODE_LOGIN)));
        assertEquals("验证码错误", toastOf(login, R.id.btn_login));
        server.stop();
        // With the server stopped, the same submit gives the generic server error string.
        assertEquals(login.getString(R.string.str_server_error), toastOf(login, R.id.btn_login));
        // No refusal started any screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void registerLeadsToCommunityChoiceAndSoDoesTheNextStart() throws Exception {
        LoginActivity login = openLogin();
        RegisterActivity reg = openRegister(login, R.id.tv_register);
        reg.findViewById(R.id.tv_org).performClick();
        pick(0);
        type(reg, R.id.et_phone, NEW_PHONE);
        reg.findViewById(R.id.btn_get_valid).performClick();
        fill(reg, code(NEW_PHONE, Constant.CODE_REGISTER), "abc123", "abc123");
        reg.findViewById(R.id.btn_login).performClick();
        SubjectListActivity subjects = next(SubjectListActivity.class);
        // A fresh registration opens community choice with isBind 0 and closes the login screen.
        assertEquals(0, subjects.getIntent().getIntExtra("isBind", -1));
        assertTrue(login.isFinishing());

        // The next start, with an account but no community, opens community choice again with
        // operationType 1.
        restart();
        subjects = next(SubjectListActivity.class);
        assertEquals(1, subjects.getIntent().getIntExtra("operationType", -1));
        assertEquals(NEW_PHONE, sp(Constant.PHONE, ""));
    }

    @Test
    public void registerFormChecksAndRefusals() throws Exception {
        RegisterActivity reg = openRegister(openLogin(), R.id.tv_register);
        // The local checks run in order: empty form, 10-digit phone, mismatched passwords, missing
        // organisation. The server refusals are tested after that.
        assertEquals(reg.getString(R.string.str_register_info), toastOf(reg, R.id.btn_login));
        type(reg, R.id.et_phone, "1390000000");
        fill(reg, "123456", "abc123", "abc123");
        assertEquals("请输入正确的手机号", toastOf(reg, R.id.btn_login));
        type(reg, R.id.et_phone, NEW_PHONE);
        fill(reg, "123456", "abc123", "abc124");
        assertEquals("密码不一致", toastOf(reg, R.id.btn_login));
        fill(reg, "123456", "abc123", "abc123");
        assertEquals(reg.getString(R.string.str_input_org), toastOf(reg, R.id.btn_login));

        reg.findViewById(R.id.tv_org).performClick();
        pick(0);
        reg.findViewById(R.id.btn_get_valid).performClick();
        fill(reg, wrong(code(NEW_PHONE, Constant.CODE_REGISTER)), "abc123", "abc123");
        assertEquals("验证码错误", toastOf(reg, R.id.btn_login));
        // The wrong code stays in place, yet an already-registered number is refused for that
        // reason rather than for the code.
        type(reg, R.id.et_phone, PHONE);
        assertEquals("该手机号已注册", toastOf(reg, R.id.btn_login));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsResetThenTheNewOneLogsIn() throws Exception {
        SharedPreferencesUtil.getInstance().put(Constant.ORG_ID, 24);
        SharedPreferencesUtil.getInstance().put(Constant.ORG_NAME, "光谷智慧物业");
        LoginActivity login = openLogin();
        RegisterActivity reset = openRegister(login, R.id.tv_forget_pwd);
        // In reset mode the organisation field is hidden, so the preset organisation is used.
        assertEquals(View.GONE, reset.findViewById(R.id.tv_org).getVisibility());
        type(reset, R.id.et_phone, PHONE);
        reset.findViewById(R.id.btn_get_valid).performClick();
        fill(reset, code(PHONE, Constant.CODE_FORGET_PWD), "newpw1", "newpw1");
        assertEquals("密码修改成功，请重新登录", toastOf(reset, R.id.btn_login));
        // Success shows the toast and closes the reset screen, which leaves the same login screen
        // in use.
        assertTrue(reset.isFinishing());

        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, PASSWORD);
        // The old password is refused, and the new one then logs in.
        assertEquals("密码错误", toastOf(login, R.id.btn_login));
        type(login, R.id.et_password, "newpw1");
        login.findViewById(R.id.btn_login).performClick();
        next(MainActivity.class);
    }

    /** Starts the app again from its launcher screen and lets its 2 s splash pass. */
    private void restart() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs the main looper's delayed tasks for 2 s, so the splash moves on to its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A start after consent with no stored login. */
    private LoginActivity openLogin() throws Exception {
        // Marks consent as given, so no consent dialog blocks the start.
        SharedPreferencesUtil.getInstance().put(Constant.FIRST_SHOW_GUIDE, false);
        restart();
        return next(LoginActivity.class);
    }

    private RegisterActivity openRegister(LoginActivity login, int entry) throws Exception {
        login.findViewById(entry).performClick();
        return next(RegisterActivity.class);
    }

    /** Chooses an entry of the list dialog the app opened; answers its text. */
    private String pick(int index) throws Exception {
        // The list is filled from the server, so the helper waits until a list dialog is both
        // created and showing.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Reads the label before clicking, and returns it so tests can compare it with the field
        // the choice fills.
        String item = shadowOf(dialog).getItems()[index].toString();
        shadowOf(dialog).clickOnItem(index);
        return item;
    }

    /** Fills the code and both password fields of the register / reset form. */
    private static void fill(RegisterActivity reg, String code, String pwd, String confirm) {
        type(reg, R.id.et_valid, code);
        type(reg.findViewById(R.id.view_pwd), R.id.et_password, pwd);
        type(reg.findViewById(R.id.view_pwd_confirm), R.id.et_password, confirm);
    }

    private String toastOf(Activity activity, int button) throws Exception {
        // The reset makes the await below match only a toast caused by this click.
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        await(() -> lastToast() != null);
        return lastToast();
    }

    private static Object sp(String key, Object def) {
        // Tests pass a default opposite to the expected value, so a missing key fails the check.
        return SharedPreferencesUtil.getInstance().getSharedPreference(key, def);
    }
}
