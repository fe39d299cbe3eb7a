/*
 * Lets a logged-in user replace the stored phone number by requesting an SMS code for the new
 * number and then submitting the number and code to the server. initView wires the back, get-code
 * and confirm buttons. The get-code button validates the number, starts a 60-second countdown on
 * itself and calls getValidCode; the confirm button validates all input and calls commit. Both
 * methods read phoneNum, and commit also reads validCode, from fields that the click handlers set
 * just before calling them. A successful change clears the login flag and restarts the app at the
 * login screen.
 */
package com.calririo.smartclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calririo.smartclient.R;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.base.BaseResponse;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.utils.CountDownTimerUtil;
import com.calririo.smartclient.utils.SharedPreferencesUtil;
import com.calririo.smartclient.view.ClearEditText;
import com.calririo.smartclient.view.ValidCodeLayout;

/**
 * 更换手机号页面
 */
public class ChangeMobileActivity extends BaseActivity {

    private String TAG = ChangeMobileActivity.class.getSimpleName();
    private ClearEditText et_phone;
    private String phoneNum;
    /**
     * Whole-string pattern: a 1, then one of 3, 5, 7, 8 or 9, then nine digits, eleven characters
     * in all. For example, 13812345678 matches and 12812345678 fails on its second digit.
     */
    private String phoneRule = "[1][35789]\\d{9}";
    private Button btnGetValidCode;
    private CountDownTimerUtil mCountDownTimerUtils;
    private ValidCodeLayout view_valid;
    private EditText et_valid_code;
    private String validCode;
    /**
     * Phone number saved at login and read once in initView; the confirm handler compares it with
     * the entered number to reject an unchanged number.
     */
    private String oldMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_mobile;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_phone = findViewById(R.id.et_phone);
        view_valid = findViewById(R.id.view_valid);
        et_valid_code = view_valid.findViewById(R.id.et_valid);

        // Defaults to an empty string, so if nothing is stored the same-number check never fires
        // for a number that passed the pattern.
        oldMobile = (String) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.PHONE, "");

        btnGetValidCode = view_valid.findViewById(R.id.btn_get_valid);

        // Counts down 60000 ms in 1000 ms ticks on the get-code button; getValidCode stops it
        // again when the request fails, so the user can ask for another code.
        mCountDownTimerUtils = new CountDownTimerUtil(btnGetValidCode, 60000, 1000);
        // 获取验证码
        btnGetValidCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                phoneNum = et_phone.getText().toString();
                if (phoneNum.length() == 11 && phoneNum.matches(phoneRule)) {
                    // The countdown starts before the request is sent, so it is already running
                    // when a failure callback stops it.
                    mCountDownTimerUtils.start();
                    getValidCode();
                } else {
                    Toast.makeText(ChangeMobileActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 确定
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNum = et_phone.getText().toString();
                validCode = et_valid_code.getText().toString();

                // The checks run in order and only the first failed rule is shown. The code is
                // checked here only for being non-empty; whether it is correct is left to the
                // server's response in commit.
                if (TextUtils.isEmpty(phoneNum)){
                    showShortToast("请输入手机号");
                } else if (!phoneNum.matches(phoneRule)){
                    showShortToast("手机号格式不正确");
                } else if (TextUtils.isEmpty(validCode)){
                    showShortToast("验证码不能为空");
                } else if (oldMobile.equals(phoneNum)){
                    showShortToast("该手机号与当前手机号相同");
                } else {
                    commit();
                }
            }
        });
    }


    /**
     * Sends phoneNum with the change-mobile code type. A null response, a response not marked
     * successful, or a network error each show a message and stop the countdown; a successful
     * response leaves the countdown running.
     */
    private void getValidCode() {
        RetrofitUtil.getMobileValidCode(phoneNum, Constant.CODE_CHANGE_MOBILE).subscribe(new MyObserver<BaseResponse>() {
            @Override
            public void onMyNext(BaseResponse baseResponse) {
                Log.i(TAG, "RetrofitUtil---getMobileValidCode:" + baseResponse);
                if (baseResponse == null || !baseResponse.isSuccess()) {
                    showShortToast(baseResponse == null ? getString(R.string.str_server_error) : baseResponse.getMessage());
                    mCountDownTimerUtils.stop();
                }
            }

            @Override
            public void onMyError(Throwable e) {
                Log.i(TAG, "RetrofitUtil---onError,throwable:" + e);
                showShortToast(R.string.str_server_error);
                mCountDownTimerUtils.stop();
            }
        });
    }



    private void commit() {
        // User id saved at login, defaulting to 0 when absent; it is sent with the new number and
        // code so the change applies to that account.
        int userId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERID, 0);
        RetrofitUtil.modifyUserInfo(phoneNum, userId, validCode, Constant.CODE_CHANGE_MOBILE, "").subscribe(new MyObserver<BaseResponse>() {
            @Override
            public void onMyNext(BaseResponse baseResponse) {
                if (baseResponse == null) {
                    showShortToast(R.string.str_login_failed);
                    return;
                }

                if (baseResponse != null && baseResponse.isSuccess()) {
                    showShortToast(R.string.str_changed_pwd_success);
                    // Clearing the login flag and starting LoginActivity with NEW_TASK and
                    // CLEAR_TASK replaces the existing task, so the user has to sign in again
                    // instead of returning to this screen.
                    SharedPreferencesUtil.getInstance().put(Constant.LOGIN_STATUS, false);

                    Intent gotoSetting = new Intent(ChangeMobileActivity.this, LoginActivity.class);
                    gotoSetting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(gotoSetting);
                    finish();
                } else {
                    showShortToast(baseResponse.getMessage());
                }
            }

            @Override
            public void onMyError(Throwable e) {
                Log.i(TAG, "RetrofitUtil---onError,throwable:" + e);
                showShortToast(R.string.str_server_error);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so it does not keep ticking on the button after the screen is
        // gone.
        mCountDownTimerUtils.cancel();
        // Paired with the addActivity call made in onCreate.
        finishSingleActivity(this);
    }
}
