package com.calririo.smartclient.activity;

import android.os.Bundle;
import android.view.View;

import com.calririo.smartclient.R;
import com.calririo.smartclient.base.BaseActivity;

/**
 * 用户协议（与开屏同意弹窗中的文本相同）
 */
public class UserAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishSingleActivity(this);
    }
}
