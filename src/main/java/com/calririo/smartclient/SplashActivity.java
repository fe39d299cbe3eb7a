/*
 * Runs the launch screen and decides where the user goes next. On a first launch, tracked by a
 * flag in shared preferences, it shows a non-cancelable privacy dialog whose inline links switch
 * between a title panel and two text panels. Agreeing saves the flag and opens login, while
 * disagreeing leads to an exit confirmation that can reopen the policy dialog. On later launches
 * it shows the splash image for two seconds, then startActivityAndFinish either opens login or
 * re-validates the stored credentials, refreshes the stored profile and opens the main or
 * subject-list screen. The exit flag set on back press stops that delayed jump.
 */
package com.calririo.smartclient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calririo.smartclient.activity.LoginActivity;
import com.calririo.smartclient.activity.MainActivity;
import com.calririo.smartclient.activity.SubjectListActivity;
import com.calririo.smartclient.adapter.SplashViewPagerAdapter;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.response.LoginResponse;
import com.calririo.smartclient.utils.SharedPreferencesUtil;

/** 开屏页 */
public class SplashActivity extends Activity {
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Set by onBackPressed and checked by the delayed runnable, so a user who backed out during
     * the two-second splash is not sent on to another screen.
     */
    private Boolean exit = false;
    private ViewPager vp;
    private boolean islogin;

    // 底部小店图片
    private ImageView[] tips;

    // 引导图片
    private ImageView[] imgViews;

