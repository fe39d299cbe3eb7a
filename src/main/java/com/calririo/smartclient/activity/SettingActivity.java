/*
 * Settings screen with a back button, links to the user agreement and privacy policy, the app
 * version shown in the about row, and a logout button. Logout sets the saved LOGIN_STATUS to false
 * and restarts at the login screen with the back stack cleared.
 */
package com.calririo.smartclient.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calririo.smartclient.R;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.utils.SharedPreferencesUtil;
import com.calririo.smartclient.view.UserItemLayout;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SettingActivity.class.getSimpleName();

    private UserItemLayout view_user_agreement;
    private UserItemLayout view_user_policy;
    private UserItemLayout view_about;
    private Button btn_logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        view_user_agreement = findViewById(R.id.view_user_agreement);
        view_user_policy = findViewById(R.id.view_user_policy);
        view_about = findViewById(R.id.view_about);
        btn_logout = findViewById(R.id.btn_logout);

        // The about row gets no listener; it only displays the version, so onClick handles just
        // these three views.
        view_user_policy.setOnClickListener(this);
        view_user_agreement.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        // If the package lookup fails, the about row shows an empty string instead of a version.
        String versionName="";
        try {
            PackageInfo packageInfo = getApplicationContext().getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            versionName =packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        view_about.setStatusStr(versionName);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishSingleActivity(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.view_user_agreement:
                //跳转到用户协议页面
               Intent intent=new Intent(this,UserAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.view_user_policy:
                //跳转到隐私政策页面
                Intent intent1=new Intent(this,PrivacyPolicyActivity.class);
                startActivity(intent1);
                break;
            case R.id.btn_logout:
                // Only the login flag is reset; other saved user values stay in preferences.
                SharedPreferencesUtil.getInstance().put(Constant.LOGIN_STATUS,false );
                Intent intent2 =new Intent(this,LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back
                // from the login screen cannot reach screens that needed a login.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent2);
                finish();
                break;
                default:
                    break;
        }
    }
}
