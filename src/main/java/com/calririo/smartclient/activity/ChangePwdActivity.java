/*
 * Lets a logged-in user change the password by entering the old password and then the new one
 * twice. initView sets the hints of three PasswordLayout fields and wires the back and commit
 * buttons. On commit, the handler reads the stored phone number, hides the keyboard, and checks
 * that all three fields are filled and that the two new entries match. Only then does it send the
 * phone, old password and new password to the server. On success the login flag is cleared and the
 * app restarts at the login screen; otherwise the server's message or a generic error is shown.
 */
package com.calririo.smartclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.calririo.smartclient.R;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.base.BaseResponse;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.utils.SharedPreferencesUtil;
import com.calririo.smartclient.utils.ToastUtils;
import com.calririo.smartclient.view.PasswordLayout;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity {

    private String TAG = ChangePwdActivity.class.getSimpleName();
    private PasswordLayout pl_old_pwd;
    private PasswordLayout pl_new_pwd;
    private PasswordLayout pl_confirm_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void initView() {
        pl_old_pwd = findViewById(R.id.et_old_pwd);
        pl_new_pwd = findViewById(R.id.et_new_pwd);
        pl_confirm_pwd = findViewById(R.id.et_confirm_pwd);

        pl_old_pwd.setHintText(getResources().getString(R.string.str_user_old_pwd));
        pl_new_pwd.setHintText(getResources().getString(R.string.str_user_new_pwd));
        pl_confirm_pwd.setHintText(getResources().getString(R.string.str_user_confirm_pwd));

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The phone number saved at login identifies the account for the request; calling
                // toString on the empty default yields an empty string when nothing is stored.
                String phone = SharedPreferencesUtil.getInstance().getSharedPreference(Constant.PHONE, "").toString();

                final String str_old_pwd = pl_old_pwd.getText();
                final String str_new_pwd = pl_new_pwd.getText();
                String str_confirm_pwd = pl_confirm_pwd.getText();

                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden on every press, before the checks, so it closes whether
                // or not the request is sent.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }


                // Empty fields are reported first. For example, "abc" as the new password and
                // "abd" as the confirmation pass this check and then fail the equality check
                // below, which compares exact strings, case included.
                if (TextUtils.isEmpty(str_old_pwd) || TextUtils.isEmpty(str_new_pwd) || TextUtils.isEmpty(str_confirm_pwd)) {
                    showShortToast("密码不能为空！");
                } else {
                    if (str_new_pwd.equals(str_confirm_pwd)) {
                        // The old password is not compared against anything locally; only the
                        // result of this request decides whether it was accepted.
                        RetrofitUtil.changePwd(phone, str_old_pwd, str_new_pwd).subscribe(new MyObserver<BaseResponse>() {
                            @Override
                            public void onMyNext(BaseResponse baseResponse) {
                                // A null response is reported as a server error and returns before
                                // isSuccess would be called on it.
                                if (baseResponse == null) {
                                    showShortToast(getString(R.string.str_server_error));
                                    return;
                                }

                                if (baseResponse.isSuccess()) {

                                    ToastUtils.showToast(ChangePwdActivity.this, getResources().getString(R.string.str_changed_pwd_success), Toast.LENGTH_SHORT);

                                    // Same logout path as a mobile change: the login flag is
                                    // cleared, and NEW_TASK with CLEAR_TASK replaces the task, so
                                    // the user must sign in with the new password.
                                    SharedPreferencesUtil.getInstance().put(Constant.LOGIN_STATUS, false);

                                    Intent gotoSetting = new Intent(ChangePwdActivity.this, LoginActivity.class);
                                    gotoSetting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(gotoSetting);
                                    finish();
                                } else {
                                    showShortToast(baseResponse.getMessage());
                                }
                            }

                            @Override
                            public void onMyError(Throwable e) {
                                Log.i("SplashActivity", "RetrofitUtil---onError,throwable:" + e);
                                showShortToast(R.string.str_server_error);
                            }
                        });
                    } else {
                        showShortToast("新密码不一致，请确认后输入！");
                    }
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the addActivity call made in onCreate.
        finishSingleActivity(this);
    }
}
