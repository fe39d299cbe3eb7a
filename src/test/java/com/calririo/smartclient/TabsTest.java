/*
 * Checks MainActivity's four tabs as the resident reaches them: which fragments are added and
 * shown, what the home, services, messages and me tabs show from the server, and which screens
 * their entries start. Started screens are caught as intents. next(...) creates them when they are
 * tested further, while assertOpens only compares the intent's class. Further tests cover
 * WebActivity's URL, the open-screen list, the double-Back exit, and RxJava errors after the main
 * screen closes.
 */
package com.calririo.smartclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calririo.smartclient.activity.AuthInfoActivity;
import com.calririo.smartclient.activity.CarListActivity;
import com.calririo.smartclient.activity.CardListActivity;
import com.calririo.smartclient.activity.DeviceMapActivity;
import com.calririo.smartclient.activity.GateTypeActivity;
import com.calririo.smartclient.activity.HouseListActivity;
import com.calririo.smartclient.activity.InfoDetailActivity;
import com.calririo.smartclient.activity.InfoListActivity;
import com.calririo.smartclient.activity.MainActivity;
import com.calririo.smartclient.activity.NoticeDetailActivity;
import com.calririo.smartclient.activity.OrderListActivity;
import com.calririo.smartclient.activity.SettingActivity;
import com.calririo.smartclient.activity.SubjectListActivity;
import com.calririo.smartclient.activity.UserBillActivity;
import com.calririo.smartclient.activity.UserInfoActivity;
import com.calririo.smartclient.activity.WebActivity;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.fragment.MainFragment;
import com.calririo.smartclient.fragment.MessageFragment;
import com.calririo.smartclient.fragment.ServerFragment;
import com.calririo.smartclient.fragment.UserFragment;
import com.calririo.smartclient.utils.DateUtils;
import com.calririo.smartclient.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

/** MainActivity's four tabs as the seeded resident reaches them, and WebActivity. */
public class TabsTest extends JobTestBase {

    @Test
    public void tabsAreAddedShownAndHiddenAndDoubleBackExits() throws Exception {
        MainActivity main = startAsResident();
        // The home tab is the only fragment at start and is shown.
        assertTrue(tab(main, MainFragment.class).isVisible());
        int[] tabs = {R.id.rb_server, R.id.rb_message, R.id.rb_user, R.id.rb_main};
        List<Class<?>> shown = Arrays.asList(ServerFragment.class, MessageFragment.class, UserFragment.class, MainFragment.class);
        for (int i = 0; i < tabs.length; i++) {
            // Tabs are clicked in the order services, messages, me, home.
            clickTab(main, tabs[i]);
            int added = 0;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (shown.contains(f.getClass())) {
                    added++;
                    // Only the fragment of the tab just clicked is visible; every other added tab
                    // fragment is hidden.
                    assertEquals(f.getClass() == shown.get(i), f.isVisible());
                }
            }
            // Each tab's fragment is added once, on its first opening, and then shown or hidden.
            assertEquals(Math.min(i + 2, 4), added);
        }

        // Started without flags from several screens: the manifest keeps one instance.
        ActivityInfo info = main.getPackageManager().getActivityInfo(new ComponentName(main, MainActivity.class), 0);
        // launchMode is read from the manifest through the package manager, not from the running
        // activity.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);

