/*
 * Provides a shared base for screens: onCreate applies the base theme, locks portrait, inflates
 * the subclass layout from getLayoutId, then calls initView, initListener and setStatusBar in that
 * order, so views exist before listeners are attached. A static activityList lets code finish
 * activities in bulk, by instance or by class. Entries join only through addActivity, which
 * onCreate never calls, and leave through finishSingleActivity or onDestroy.
 */
package com.calririo.smartclient.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calririo.smartclient.R;
import com.calririo.smartclient.utils.StatusBarUtil;
import com.calririo.smartclient.utils.ToastUtils;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    private String TAG = BaseActivity.class.getSimpleName();
    private Context mContext;
    protected Activity mActivity;
    /**
     * This static list outlives every activity and holds each added one until it is removed by
     * finishSingleActivity or by its onDestroy.
     */
    public static List<Activity> activityList = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views pick up
        // its attributes; setting it later would not restyle views already created.
        this.setTheme(R.style.baseTheme);
        super.onCreate(savedInstanceState);
        // mActivity and mContext are set only here, so the toast helpers need onCreate to have run
        // first.
        mActivity = this;
        mContext = this;
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(getLayoutId());
        initView();
        initListener();
        setStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing on destroy keeps finished activities out of the static list; for one already
        // removed by finishSingleActivity this remove does nothing.
        activityList.remove(this);
    }

    public void initListener(){

    }

    protected void setStatusBar() {
        StatusBarUtil.setColor(BaseActivity.this, getResources().getColor(R.color.colorPrimary));
        StatusBarUtil.setColor(BaseActivity.this, Color.parseColor(getString(R.string.color_status_bar)), 0);
    }

    /**
     * 返回一个Layout的资源id;(R.java)
     */
    public abstract int getLayoutId();

    /**
     *拿到layout后的初始化组件
     *
     */
    public abstract void initView();

    /**
     * 把activity添加到容器中统一管理
     * @param activity
     */
    public static void addActivity(Activity activity){
        if(!activityList.contains(activity)){
            activityList.add(activity);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        Log.e(TAG, "---amos---onConfigurationChanged: " + orientation );
    }

    /**
     * 关闭除了指定的activity以外的所有activity;
     * @param exceptActivity
     */
    public static void finishOtherAllActivity(Activity exceptActivity){
        // finish() here leaves the entries in activityList until each one is destroyed, and
        // exceptActivity is matched by identity.
        for(Activity activity : activityList){
            if(activity != exceptActivity){
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有的activity;
     */
    public static void finishAllActivity(){
        // finish does not remove entries; each leaves the list later in its own onDestroy, so the
        // list is still populated right after this returns.
        if(activityList != null && activityList.size() > 0){
            for(Activity activity : activityList){
                activity.finish();
            }
        }
    }

    /**
     * 关闭指定的activity的实例;
     * @param activity
     */
    public static void finishSingleActivity(Activity activity){
        // A null argument, as passed by finishSingleActivityByClass when nothing matches, does
        // nothing.
        if (activity!= null) {
            if(activityList.contains(activity)){
                activityList.remove(activity);
            }
            activity.finish();
        }
    }

    /**
     * 关闭指定的activity的class;
     * @param cls
     */
    public static void finishSingleActivityByClass(Class<?> cls){
        Activity tempActivity = null;
        for(Activity activity : activityList){
            // equals on the class means an exact match, so a subclass instance is skipped; when
            // several match, the last in list order wins, e.g. list [A1, B, A2] with cls A
            // finishes only A2 and leaves A1 running.
            if(activity.getClass().equals(cls)){
                tempActivity = activity;
            }
        }
        finishSingleActivity(tempActivity);
    }

    /**
     * Toast断言消息
     *
     * @param msg 消息
     */
    public void showShortToast(final CharSequence msg) {
        // Posting through runOnUiThread lets the short toasts be called from a background thread;
        // the long variants below call ToastUtils on the caller's thread.
        runOnUiThread(new Runnable() {
            public void run() {
                ToastUtils.showToast(mContext, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Toast断言消息
     *
     * @param resId 资源文件中的字符ID
     */
    public void showShortToast(final int resId) {
        runOnUiThread(new Runnable() {
            public void run() {
                ToastUtils.showToast(mContext, resId, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Toast断言消息
     *
     * @param msg 消息
     */
    public void showLongToast(CharSequence msg) {
        ToastUtils.showToast(mContext, msg, Toast.LENGTH_LONG);
    }

    /**
     * Toast断言消息
     *
     * @param resId 资源文件中的字符ID
     */
    public void showLongToast(int resId) {
        ToastUtils.showToast(mContext, resId, Toast.LENGTH_LONG);
    }

    /**
     * 取消当前通知;
     */
    public void cancelToast(){
        ToastUtils.cancelToast();
    }
}
