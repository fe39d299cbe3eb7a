/*
 * Hosts the four bottom tabs. The radio group's checked button picks a tab index, and showFragment
 * hides every other tab's fragment and then adds or shows the chosen one in fl_container. Each tab
 * fragment is found again by its tag, "navigation_" plus the index, so it is created only on its
 * first selection and keeps its state afterwards. Back presses are timed through exitTime.
 */
package com.calririo.smartclient.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calririo.smartclient.R;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.fragment.MainFragment;
import com.calririo.smartclient.fragment.MessageFragment;
import com.calririo.smartclient.fragment.ServerFragment;
import com.calririo.smartclient.fragment.UserFragment;

/**
 * 首页：底部四个标签切换首页、服务、消息、我的
 */
public class MainActivity extends BaseActivity {

    private String TAG = MainActivity.class.getSimpleName();
    /**
     * Prefix of each tab fragment's tag, with the tab index appended; showFragment finds existing
     * fragments by it, so changing it between adds would create duplicates.
     */
    private static final String FRAGMENT_TAG = "navigation_";
    /**
     * Time in ms of the last Back press that showed the exit hint; it starts at 0, so the first
     * press always falls outside the EXIT_TIME window.
     */
    private long exitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed again in onDestroy through finishSingleActivity.
        addActivity(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        RadioGroup rg_navigation = findViewById(R.id.rg_navigation);
        // Only a change of the checked button fires this, so the setChecked(true) call after it is
        // what shows the first tab.
        rg_navigation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_main:
                        showFragment(Constant.NAVIGATION_MAIN);
                        break;
                    case R.id.rb_server:
                        showFragment(Constant.NAVIGATION_SERVER);
                        break;
                    case R.id.rb_message:
                        showFragment(Constant.NAVIGATION_MESSAGE);
                        break;
                    case R.id.rb_user:
                        showFragment(Constant.NAVIGATION_USER);
                        break;
                    default:
                        break;
                }
            }
        });
        ((RadioButton) findViewById(R.id.rb_main)).setChecked(true);
    }

    /**
     * Adds the tab's fragment the first time and shows it afterwards, hiding the others. Show and
     * add go through a transaction so the fragments receive onCreateAnimation(enter).
     */
    private void showFragment(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Assumes the tab constants are consecutive integers from NAVIGATION_MAIN to
        // NAVIGATION_USER; a tab index outside that range would never be hidden.
        for (int i = Constant.NAVIGATION_MAIN; i <= Constant.NAVIGATION_USER; i++) {
            Fragment other = fm.findFragmentByTag(FRAGMENT_TAG + i);
            // Tabs not yet created are skipped, and fragments that are already hidden are not
            // hidden again.
            if (i != index && other != null && !other.isHidden()) {
                ft.hide(other);
            }
        }
        Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAG + index);
        // First visit: the fragment is created and added under its tag; later visits only show it.
        if (fragment == null) {
            ft.add(R.id.fl_container, createFragment(index), FRAGMENT_TAG + index);
        } else {
            ft.show(fragment);
        }
        // The hides and the add or show are committed together in one transaction.
        ft.commit();
    }

    private Fragment createFragment(int index) {
        // Any index other than these three falls through to the home fragment.
        if (index == Constant.NAVIGATION_SERVER) {
            return ServerFragment.newInstance("服务");
        } else if (index == Constant.NAVIGATION_MESSAGE) {
            return MessageFragment.newInstance("消息");
        } else if (index == Constant.NAVIGATION_USER) {
            return UserFragment.newInstance("我的");
        }
        return MainFragment.newInstance("首页");
    }

    @Override
    public void onBackPressed() {
        // The first Back only shows a hint; a second one within EXIT_TIME closes every screen.
        if ((System.currentTimeMillis() - exitTime) >= Constant.EXIT_TIME) {
            showShortToast(R.string.str_exit);
            // The window restarts with each hint, so the second press must come within EXIT_TIME
            // of the latest hint.
            exitTime = System.currentTimeMillis();
        } else {
            finishAllActivity();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishSingleActivity(this);
    }
}
