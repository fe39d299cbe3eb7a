/*
 * Lets the user choose between two access methods: one row opens CardListActivity and the other
 * opens UploadFaceImgActivity, and the back icon closes the screen. getAuthedStatus queries the
 * user's card record for the current subject and only reacts to failures: it shows a toast, and on
 * a null response or a request error it also closes the activity.
 */
package com.calririo.smartclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.calririo.smartclient.R;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.response.CardResponse;
import com.calririo.smartclient.utils.SharedPreferencesUtil;

/**
 * 功能描述：通道类型选择界面页面
 */
public class GateTypeActivity extends BaseActivity {
    private String TAG = GateTypeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
    }

    /**
     * 布局文件资源ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_gate_type;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.rl_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GateTypeActivity.this, CardListActivity.class));
            }
        });

        findViewById(R.id.rl_face).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GateTypeActivity.this, UploadFaceImgActivity.class));
            }
        });
    }

    /**
     * 查询用户卡片信息，失败或无数据时提示
     */
    private void getAuthedStatus() {
        // User id defaults to 1 and subject id to 0 when nothing is stored.
        int userId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERID, 1);
        int subjectId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);
        RetrofitUtil.getCard(subjectId, userId).subscribe(new MyObserver<CardResponse>() {
            @Override
            public void onMyNext(CardResponse response) {
                // A null response closes the screen; an unsuccessful response, null data or an
                // empty list only shows the server's message and keeps the screen open.
                if (response == null) {
                    showShortToast(R.string.str_loading_failed);
                    finish();
                } else if (!response.isSuccess() || response.getData() == null
                        || response.getData().getList().size() <= 0) {
                    showShortToast(response.getMessage());
                }
            }

            @Override
            public void onMyError(Throwable throwable) {
                // A request error shows the loading-failed toast and closes the screen.
                Log.i("SplashActivity", "RetrofitUtil---onError,throwable:" + throwable);
                showShortToast(R.string.str_loading_failed);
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