    private ImageView iv_bg;
    private ViewStub viewStub;
    /**
     * Keeps the inflated guide layout so the ViewStub is inflated at most once, because a ViewStub
     * cannot be inflated a second time.
     */
    private View view_splash_guide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "---amos---onCreate: ");
        setContentView(R.layout.activity_splash);
        initView();
    }

    private void initView() {
        // The cast assumes the preference holds a Boolean; the default true means a fresh install
        // with nothing stored takes the policy-dialog path.
        boolean firstGuide = (boolean) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.FIRST_SHOW_GUIDE, true);
        if (!firstGuide) {
            findViewById(R.id.iv_splash).setVisibility(View.VISIBLE);
            // The runnable still runs after a back press has finished the activity, which is why
            // it checks exit before moving on.
            new Handler().postDelayed(new Runnable() {

                public void run() {
                    if (exit) {
                        finish();
                    } else {
                        startActivityAndFinish();
                    }
                }
            }, 2000);
        } else {
            showPolicyDialog();
        }
    }

    private void showPolicyDialog() {
        // A new Dialog and its views are built on every call, so reopening it from the exit dialog
        // gives fresh listeners.
        final Dialog dialog = new Dialog(this, R.style.MyCornerDialog);
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_policy, null);
        final View id_policy_title = view.findViewById(R.id.id_policy_title);
        final View id_policy_content = view.findViewById(R.id.id_policy_content);
        // Navigation inside the dialog is done only by toggling the visibility of these three
        // panels.
        final View id_agreement_content = view.findViewById(R.id.id_agreement_content);

        TextView tv_content = view.findViewById(R.id.tv_content);
        Button btn_agree = view.findViewById(R.id.btn_agree);
        Button btn_disagree = view.findViewById(R.id.btn_disagree);

        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(tv_content.getText());
        //事件文字部分添加事件并修改部分文字颜色
        ClickableSpan clickspan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                id_policy_title.setVisibility(View.GONE);
                id_agreement_content.setVisibility(View.VISIBLE);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // Offsets 30 to 38 are character positions in the tv_content text, so that text must be at
        // least 38 characters long or setSpan throws IndexOutOfBoundsException; editing the text
        // means moving these offsets with it. The exclusive flags stop the span from growing when
        // text is inserted at its edges.
        spannable.setSpan(clickspan, 30, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置部份文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.bg_btn));
        spannable.setSpan(foregroundColorSpan, 30, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //配置给TextView
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(spannable);

        SpannableStringBuilder spannable2 = new SpannableStringBuilder();
        // Appending the TextView's current text copies the first link's spans into this builder,
        // so the final text carries both links; rebuilding from the raw resource would drop the
        // first one.
        spannable2.append(tv_content.getText());
        //事件文字部分添加事件并修改部分文字颜色
        ClickableSpan clickspan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                id_policy_title.setVisibility(View.GONE);
                id_policy_content.setVisibility(View.VISIBLE);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // Characters 40 to 45 form the second link, which opens the policy panel, so the text must
        // be at least 45 characters long.
        spannable2.setSpan(clickspan2, 40, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置部份文字颜色
        // A span of its own: setting the first link's span here would move it off that link.
        spannable2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_btn)), 40, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //配置给TextView
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(spannable2);

        // Both panels contain a view with the id iv_back, so each is looked up inside its own
        // panel; one lookup on the whole dialog view would find only one of them.
        ImageView iv_back = id_policy_content.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either back arrow restores the title panel and hides both text panels, whichever
                // one was open.
                id_policy_title.setVisibility(View.VISIBLE);
                id_policy_content.setVisibility(View.GONE);
                id_agreement_content.setVisibility(View.GONE);
            }
        });

        ImageView iv_back2 = id_agreement_content.findViewById(R.id.iv_back);
        iv_back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id_policy_title.setVisibility(View.VISIBLE);
                id_policy_content.setVisibility(View.GONE);
                id_agreement_content.setVisibility(View.GONE);
            }
        });

        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The flag is saved only on agreement, so leaving through the exit dialog shows
                // the policy again on the next launch.
                SharedPreferencesUtil.getInstance().put(Constant.FIRST_SHOW_GUIDE, false);
                // First agreement goes straight to login and does not pass through
                // startActivityAndFinish, so no stored-login check happens here.
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                finish();
            }
        });

        btn_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first keeps only one dialog on screen while the exit confirmation is
                // shown.
                dialog.dismiss();
                showExitDialog();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);//设置外部无法取消
        // 获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);
        // 获取屏幕宽、高用
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        // 获取对话框当前的参值
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The cast truncates, so a 1080 px wide display gives 864 and a 1081 px display also gives
        // 864 (864.8 cut down).
        p.width = (int) (d.getWidth() * 0.8); // 宽度为屏幕宽度的80%
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    private void showExitDialog() {

        final Dialog dialog = new Dialog(this, R.style.MyCornerDialog);
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_exit_policy, null);
        Button btn_agree = view.findViewById(R.id.btn_agree);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh policy dialog before dismissing this one, so the user returns to
                // the choice instead of leaving.
                showPolicyDialog();
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Finishing here ends the splash without saving the first-launch flag.
                finish();
            }
        });

        dialog.setContentView(view);
        dialog.setCancelable(false);//设置外部无法取消
        // 获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);
        // 获取屏幕宽、高用
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        // 获取对话框当前的参值
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // With the same truncation, a 1080 px wide display gives a dialog 972 px wide.
        p.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕宽度的90%
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    /** 加载引导界面 */
    public void showGuideView() {
        // Builds a three-page guide pager with a matching row of dots; tapping the last page
        // clears the first-launch flag and continues to startActivityAndFinish.
        viewStub = findViewById(R.id.view_stub);
        if (view_splash_guide == null) {
            view_splash_guide = viewStub.inflate();
        }
        LinearLayout linearLayout = view_splash_guide.findViewById(R.id.pointGroup);
        vp = view_splash_guide.findViewById(R.id.viewpager);
        // 加载引导图片
        int[] imgIdArray = new int[]{R.drawable.startview1, R.drawable.startview2, R.drawable.startview3};

        // 初始化底部小点
        tips = new ImageView[imgIdArray.length];
        // Both arrays are sized from imgIdArray, giving one dot per page; dot 0 starts highlighted
        // to match the pager's first page.
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(this);
            tips[i] = imageView;
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.bg_red_point);
            } else {
                tips[i].setBackgroundResource(R.drawable.bg_light_blue_point);
            }
            // The 30 by 30 size and 20 margins are raw pixels, not dp, so the dots look smaller on
            // denser screens.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(30, 30);
            layoutParams.leftMargin = 20;
            layoutParams.rightMargin = 20;
            linearLayout.addView(imageView, layoutParams);
        }
        imgViews = new ImageView[imgIdArray.length];
        // 初始化引导图列表
        for (int i = 0; i < imgViews.length; i++) {
            ImageView imageView = new ImageView(this);
            imgViews[i] = imageView;
            imgViews[i].setBackgroundResource(imgIdArray[i]);
            // Only the last page gets a click listener, so the guide can be left only by reaching
            // its end.
            if (i == imgViews.length - 1) {
                imgViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferencesUtil.getInstance().put(Constant.FIRST_SHOW_GUIDE, false);
                        startActivityAndFinish();
                    }
                });
            }
        }
        // 设置适配器
        vp.setAdapter(new SplashViewPagerAdapter(imgViews));
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Repaints every dot on each page change and highlights only the selected index;
                // selecting page 2 turns dot 2 red and dots 0 and 1 light blue.
                for (int i = 0; i < tips.length; i++) {
                    if (i == arg0) {
                        tips[i].setBackgroundResource(R.drawable.bg_red_point);
                    } else {
                        tips[i].setBackgroundResource(R.drawable.bg_light_blue_point);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    // 打开main页面，并且结束当前splash页面
    private void startActivityAndFinish() {
        Log.e(TAG, "---amos---startActivityAndFinish: ");
        // The cast assumes LOGIN_STATUS is stored as a Boolean; when it is absent the default
        // false sends the user straight to login.
        islogin = (boolean) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.LOGIN_STATUS, false);
        if (islogin) {
            // When these are missing, orgId falls back to 0 and phone and password to empty
            // strings, and they are sent to the server as they are.
            int orgId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.ORG_ID, 0);
            String phone = SharedPreferencesUtil.getInstance().getSharedPreference(Constant.PHONE, "").toString();
            String pwd = SharedPreferencesUtil.getInstance().getSharedPreference(Constant.PASSWORD, "").toString();

            // The result arrives through the MyObserver callbacks. Every outcome short of full
            // success opens LoginActivity, and each branch finishes the splash.
            RetrofitUtil.validMobileLogin(orgId, phone, Constant.CODE_LOGIN, "", pwd)
                    .subscribe(new MyObserver<LoginResponse>() {

                @Override
                public void onMyNext(LoginResponse response) {
                    if (response == null) {
                        Log.e(TAG, "---amos---login failed");
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        finish();
                    } else {
                        // Success needs the flag plus non-null data and user info, because the
                        // stores below read through both.
                        if (response.isSuccess() && response.getData() != null && response.getData().getUserInfo() != null) {
                            Log.i(TAG, "---amos---login success");
                            // Updates the static OrgId so other code uses the organization that
                            // has just been validated.
                            MyApplication.OrgId = orgId;
                            SharedPreferencesUtil.getInstance().put(Constant.LOGIN_STATUS, true);
                            SharedPreferencesUtil.getInstance().put(Constant.SUBJECT_ID, response.getData().getUserInfo().getSubjectId());
                            SharedPreferencesUtil.getInstance().put(Constant.SUBJECT_NAME, response.getData().getSubjectName());
                            SharedPreferencesUtil.getInstance().put(Constant.JWT_TOKEN, response.getData().getJwtToken());
                            SharedPreferencesUtil.getInstance().put(Constant.USERID, response.getData().getUserInfo().getId());
                            // update name
                            String username = response.getData().getUserInfo().getUserName();
                            if (TextUtils.isEmpty(username)) {
                                // With no user name, the display name falls back to the mobile
                                // number, so a mobile of 555 gives 业主(555).
                                username = "业主(" + response.getData().getUserInfo().getMobile() + ")";
                            }
                            SharedPreferencesUtil.getInstance().put(Constant.USERNAME, username);
                            // update pwd
                            SharedPreferencesUtil.getInstance().put(Constant.PASSWORD, response.getData().getUserInfo().getSalt());
                            // update phone
                            SharedPreferencesUtil.getInstance().put(Constant.PHONE, response.getData().getUserInfo().getMobile());

                            SharedPreferencesUtil.getInstance().put(Constant.AUTH_STATUS, response.getData().getUserInfo().getAuthStatus());
                            // The subject name is read back from what was just stored. An empty
                            // one opens SubjectListActivity with operationType 1 and isBind 0 so a
                            // subject can be chosen; otherwise MainActivity opens.
                            String subjectName = SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_NAME, "").toString();
                            if (TextUtils.isEmpty(subjectName)) {
                                Intent intent = new Intent(getApplicationContext(), SubjectListActivity.class);
                                intent.putExtra("operationType", 1);
                                intent.putExtra("isBind", 0);
                                startActivity(intent);
                            } else {
                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            }
                            finish();
                        } else {
                            Log.e(TAG, "---amos---" + response.getMessage());
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                            finish();
                        }
                    }
                }

                @Override
                public void onMyError(Throwable throwable) {
                    Log.i("SplashActivity", "RetrofitUtil---onError,throwable:" + throwable);
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    finish();
                }
            });
        } else {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        }
    }

    // 重写BACK方法，获取用户是否点击返回,之后的启动页，点击返回则退出
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; the flag set after it only matters to the
        // pending splash runnable.
        super.onBackPressed();
        exit = true;// 用户点击了返回事件，则设置exit=true;
    }

}