        main.onBackPressed();
        assertEquals(main.getString(R.string.str_exit), lastToast());
        // Clearing the toasts makes the next check see a new toast rather than this one.
        ShadowToast.reset();
        // The app times Back presses by the wall clock.
        long later = System.currentTimeMillis() + Constant.EXIT_TIME;
        // Once more than EXIT_TIME has passed, the next Back counts as a first press again: it
        // toasts and does not finish.
        await(() -> System.currentTimeMillis() > later);
        main.onBackPressed();
        assertEquals(main.getString(R.string.str_exit), lastToast());
        assertFalse(main.isFinishing());
        // A second press within EXIT_TIME finishes the main screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeTabShowsCommunityDateWeatherNewsAndPhone() throws Exception {
        MainActivity main = startAsResident();
        View home = tab(main, MainFragment.class).getView();
        // All four parts must be filled in before asserting, since each arrives from the server on
        // its own.
        await(() -> text(home, R.id.tv_phone).length() > 0 && text(home, R.id.tv_cur_temp).length() > 0
                && home.findViewById(R.id.cv_notice).getVisibility() == View.VISIBLE && text(home, R.id.tv_notice).length() > 0);
        assertEquals("光谷花园", text(home, R.id.tv_address));
        // The expected date comes from DateUtils at assertion time, the same helper the tab's date
        // text is compared with.
        assertEquals(DateUtils.getDateOfWeek(), text(home, R.id.tv_date));
        assertEquals("武汉", text(home, R.id.tv_city));
        assertEquals("9℃", text(home, R.id.tv_cur_temp));
        assertEquals("3~12 多云 东北风", text(home, R.id.tv_temp_desc));
        assertEquals("027 8700 1234", text(home, R.id.tv_phone));
        // The community's latitude is kept in preferences as a string with six decimals.
        assertEquals("30.508500", SharedPreferencesUtil.getInstance().getSharedPreference("subject_latitude", ""));

        home.findViewById(R.id.tv_notice).performClick();
        TextView title = next(InfoDetailActivity.class).findViewById(R.id.tv_info_title);
        // The detail's title arrives after the screen opens, so the test waits for it.
        await(() -> "A区停水通知".contentEquals(title.getText()));

        home.findViewById(R.id.tv_call).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the number without the spaces shown in tv_phone.
        assertEquals("tel:02787001234", dial.getDataString());

