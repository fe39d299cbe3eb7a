/*
 * Inherits the back arrow and activity registration from PrivacyPolicyActivity; only the layout
 * differs.
 */
package com.calririo.smartclient.activity;

import com.calririo.smartclient.R;

/**
 * 用户协议（与开屏同意弹窗中的文本相同）：与隐私政策页相同，只换了文本
 */
public class UserAgreementActivity extends PrivacyPolicyActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_agreement;
    }
}
