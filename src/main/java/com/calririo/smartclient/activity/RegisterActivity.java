/*
 * Lets a user either register a new account or reset a forgotten password on one screen, with the
 * mode read from the launching intent's "type" extra in initUIType. initView wires the views and
 * buttons, then calls initUIType, which sets the mode, the SMS code key and the institution shown.
 * The get-code button checks the phone format, starts a 60-second countdown and requests a code.
 * The submit button validates the fields before calling registerOrForgetPwd, which sends either a
 * register or a reset request. Register mode needs an institution; its id and name come from saved
 * preferences or from a picker dialog filled by a cached server list.
 */
package com.calririo.smartclient.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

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
import com.calririo.smartclient.response.OrgListResponse;
import com.calririo.smartclient.response.UserInfoResponse;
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

/**
 * Shared fields such as phoneNum, validCode, pwd, orgId and codekey are filled by the click
 * handlers and initUIType, then read by the network calls.
 */
public class RegisterActivity extends BaseActivity {
    private String TAG = RegisterActivity.class.getSimpleName();
    private RadioButton rBtnPwdLogin;
    private ClearEditText et_phone;
    //验证码布局
    private ValidCodeLayout view_valid;
    //密码布局
    private PasswordLayout view_pwd;
    //确认密码布局
    private PasswordLayout view_pwd_confirm;
    //获取验证码按钮
    private Button btnGetValidCode;
    private EditText et_valid_code;
    private EditText et_password;
    private EditText et_confirm_password;
    /**
     * 切换已有账号登录
     */
    private TextView tvToLogin;
    /**
     * Only looked up and shown in register mode; it stays null in reset mode.
     */
    private TextView tv_agree_privacy;
    //手机号码
    private String phoneNum;
    //验证码
    private String validCode;
    //手机号码正则表达式
    private String phoneRule = "[1][35789]\\d{9}";
    private CountDownTimerUtil mCountDownTimerUtils;
    private String pwd;
    private String confirmPwd;
    //选择具体机构
    private TextView tv_org;
    /**
     * Cached institution list, where each map holds "name" and "id". It stays null until
     * getOrgList succeeds, and later taps on the institution field reuse it.
     */
    private List<Map<String,Object>> orgListData;
    /**
     * Only a default; initUIType overwrites it from the intent before any button can be pressed.
     */
    private int ACTION_TYPE=Constant.TYPE_REGISTER;
    /**
     * Starts as the saved ORG_ID (0 if none) and is replaced when the user picks an institution in
     * the dialog.
     */
    private int orgId;
    /**
     * Only a default; initUIType sets it to the register or reset code key, and getValidCode and
     * both requests send that key.
     */
    private String codekey=Constant.CODE_LOGIN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
    }

    @Override
    public void initView() {
        Resources res =getResources();
        // The drawable is decoded to a Bitmap up front, so Glide loads from memory; that is why
        // disk caching is turned off below.
        Bitmap bmp= BitmapFactory.decodeResource(res, R.drawable.bg_top);
        ImageView iv_top=findViewById(R.id.bg_top);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.bg_top)
                .error(R.drawable.bg_top)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideRoundTransform(30));
        Glide.with(this).load(bmp).apply(options).into(iv_top);


        rBtnPwdLogin = findViewById(R.id.rb_pwd_login);
        et_phone =  findViewById(R.id.et_phone);
        view_valid =  findViewById(R.id.view_valid);
        view_pwd =  findViewById(R.id.view_pwd);
        view_pwd_confirm =  findViewById(R.id.view_pwd_confirm);
        tv_org =findViewById(R.id.tv_org);
        // Both password fields use PasswordLayout, so the confirm copy needs its own hint text.
        view_pwd_confirm.setHintText(getResources().getString(R.string.str_confirm_pwd));
        // Each layout holds a child with the same id (et_password for both password layouts), so
        // each lookup is scoped to its own layout rather than to the activity. An activity-wide
        // lookup would return the first match only.
        et_valid_code = view_valid.findViewById(R.id.et_valid);
        et_password = view_pwd.findViewById(R.id.et_password);
        et_confirm_password = view_pwd_confirm.findViewById(R.id.et_password);
        btnGetValidCode = findViewById(R.id.btn_get_valid);
        // The countdown lasts 60000 ms in 1000 ms steps, so it ticks 60 times.
        mCountDownTimerUtils=new CountDownTimerUtil(btnGetValidCode,60000,1000);
        /**
         * 防止CountDownTimer未触发onFinish方法，中途多次点击获取验证码按钮
         */
        btnGetValidCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the touch, so while the button is not clickable no click
                // reaches the listener below and repeated taps cannot send repeated code requests.
                return !view.isClickable();
            }
        });
        btnGetValidCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNum = et_phone.getText().toString();
                // The countdown starts before the request is sent. getValidCode stops it again if
                // the send fails.
                if(phoneNum.length()== 11 &&phoneNum.matches(phoneRule)){
                    //获取验证码倒计时:60秒之后才可以再次获取验证码
                    mCountDownTimerUtils.start();
                    //请求验证码
                    getValidCode();
                }else{
                    showShortToast("请输入正确的手机号");
                }
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four inputs are read again on each press, so the shared fields always hold
                // what is on screen when the request is built.
                phoneNum = et_phone.getText().toString();
                validCode = et_valid_code.getText().toString();
                pwd=et_password.getText().toString();
                confirmPwd=et_confirm_password.getText().toString();
                //隐藏软件盘
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (null != inputMethodManager && inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Checks run in order: all four fields non-empty, then phone format, then the two
                // passwords equal. Only the first failing check shows its message.
                if(!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(validCode)&&!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(confirmPwd)){
                    if(phoneNum.length()==11 && phoneNum.matches(phoneRule)){
                        if(pwd.equals(confirmPwd)){
                            registerOrForgetPwd();
                        }else{
                            showShortToast("密码不一致");
                        }
                    }else{
                        showShortToast("请输入正确的手机号");
                    }
                }else{
                    showShortToast(R.string.str_register_info);
                }
            }
        });
        initUIType();
    }

    /**
     * Register mode checks that an institution name is shown, then sends orgId, phone, code key,
     * code and password. Reset mode sends the same fields without orgId.
     */
    private void registerOrForgetPwd() {
        if(ACTION_TYPE==Constant.TYPE_REGISTER){
            // The check uses the visible name, not orgId. A name restored from preferences counts
            // as selected even when orgId came back as the default 0.
            if(TextUtils.isEmpty(tv_org.getText().toString())){
                showShortToast(R.string.str_input_org);
                return;
            }
           RetrofitUtil.register(orgId,phoneNum,codekey,validCode,pwd) .subscribe(new MyObserver<UserInfoResponse>() {
                @Override
                public void onMyNext(UserInfoResponse userResponse) {
                    Log.i(TAG, "RetrofitUtil---onNext,loginResponse:"+userResponse);
                    Log.i(TAG, "RetrofitUtil---thread:"+Thread.currentThread().getName());
                    if(userResponse==null){
                        showShortToast(R.string.str_register_failed);
                    }else{
                        if(userResponse.isSuccess()){
                            //跳转到选择学科
                            finishSingleActivityByClass(LoginActivity.class);
                            SharedPreferencesUtil.getInstance().put(Constant.ORG_ID,orgId);
                            SharedPreferencesUtil.getInstance().put(Constant.ORG_NAME,tv_org.getText().toString());
                            //注册绑定完成，数据归零
                            SharedPreferencesUtil.getInstance().put(Constant.SUBJECT_ID,0);
                            SharedPreferencesUtil.getInstance().put(Constant.SUBJECT_NAME,"");
                            // Kept in memory as well as in preferences, so other code reading
                            // MyApplication.OrgId sees the new institution without reloading.
                            MyApplication.OrgId=orgId;
                            SharedPreferencesUtil.getInstance().put(Constant.LOGIN_STATUS,true);
                            SharedPreferencesUtil.getInstance().put(Constant.USERID, userResponse.getData().getId());
                            String userName = userResponse.getData().getUserName();
                            // With no user name, a display name is built from the mobile number
                            // inside the fixed prefix and parentheses.
                            if(TextUtils.isEmpty(userName)){
                                userName="业主("+userResponse.getData().getMobile()+")";
                            }
                            SharedPreferencesUtil.getInstance().put(Constant.USERNAME, userName);
                            SharedPreferencesUtil.getInstance().put(Constant.PASSWORD, userResponse.getData().getSalt());
                            SharedPreferencesUtil.getInstance().put(Constant.PHONE, userResponse.getData().getMobile());
                            SharedPreferencesUtil.getInstance().put(Constant.AUTH_STATUS, userResponse.getData().getAuthStatus());
                            Intent intent =new Intent(RegisterActivity.this,SubjectListActivity.class);
                            // Opens the subject list with operationType 1 and isBind 0. This
                            // screen then finishes, so Back does not return to registration.
                            intent.putExtra("operationType",1);
                            intent.putExtra("isBind",0);
                            startActivity(intent);
                            finish();
                        }else{
                            showShortToast(userResponse.getMessage());
                        }
                    }
                }
                @Override
                public void onMyError(Throwable throwable) {
                    Log.i(TAG, "RetrofitUtil---onError,throwable:"+throwable);
                    showShortToast(R.string.str_register_failed);
                }
            });

        }else{
            //忘记密码
            RetrofitUtil.forgetPwd(phoneNum,codekey,validCode,pwd).subscribe(new MyObserver<BaseResponse>() {
                @Override
                public void onMyNext(BaseResponse baseResponse) {
                    Log.i(TAG, "RetrofitUtil---onNext,loginResponse:"+baseResponse);
                    Log.i(TAG, "RetrofitUtil---thread:"+Thread.currentThread().getName());
                    // Success only shows a toast and finishes, which returns the user to whichever
                    // screen launched this one.
                    if(baseResponse!=null &&baseResponse.isSuccess()){
                        //修改成功，跳转登录页面
                        showShortToast("密码修改成功，请重新登录");
                        finish();
                    }else{
                        // A null response gets a fixed message; otherwise the server's message is
                        // shown.
                        showShortToast(baseResponse==null?"修改失败，请重试":baseResponse.getMessage());
                    }
                }

                @Override
                public void onMyError(Throwable e) {
                    Log.i(TAG, "RetrofitUtil---onError,throwable:"+e);
                    Log.i(TAG, "RetrofitUtil---thread:"+Thread.currentThread().getName());
                    showShortToast(R.string.str_server_error);
                }
            });
        }

    }

    /**
     * 获取手机验证码
     */
    private void getValidCode() {
        // A failed send shows its message and stops the countdown, so the code can be asked again.
        RetrofitUtil.getMobileValidCode(phoneNum,codekey).subscribe(new MyObserver<BaseResponse>() {
            @Override
            public void onMyNext(BaseResponse getVailResponse) {
                Log.i(TAG,  "RetrofitUtil---onNext,loginResponse:"+getVailResponse);
                Log.i(TAG, "RetrofitUtil---thread:"+Thread.currentThread().getName());
                if (getVailResponse == null || !getVailResponse.isSuccess()) {
                    showShortToast(getVailResponse == null ? getString(R.string.str_server_error) : getVailResponse.getMessage());
                    mCountDownTimerUtils.stop();
                }
            }
            @Override
            public void onMyError(Throwable e) {
                Log.i(TAG, "RetrofitUtil---onError,throwable:"+e);
                Log.i(TAG, "RetrofitUtil---thread:"+Thread.currentThread().getName());
                showShortToast(R.string.str_server_error);
                mCountDownTimerUtils.stop();
            }
        });
    }
    /**
     * Builds orgListData from the server list and opens the picker. An empty or missing list shows
     * a no-data toast, and an unsuccessful response shows the server message.
     */
    private void getOrgList() {
        RetrofitUtil.getOrgList().subscribe(new MyObserver<OrgListResponse>() {
            @Override
            public void onMyNext(OrgListResponse orgListResponse) {
                if(orgListResponse==null){
                    showShortToast(R.string.str_server_error);
                }else{
                    if(orgListResponse.isSuccess()&&orgListResponse.getData()!=null){
                        if(orgListResponse.getData().getList()!=null&&orgListResponse.getData().getList().size()>0){
                            // A new list replaces the field only when the server returned at least
                            // one entry.
                            orgListData=new ArrayList<>();
                            for(int i=0;i<orgListResponse.getData().getList().size();i++){
                                Map<String,Object> map=new HashMap<>();
                                map.put("name",orgListResponse.getData().getList().get(i).getName());
                                map.put("id",orgListResponse.getData().getList().get(i).getId());
                                orgListData.add(map);
                            }
                            if(orgListData!=null&&orgListData.size()>0){
                                showDialog(tv_org,orgListData);
                            }
                        }else{
                            //无更多数据了
                            showShortToast(R.string.str_no_data);
                        }
                    }else{
                        showShortToast(orgListResponse.getMessage());
                    }
                }
            }
            @Override
            public void onMyError(Throwable throwable) {
                Log.i(TAG, "RetrofitUtil---onError,throwable:"+throwable);
                Log.i(TAG, "RetrofitUtil---thread:"+Thread.currentThread().getName());
                showShortToast(R.string.str_server_error);
            }
        });

    }

    private void initUIType() {
        // A missing "type" extra falls back to 1.
        ACTION_TYPE=getIntent().getIntExtra("type",1);
        // The institution saved by an earlier registration is preselected, so the user can submit
        // without opening the picker.
        orgId=(int)SharedPreferencesUtil.getInstance().getSharedPreference(Constant.ORG_ID,0);
        String org_name=(String)SharedPreferencesUtil.getInstance().getSharedPreference(Constant.ORG_NAME,"");
        tv_org.setText(org_name);
        if(ACTION_TYPE==Constant.TYPE_REGISTER){
            tvToLogin = findViewById(R.id.tv_to_login);
            tvToLogin.setVisibility(View.VISIBLE);
            tvToLogin.setHighlightColor(Color.TRANSPARENT);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(tvToLogin.getText());
            // The link covers characters 5 to 9 of the layout's text. setSpan throws if the text
            // is shorter than 10 characters. Tapping it only finishes this screen.
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    finish();
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    //去掉下划线
                    textPaint.setUnderlineText(false);
                }
            }, 5, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_btn)), 5, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is required for ClickableSpan taps to reach onClick. The
            // transparent highlight colour set above hides the press highlight.
            tvToLogin.setMovementMethod(LinkMovementMethod.getInstance());
            tvToLogin.setText(ssb);

            //用户隐私协议
            tv_agree_privacy = findViewById(R.id.tv_agree_privacy);
            tv_agree_privacy.setVisibility(View.VISIBLE);
            tv_agree_privacy.setHighlightColor(Color.TRANSPARENT);
            SpannableStringBuilder ssb_private = new SpannableStringBuilder();
            ssb_private.append(tv_agree_privacy.getText());
            // This span covers characters 6 to 11 and opens the privacy policy screen. As above,
            // the text must be long enough for these offsets.
            ssb_private.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getApplicationContext(),PrivacyPolicyActivity.class);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    //去掉下划线
                    textPaint.setUnderlineText(false);
                }
            }, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb_private.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_btn)), 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_agree_privacy.setMovementMethod(LinkMovementMethod.getInstance());
            tv_agree_privacy.setText(ssb_private);
            codekey=Constant.CODE_REGISTER;

            // The first tap loads the list from the server; later taps reuse the cached list
            // without another request.
            tv_org.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(orgListData!=null&&orgListData.size()>0){
                        showDialog(tv_org,orgListData);
                    }else{
                        getOrgList();
                    }

                }
            });

        }else{
            // Reset mode has no institution, so the field is hidden and registerOrForgetPwd never
            // checks it.
            rBtnPwdLogin.setText(R.string.str_forget_pwd);
            codekey=Constant.CODE_FORGET_PWD;
            tv_org.setVisibility(View.GONE);
        }
    }
    /**
     * The picked name goes into the given TextView and the picked code becomes orgId. Cancelling,
     * or confirming without a selection, changes nothing.
     */
    private void showDialog(TextView textView,List<Map<String,Object>> dialogData){
        DialogUtils.showDialog(RegisterActivity.this, dialogData, new DialogCallback() {
            @Override
            public void onConfirmClick() {

            }

            @Override
            public void onConfirmClick(String code, String name) {
                textView.setText(name);
                // The code string returned by the dialog must be a decimal int, otherwise parseInt
                // throws NumberFormatException.
                orgId=Integer.parseInt(code);
            }

            @Override
            public void onCancel() {

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so it stops updating the button after the screen is gone.
        mCountDownTimerUtils.cancel();
        finishSingleActivity(this);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

}
