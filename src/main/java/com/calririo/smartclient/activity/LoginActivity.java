/*
 * Runs the login screen: initView wires the organization picker, the switch between password and
 * SMS-code modes, the code request button and the login button, and every network call goes
 * through RetrofitUtil with a MyObserver callback. The fields phoneNum, pwd, validCode, orgId and
 * login_type are shared state: the click handlers and the organization dialog fill them, and
 * getValidCode and login read them when sending. A successful login writes the user, organization,
 * subject and token into SharedPreferencesUtil, sets MyApplication.OrgId, then opens
 * SubjectListActivity or MainActivity and finishes. The organization list is fetched on a tap of
 * the organization label and kept for later taps.
 */
package com.calririo.smartclient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calririo.smartclient.MyApplication;
import com.calririo.smartclient.R;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.base.BaseResponse;
import com.calririo.smartclient.callback.DialogCallback;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.glide.GlideRoundTransform;
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.response.LoginResponse;
import com.calririo.smartclient.response.OrgListResponse;
import com.calririo.smartclient.utils.CountDownTimerUtil;
import com.calririo.smartclient.utils.DialogUtils;
import com.calririo.smartclient.utils.SharedPreferencesUtil;
import com.calririo.smartclient.view.ClearEditText;
import com.calririo.smartclient.view.PasswordLayout;
import com.calririo.smartclient.view.ValidCodeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity {

    /**
     * Log tag, always "LoginActivity" from the simple class name.
     */
    private String TAG = LoginActivity.class.getSimpleName();

    /**
     * Time in milliseconds, from System.currentTimeMillis, of the last Back press that showed the
     * exit hint.
     */
    private long exitTime;

    private TextView tv_org;
    private ClearEditText et_phone;
    private EditText et_password, et_valid_code;
    private PasswordLayout view_pwd;
    private ValidCodeLayout view_valid;
    private Button btnGetValidCode;
    private CountDownTimerUtil mCountDownTimerUtils;
    private TextView tv_register, tv_forget_pwd;
    private RadioButton rBtnPwdLogin;
    private RadioButton rBtnValidLogin;
    /**
     * Stays null until getOrgList gets a non-empty list. Each entry is a map with a "name" and an
     * "id" key, the shape showDialog hands to DialogUtils.
     */
    private List<Map<String, Object>> orgListData;

    /**
     * Copied from the inputs at click time. getValidCode and login read these fields, not the
     * views, so the click handlers assign them before calling.
     */
    private String phoneNum, pwd, validCode;
    /**
     * Starts as the stored organization id and is replaced when the user picks an entry in the
     * dialog; login sends this value.
     */
    private int orgId;
    /**
     * Starts in password mode. The radio listener switches it, and both the code button and the
     * login validation branch on it.
     */
    private int login_type = Constant.LOGIN_TYPE_PASSWORD;
    /**
     * Matched with String.matches, so the whole input must fit: a 1, then one of 3, 5, 7, 8 or 9,
     * then nine digits, 11 characters in all. "13812345678" passes, while "12812345678" and the
     * 10-digit "1381234567" fail.
     */
    private String phoneRule = "[1][35789]\\d{9}";


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
    }

    @Override
    public void initView() {

        // The same drawable is decoded to a Bitmap and also serves as placeholder and error image,
        // so the top image shows it whether or not the Glide request succeeds.
        final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_top);
        ImageView topImage = findViewById(R.id.bg_top);
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.bg_top)
                .error(R.drawable.bg_top)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideRoundTransform(30));
        // Disk caching is off because the source is a bitmap already in memory. The
        // GlideRoundTransform(30) step runs after centerCrop.
        Glide.with(this).load(bitmap).apply(requestOptions).into(topImage);


        rBtnPwdLogin = findViewById(R.id.rb_pwd_login);
        rBtnValidLogin = findViewById(R.id.rb_valid_login);

        RadioGroup radioGroup = findViewById(R.id.radio_group);
        // The listener uses view_pwd, view_valid, et_password and et_valid_code, which are
        // assigned further down in initView; they are set by the time a user changes the
        // selection.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_pwd_login:
                        rBtnPwdLogin.setTextColor(getResources().getColor(R.color.white));
                        rBtnValidLogin.setTextColor(getResources().getColor(R.color.color_ccc));
                        view_pwd.setVisibility(View.VISIBLE);
                        view_valid.setVisibility(View.GONE);
                        // Clearing the hidden mode's field means that, after any switch, only the
                        // active mode's credential can be non-empty when login sends both.
                        et_valid_code.setText("");
                        login_type = Constant.LOGIN_TYPE_PASSWORD;
                        Log.e(TAG, "---1---onCheckedChanged: " + login_type);
                        break;
                    case R.id.rb_valid_login:
                        rBtnPwdLogin.setTextColor(getResources().getColor(R.color.color_ccc));
                        rBtnValidLogin.setTextColor(getResources().getColor(R.color.white));
                        view_valid.setVisibility(View.VISIBLE);
                        view_pwd.setVisibility(View.GONE);
                        // Same rule in the other direction: the password is cleared when the code
                        // mode is shown.
                        et_password.setText("");
                        login_type = Constant.LOGIN_TYPE_VALID;
                        Log.e(TAG, "---2---onCheckedChanged: " + login_type);
                        break;
                }
            }
        });

        tv_org = findViewById(R.id.tv_org);
        et_phone = findViewById(R.id.et_phone);
        view_pwd = findViewById(R.id.view_pwd);
        et_password = view_pwd.findViewById(R.id.et_password);
        view_valid = findViewById(R.id.view_valid);
        et_valid_code = view_valid.findViewById(R.id.et_valid);
        btnGetValidCode = view_valid.findViewById(R.id.btn_get_valid);
        // The countdown is bound to the get-code button; getValidCode and onDestroy control the
        // same instance.
        mCountDownTimerUtils = new CountDownTimerUtil(btnGetValidCode, 60000, 1000);

        btnGetValidCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps are ignored in password mode, even if the button is visible.
                if (login_type == Constant.LOGIN_TYPE_VALID) {
                    phoneNum = et_phone.getText().toString();
                    // The length check and the full-match rule both need 11 characters, so
                    // "1381234567" shows the toast and sends nothing.
                    if (phoneNum.length() == 11 && phoneNum.matches(phoneRule)) {
                        // The countdown starts before the request is sent. A failed send shows
                        // its message and getValidCode stops the countdown.
                        mCountDownTimerUtils.start();
                        getValidCode();
                    } else {
                        Toast.makeText(LoginActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // Defaults are 0 and "", so on a first install the label is empty and the login button
        // refuses to proceed until an organization is picked.
        orgId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.ORG_ID, 0);
        String orgName = (String) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.ORG_NAME, "");
        tv_org.setText(orgName);
        tv_org.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cached list opens the dialog at once. Otherwise the list is fetched, and
                // getOrgList opens the dialog itself on success.
                if (orgListData != null && orgListData.size() > 0) {
                    showDialog(tv_org, orgListData);
                } else {
                    getOrgList();
                }
            }
        });

        View btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three inputs are read on every tap, whatever the mode, and login later sends
                // both pwd and validCode.
                phoneNum = et_phone.getText().toString();
                pwd = et_password.getText().toString();
                validCode = et_valid_code.getText().toString();

                // Hides the soft keyboard before validation, so any toast that follows is not
                // covered by it.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 2);
                }

                // Only the label text is checked, not orgId, so a name restored from preferences
                // is enough to pass.
                if (TextUtils.isEmpty(tv_org.getText().toString())) {
                    showShortToast(R.string.str_input_org);
                    return;
                }
                if (TextUtils.isEmpty(phoneNum)) {
                    showShortToast("请输入手机号");
                } else {
                    // An empty number is caught by the branch above, so this only sees non-empty
                    // text. For example, "13812345678 " with a trailing space fails the full
                    // match.
                    if (!phoneNum.matches(phoneRule)) {
                        showShortToast("手机号格式不正确");
                    } else {
                        // The mode decides which field must be non-empty; the other field is not
                        // checked.
                        if (login_type == Constant.LOGIN_TYPE_PASSWORD && TextUtils.isEmpty(pwd)) {
                            showShortToast("请输入密码");
                        } else if (login_type == Constant.LOGIN_TYPE_VALID && TextUtils.isEmpty(validCode)) {
                            showShortToast("验证码不能为空");
                        } else {
                            // Reached only when the organization, the phone format and the active
                            // mode's credential have all passed.
                            login();
                        }
                    }
                }
            }
        });


        tv_register = findViewById(R.id.tv_register);
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                // Registration and password reset share RegisterActivity; only the "type" extra
                // differs.
                intent.putExtra("type", Constant.TYPE_REGISTER);
                startActivity(intent);
            }
        });
        tv_forget_pwd = findViewById(R.id.tv_forget_pwd);
        tv_forget_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                // Same activity as registration, started with the forget-password type.
                intent.putExtra("type", Constant.TYPE_FORGET_PWD);
                startActivity(intent);
            }
        });

    }

    /**
     * 获取机构列表
     */
    private void getOrgList() {
        // Runs on each tap while no list is cached, and every call builds a new observer.
        RetrofitUtil.getOrgList()
                .subscribe(new MyObserver<OrgListResponse>() {
                    @Override
                    public void onMyNext(OrgListResponse response) {
                        // A null body gets the generic server error toast instead of a
                        // dereference.
                        if (response == null) {
                            showShortToast(R.string.str_server_error);
                            return;
                        }
                        if (response.isSuccess() && response.getData() != null) {
                            if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                                // The cache is rebuilt from scratch, keeping only the name and id
                                // of each entry, in server order.
                                orgListData = new ArrayList<>();
                                for (int i = 0; i < response.getData().getList().size(); i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("name", response.getData().getList().get(i).getName());
                                    map.put("id", response.getData().getList().get(i).getId());
                                    orgListData.add(map);
                                }
                                if (orgListData != null && orgListData.size() > 0) {
                                    showDialog(tv_org, orgListData);
                                }
                            } else {
                                // An empty list leaves orgListData as it was, so it stays null and
                                // the next tap fetches again.
                                showShortToast(R.string.str_no_data);
                            }
                        } else {
                            // Covers both a failed status and a successful status without data,
                            // showing the server's message.
                            showShortToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onMyError(Throwable throwable) {
                        Log.i(TAG, "RetrofitUtil---onError,throwable:" + throwable);
                        Log.i(TAG, "RetrofitUtil---thread:" + Thread.currentThread().getName());
                        showShortToast(R.string.str_server_error);
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void getValidCode() {
        // Uses the phoneNum the click handler just stored. Constant.CODE_LOGIN is the same value
        // login sends, so the code is requested for the login purpose.
        RetrofitUtil.getMobileValidCode(phoneNum, Constant.CODE_LOGIN)
                .subscribe(new MyObserver<BaseResponse>() {
                    @Override
                    public void onMyNext(BaseResponse response) {
                        Log.i(TAG, "RetrofitUtil---getMobileValidCode:" + response);
                        // A null response shows the local server-error string, while a non-null
                        // failure shows the server's own message. On success nothing but the log
                        // happens, so the countdown keeps running.
                        if (response == null || !response.isSuccess()) {
                            showShortToast(response == null ? getString(R.string.str_server_error) : response.getMessage());
                            mCountDownTimerUtils.stop();
                        }
                    }

                    @Override
                    public void onMyError(Throwable throwable) {
                        Log.i(TAG, "RetrofitUtil---onError,throwable:" + throwable);
                        showShortToast(R.string.str_server_error);
                        mCountDownTimerUtils.stop();
                    }
                });
    }

    /**
     * 登录
     */
    private void login() {
        // Password and code are both sent, and the mode switch leaves the inactive one empty.
        // orgId is the preference value or the last dialog pick.
        RetrofitUtil.validMobileLogin(orgId, phoneNum, Constant.CODE_LOGIN, validCode, pwd)
                .subscribe(new MyObserver<LoginResponse>() {
                    @Override
                    public void onMyNext(LoginResponse response) {
                        if (response == null) {
                            showShortToast(R.string.str_login_failed);
                            return;
                        }
                        // All three must hold. A success flag with missing data or missing user
                        // info falls to the else branch and shows the server message.
                        if (response.isSuccess() && response.getData() != null && response.getData().getUserInfo() != null) {
                            showShortToast(R.string.str_login_success);
                            // The stored organization id comes from the user info in the response,
                            // not from the local orgId, while the name comes from the label text.
                            SharedPreferencesUtil.getInstance().put(Constant.ORG_ID, response.getData().getUserInfo().getOrgId());
                            SharedPreferencesUtil.getInstance().put(Constant.ORG_NAME, tv_org.getText().toString());
                            SharedPreferencesUtil.getInstance().put(Constant.SUBJECT_ID, response.getData().getUserInfo().getSubjectId());
                            SharedPreferencesUtil.getInstance().put(Constant.SUBJECT_NAME, response.getData().getSubjectName());
                            // Also kept in the static MyApplication.OrgId, beside the preference
                            // written just above.
                            MyApplication.OrgId = response.getData().getUserInfo().getOrgId();
                            SharedPreferencesUtil.getInstance().put(Constant.LOGIN_STATUS, true);
                            SharedPreferencesUtil.getInstance().put(Constant.JWT_TOKEN, response.getData().getJwtToken());
                            SharedPreferencesUtil.getInstance().put(Constant.USERID, response.getData().getUserInfo().getId());
                            //判断用户名
                            String userInfoUserName = response.getData().getUserInfo().getUserName();
                            // With no user name, a label is built from a fixed prefix and the
                            // mobile number in parentheses; for mobile 13812345678 the stored name
                            // ends in "(13812345678)".
                            if(TextUtils.isEmpty(userInfoUserName)) {
                                userInfoUserName ="业主(" + response.getData().getUserInfo().getMobile() + ")";
                            }
                            SharedPreferencesUtil.getInstance().put(Constant.USERNAME, userInfoUserName);

                            SharedPreferencesUtil.getInstance().put(Constant.PASSWORD, response.getData().getUserInfo().getSalt());
                            SharedPreferencesUtil.getInstance().put(Constant.PHONE, response.getData().getUserInfo().getMobile());
                            SharedPreferencesUtil.getInstance().put(Constant.AUTH_STATUS, response.getData().getUserInfo().getAuthStatus());

                            // Read back under the key that was just given the response's subject
                            // name. An empty name opens the subject list with operationType 1 and
                            // isBind 0, otherwise MainActivity.
                            String lastSubjectName = SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_NAME, "").toString();
                            if(TextUtils.isEmpty(lastSubjectName)) {
                                Intent intent = new Intent(getApplicationContext(), SubjectListActivity.class);
                                intent.putExtra("operationType", 1);
                                intent.putExtra("isBind", 0);
                                startActivity(intent);
                            } else {
                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            }



                            // Finishing after the next screen starts keeps the login screen out of
                            // the back stack.
                            finish();
                        } else {
                            // A failed login keeps the screen and the entered values, so the user
                            // can retry.
                            showShortToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onMyError(Throwable throwable) {
                        Log.i(TAG, "RetrofitUtil---onError,throwable:" + throwable);
                        showShortToast(R.string.str_server_error);
                    }
                });
    }

    /**
     * 显示选择项目的dialog
     *
     * @param tv_org     顶部的项目名称textView
     * @param listValues dialog集合所需内容：map<String,object>  name = 项目名  id = 项目id
     */
    private void showDialog(final TextView tv_org, List<Map<String, Object>> listValues) {
        // Only the two-argument confirm callback acts; the no-argument confirm and the cancel
        // leave the label and orgId untouched.
        DialogUtils.showDialog(LoginActivity.this, listValues, new DialogCallback() {
            @Override
            public void onConfirmClick() {
            }

            @Override
            public void onConfirmClick(String id, String name) {
                tv_org.setText(name);
                // The id arrives as a String and is parsed to int. The label and orgId change
                // together, so the validation and the request see the same pick.
                orgId = Integer.parseInt(id);
            }

            @Override
            public void onCancel() {
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The first Back press only shows a hint and stamps the time, and a second press
            // within EXIT_TIME exits. Since exitTime starts at 0, the very first press always takes
            // the hint branch. Presses at t and t+1500 exit, while t+2500 shows the hint again and
            // restamps.
            if ((System.currentTimeMillis() - exitTime) >= Constant.EXIT_TIME) {
                showShortToast(R.string.str_exit);
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Returning true consumes the Back press in both branches, so the default Back
            // handling never runs.
            return true;
        }
        // Other keys, and Back events that are not ACTION_DOWN, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled here so it does not keep running after the screen is gone.
        // finishSingleActivity pairs with the addActivity call in onCreate.
        mCountDownTimerUtils.cancel();
        finishSingleActivity(this);
    }

}