        home.findViewById(R.id.cv_main_gate).performClick();
        next(GateTypeActivity.class);
    }

    @Test
    public void servicesTabOpensTheCommunitysEntriesAndShowsItsAds() throws Exception {
        MainActivity main = startAsResident();
        clickTab(main, R.id.rb_server);
        View services = tab(main, ServerFragment.class).getView();
        ViewPager pager = services.findViewById(R.id.viewpager);
        // The pager only gets an adapter once the ads arrive; with ads present, iv_ads is hidden.
        await(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, services.findViewById(R.id.iv_ads).getVisibility());
        // Lets the remaining answers arrive before the entries are tapped.
        settle();

        int[] entries = {R.id.tv_community_repair, R.id.tv_community_safe, R.id.tv_community_suggestion};
        // The three entries open OrderListActivity with standardId 310, 311 and 312 and type 1, 2
        // and 3; for example, repair (i = 0) gives 310 and type 1.
        int[] standards = {310, 311, 312};
        for (int i = 0; i < entries.length; i++) {
            services.findViewById(entries[i]).performClick();
            OrderListActivity list = next(OrderListActivity.class);
            assertEquals(standards[i], list.getIntent().getIntExtra("standardId", 0));
            assertEquals(i + 1, list.getIntent().getIntExtra("type", 0));
        }
        assertOpens(services, R.id.tv_gate_key, CardListActivity.class);
        assertOpens(services, R.id.tv_community_notice, InfoListActivity.class);
        assertOpens(services, R.id.tv_community_map, DeviceMapActivity.class);
    }

    @Test
    public void adOpensItsLinkInWebActivity() throws Exception {
        MainActivity main = startAsResident();
        clickTab(main, R.id.rb_server);
        ViewPager pager = tab(main, ServerFragment.class).getView().findViewById(R.id.viewpager);
        await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // The last child of the pager is clicked once the pages have been laid out.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        WebActivity web = next(WebActivity.class);
        assertEquals("ad/1", web.getIntent().getStringExtra("url"));
        WebView webView = web.findViewById(R.id.webview);
        // BASE_IMG_HOST is the base URL without its trailing slash, so the app joins it and the
        // ad/1 extra with a slash.
        assertEquals(MyApplication.BASE_IMG_HOST + "/ad/1", shadowOf(webView).getLastLoadedUrl());
        // A closed screen leaves the list of open screens.
        close(web);
        // Closing runs pause, stop and destroy, after which the screen is no longer in
        // BaseActivity.activityList.
        assertFalse(BaseActivity.activityList.contains(web));
    }

    /** Answers that arrive after the main screen closed find their tabs gone and crash nothing. */
    @Test
    public void answersArrivingAfterTheMainScreenClosed() throws Exception {
        MainActivity main = startAsResident();
        openMeTab(main);
        clickTab(main, R.id.rb_server);
        settle();
        List<Throwable> crashes = new ArrayList<>();
        // RxJava errors that no subscriber handles go to this list instead of the default handler,
        // so they can be asserted on.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // The me tab asks for the user again, and the services tab for the new community's
            // work-order types and ads; the screen closes before they answer.
            comeBackTo(main);
            // Switching the subject in preferences and broadcasting synchronously makes the
            // services tab request the new community's data.
            SharedPreferencesUtil.getInstance().put(Constant.SUBJECT_ID, 102);
            LocalBroadcastManager.getInstance(main).sendBroadcastSync(
                    new Intent("android.intent.action.CHANGE_SUBJECT").putExtra("data", "refresh"));
            // The screen is destroyed before those answers arrive; settle then lets them come in.
            close(main);
            settle();
        } finally {
            // Restoring RxJava's default handler in finally keeps the capture from leaking into
            // other tests.
            RxJavaPlugins.reset();
        }
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void messagesTabListsNoticesWithReadMarks() throws Exception {
        MainActivity main = startAsResident();
        clickTab(main, R.id.rb_message);
        // The messages tab holds two notices, both unread at first.
        RecyclerView rv = tab(main, MessageFragment.class).getView().findViewById(R.id.recyclerview);
        await(() -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        assertEquals("消防演练通知", text(first, R.id.tv_notice_title));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_read_mark).getVisibility());

        first.performClick();
        NoticeDetailActivity detail = next(NoticeDetailActivity.class);
        assertEquals("消防演练通知", text(detail, R.id.tv_notice_title));
        assertEquals("12月22日下午3点进行消防演练，请配合。", text(detail, R.id.tv_notice_content));
        assertEquals("2026-12-14 16:20:00", text(detail, R.id.tv_notice_time));
        // Opening the notice stores its id in the notice_selected preference as the text [2].
        assertEquals("[2]", SharedPreferencesUtil.getInstance().getSharedPreference("notice_selected", ""));

        // Entering the tab again reloads the list with the opened notice marked read.
        RecyclerView.Adapter<?> before = rv.getAdapter();
        clickTab(main, R.id.rb_main);
        clickTab(main, R.id.rb_message);
        // Leaving the tab and entering it again reloads the list with a new adapter, in which the
        // opened notice has lost its mark.
        await(() -> rv.getAdapter() != before);
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.iv_read_mark).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.iv_read_mark).getVisibility());
    }

    @Test
    public void meTabShowsNameMobileAndCertification() throws Exception {
        MainActivity main = startAsResident();
        clickTab(main, R.id.rb_user);
        View me = tab(main, UserFragment.class).getView();
        await(() -> text(me, R.id.tv_username).length() > 0);
        assertEquals("张三", text(me, R.id.tv_username));
        assertEquals(PHONE, text(me, R.id.tv_userid));
        // The certification badge is the tv_status view inside the certification entry.
        View badge = me.findViewById(R.id.view_user_certification).findViewById(R.id.tv_status);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(main.getString(R.string.str_authed), ((TextView) badge).getText().toString());

        assertOpens(me, R.id.view_user_certification, AuthInfoActivity.class);
        assertOpens(me, R.id.view_user_info, UserInfoActivity.class);
        assertOpens(me, R.id.iv_user_photo, UserInfoActivity.class);
        assertOpens(me, R.id.iv_setting, SettingActivity.class);
        assertOpens(me, R.id.view_gate_key, CardListActivity.class);
        assertOpens(me, R.id.view_user_car, CarListActivity.class);
        assertOpens(me, R.id.view_user_house, HouseListActivity.class);
        assertOpens(me, R.id.view_user_bill, UserBillActivity.class);
        // The photo and the info entry both open UserInfoActivity; each tap's intent is taken in
        // turn.
        assertOpens(me, R.id.view_user_apply_subject, SubjectListActivity.class);
    }

    /** The entry asks for that screen (the screens themselves are tested on their own). */
    private void assertOpens(View root, int id, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls check each
        // tap's own intent.
        root.findViewById(id).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }}
