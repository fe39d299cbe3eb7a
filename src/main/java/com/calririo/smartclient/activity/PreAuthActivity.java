/*
 * Offers two verification routes: one button opens GetIdentityActivity, the other opens
 * InputCheckActivity, and the back icon closes the screen. getPermissions checks storage-write and
 * camera on API 23 and later, requests both together under code 100 when either is missing, and
 * otherwise goes straight to startActivityToUploadPic. onRequestPermissionsResult handles the
 * reply for code 100 and a single-permission reply for code 101, and startActivityToUploadPic only
 * shows a placeholder toast.
 */
package com.calririo.smartclient.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calririo.smartclient.R;
import com.calririo.smartclient.base.BaseActivity;

public class PreAuthActivity extends BaseActivity {
    private String TAG = PreAuthActivity.class.getSimpleName();
    private TextView tv_camera_check;
    private TextView tv_input_check;
    /**
     * Request code for the combined request; grant results arrive in the order of the requested
     * array, storage first and camera second.
     */
    private final int GET_PERMISSION_REQUEST = 100;
    /**
     * Request code for a one-permission request, whose handler expects exactly one grant result.
     */
    private final int GET_CAMERA_PERMISSION_REQUEST = 101;

    @Override
    public int getLayoutId() {
        return R.layout.activity_precheck;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both check buttons open their screens directly, without checking any permission first.
        findViewById(R.id.btn_check_carema).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PreAuthActivity.this, GetIdentityActivity.class));
            }
        });
        findViewById(R.id.btn_check_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PreAuthActivity.this, InputCheckActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishSingleActivity(this);
    }

    private void getPermissions() {
        //版本判断。当手机系统不低于 23 时，才有必要去判断权限是否获取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both permissions must already be granted to skip the request; if only one is
            // granted, both are requested again.
            if ((ContextCompat.checkSelfPermission(PreAuthActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(PreAuthActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                startActivityToUploadPic();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, GET_PERMISSION_REQUEST);
            }
        } else {
            // Below API 23 permissions are granted at install time, so no runtime check is needed.
            startActivityToUploadPic();
        }
    }

    private void startActivityToUploadPic() {
        showShortToast("功能开发中...");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Replies carrying any other request code are ignored after the superclass call.
        if (requestCode == GET_PERMISSION_REQUEST) {
            //如果请求被拒绝，那么通常grantResults数组为空
            if (grantResults.length >= 1) {
                boolean writeExternalStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean camera = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                //如果同意权限
                if (writeExternalStorage && camera) {
                    startActivityToUploadPic();
                } else {//用户拒绝之后，当然我们也可以弹出一个窗口，直接跳转到系统设置页面
                    showShortToast("请到设置-权限管理中开启");
                }
            }
        } else if (requestCode == GET_CAMERA_PERMISSION_REQUEST) {
            // For code 101 a result array of any other length is ignored, including the empty
            // array of a cancelled request.
            if (grantResults.length == 1) {
                //如果同意权限
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityToUploadPic();
                } else {//用户拒绝之后，当然我们也可以弹出一个窗口，直接跳转到系统设置页面
                    showShortToast("请到设置-权限管理中开启");
                }
            }
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Result code 103 from the returning activity triggers a camera-permission hint; other
        // codes do nothing.
        if (resultCode == 103) {
            showShortToast("请检查相机权限");
        }
    }
}
