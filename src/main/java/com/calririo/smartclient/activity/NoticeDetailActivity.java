/*
 * Shows one notice whose title, content and time come from the String extras "title", "content"
 * and "time" of the starting Intent. The back arrow finishes the screen. A missing extra gives
 * null, which TextView shows as empty text.
 */
package com.calririo.smartclient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calririo.smartclient.R;
import com.calririo.smartclient.base.BaseActivity;

/**
 * 通知详情：显示消息列表传来的标题、内容和时间
 */
public class NoticeDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with finishSingleActivity in onDestroy.
        addActivity(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_notice_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_notice_content)).setText(getIntent().getStringExtra("content"));
        ((TextView) findViewById(R.id.tv_notice_time)).setText(getIntent().getStringExtra("time"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishSingleActivity(this);
    }
}
