/*
 * Robolectric tests for choosing communities. A newly registered user picks a first community and
 * lands on its home tab. Service entries are refused where the community has no matching standard.
 * An existing resident applies for another community, makes it the default and sees the running
 * tabs refresh. registerInOrg walks from the splash screen through login and registration to the
 * community list, and names reads the names off a list's rows so that whole lists can be compared
 * in order.
 */
package com.calririo.smartclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calririo.smartclient.activity.LoginActivity;
import com.calririo.smartclient.activity.MainActivity;
import com.calririo.smartclient.activity.RegisterActivity;
import com.calririo.smartclient.activity.SubjectListActivity;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.fragment.MainFragment;
import com.calririo.smartclient.fragment.ServerFragment;
import com.calririo.smartclient.fragment.UserFragment;
import com.calririo.smartclient.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Choosing, binding and applying for communities, and the tabs refreshing after a change. */
public class CommunityTest extends JobTestBase {

    @Test
    public void newUserBindsAFirstCommunityAndLandsOnItsHomeTab() throws Exception {
        SubjectListActivity list = registerInOrg("江城物业集团", "13900000025");
        // A new account opens the list in choose-default mode, with a title that says so, and its
        // organisation offers one community.
        assertEquals(list.getString(R.string.str_select_default_subject), text(list, R.id.tv_title));
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        await(() -> rv.getAdapter() != null);
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = row(rv, 0);
        assertEquals("汉口新城", text(row, R.id.tv_subject_name));

        row.performClick();
        MainActivity main = next(MainActivity.class);
        // Picking the row stores the community's id and district in shared preferences before the
        // main screen opens. The home tab then shows the community's name and, once loaded, its
        // weather.
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        assertEquals(201, sp.getSharedPreference("subject_id", 0));
        assertEquals("江岸区", sp.getSharedPreference("subject_district", ""));
        View home = tab(main, MainFragment.class).getView();
        assertEquals("汉口新城", text(home, R.id.tv_address));
        await(() -> "8℃".equals(text(home, R.id.tv_cur_temp)));
        assertEquals("2~11 阴 西北风", text(home, R.id.tv_temp_desc));
    }

    @Test
    public void serviceEntriesAreRefusedWhereTheCommunityHasNoSuchStandard() throws Exception {
        SubjectListActivity list = registerInOrg("江城物业集团", "13900000026");
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        await(() -> rv.getAdapter() != null);
        row(rv, 0).performClick();
        MainActivity main = next(MainActivity.class);
        clickTab(main, R.id.rb_server);
        View services = tab(main, ServerFragment.class).getView();
        // Community 201 has no ads and its organisation no work-order standards.
        await(() -> services.findViewById(R.id.iv_ads).getVisibility() == View.VISIBLE);
        // settle() lets the tab's remaining work finish before the entries are tapped.
        settle();
        // Each of the three entries must only toast the no-such-function text.
        // getNextStartedActivity also consumes the started-activity record, so each pass checks
        // only its own click.
        for (int id : new int[]{R.id.tv_community_repair, R.id.tv_community_safe, R.id.tv_community_suggestion}) {
            services.findViewById(id).performClick();
            assertEquals(main.getString(R.string.str_no_such_function), lastToast());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void appliedCommunityBecomesDefaultAndTheTabsRefresh() throws Exception {
        MainActivity main = startAsResident();
        clickTab(main, R.id.rb_server);
        ViewPager pager = tab(main, ServerFragment.class).getView().findViewById(R.id.viewpager);
        // The pager is captured here and checked again at the end: it has two pages now and one
        // after the default changes to the new community.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);

        // Me tab → my communities (2,1) → btn_add → apply for another (3,0).
        clickTab(main, R.id.rb_user);
        tab(main, UserFragment.class).getView().findViewById(R.id.view_user_apply_subject).performClick();
        SubjectListActivity mine = next(SubjectListActivity.class);
        // The my-communities list shows an add button and starts with only the current community.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_add).getVisibility());
        RecyclerView rv = mine.findViewById(R.id.recyclerview);
        await(() -> rv.getAdapter() != null);
        assertEquals(Arrays.asList("光谷花园"), names(rv));
        mine.findViewById(R.id.btn_add).performClick();
        SubjectListActivity apply = next(SubjectListActivity.class);
        RecyclerView applyRv = apply.findViewById(R.id.recyclerview);
        await(() -> applyRv.getAdapter() != null);
        assertEquals(Arrays.asList("东湖雅苑"), names(applyRv));
        // Applying for the only offered community finishes the apply screen. After comeBackTo, the
        // my-communities list must reload and show both communities in this order.
        row(applyRv, 0).performClick();
        await(apply::isFinishing);
        assertEquals(apply.getString(R.string.str_apply_subject_success), lastToast());
        comeBackTo(mine);
        await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("光谷花园", "东湖雅苑"), names(rv));

        // Home tab's community name → set default (1,1), which now lists both.
        clickTab(main, R.id.rb_main);
        View home = tab(main, MainFragment.class).getView();
        home.findViewById(R.id.tv_address).performClick();
        SubjectListActivity choose = next(SubjectListActivity.class);
        RecyclerView chooseRv = choose.findViewById(R.id.recyclerview);
        await(() -> chooseRv.getAdapter() != null);
        assertEquals(Arrays.asList("光谷花园", "东湖雅苑"), names(chooseRv));
        // The current default carries the selected mark. Choosing row 1 must finish the chooser
        // and start MainActivity again.
        assertEquals(View.VISIBLE, row(chooseRv, 0).findViewById(R.id.iv_selected).getVisibility());
        row(chooseRv, 1).performClick();
        await(choose::isFinishing);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        // The running tabs got the broadcast: home shows the new community, its weather and phone.
        assertEquals("东湖雅苑", text(home, R.id.tv_address));
        // The weather and the phone number are awaited together, and the services pager must drop
        // to one page for the new community.
        await(() -> "10℃".equals(text(home, R.id.tv_cur_temp)) && "027 8700 5678".equals(text(home, R.id.tv_phone)));
        await(() -> pager.getAdapter().getCount() == 1);
    }

    /** From a first start: consent given earlier, login screen → register in the organisation → community list. */
    private SubjectListActivity registerInOrg(String org, String phone) throws Exception {
        // With showGuide false, the splash screen is expected to reach the login screen once two
        // seconds of main-looper time have passed.
        SharedPreferencesUtil.getInstance().put("showGuide", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(LoginActivity.class).findViewById(R.id.tv_register).performClick();
        RegisterActivity reg = next(RegisterActivity.class);
        reg.findViewById(R.id.tv_org).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The organisation is chosen by the position of its label among the dialog's items;
        // indexOf gives -1 for a label that is not offered.
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(org));
        type(reg, R.id.et_phone, phone);
        reg.findViewById(R.id.btn_get_valid).performClick();
        // code() supplies the verification code for the phone and the register purpose. Both
        // password fields use the id et_password, so each one is looked up inside its own
        // container view.
        type(reg.findViewById(R.id.view_valid), R.id.et_valid, code(phone, Constant.CODE_REGISTER));
        type(reg.findViewById(R.id.view_pwd), R.id.et_password, "abc123");
        type(reg.findViewById(R.id.view_pwd_confirm), R.id.et_password, "abc123");
        reg.findViewById(R.id.btn_login).performClick();
        return next(SubjectListActivity.class);
    }

    /**
     * Collects the tv_subject_name of every adapter row in order, so that tests can compare whole
     * lists, order included.
     */
    private List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(text(row(rv, i), R.id.tv_subject_name));
        }
        return names;
    }}
