/*
 * Shows one bill's details, taken entirely from intent extras supplied by the caller: title,
 * billing date, charge and status. The subject name comes from shared preferences. The status
 * decides the status text and colour and whether the pay button is visible. The pay button only
 * shows a toast.
 */
package com.calririo.smartclient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calririo.smartclient.R;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.utils.SharedPreferencesUtil;

/**
 * 用户账单
 */
public class BillDetailActivity extends BaseActivity {
    private String TAG = BillDetailActivity.class.getSimpleName();
    private int type;
    private TextView tv_subject_name;
    private TextView tv_house_name;
    private TextView tv_bill_detail;

    private TextView tv_deal_status;
    private TextView tv_deal_content_value;
    private TextView tv_deal_time_value;
    private Button btn_commit;

    private String date;
    private String charge;
    private int billStatus;

    private String typeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(BillDetailActivity.this);
    }

    public void initView() {
        // Missing int extras default to 0 and missing strings are null, so callers must pass
        // typeName, billStatus, date and charge.
        typeName = getIntent().getStringExtra("typeName");
        billStatus = getIntent().getIntExtra("billStatus", 0);
        date = getIntent().getStringExtra("date");
        charge = getIntent().getStringExtra("charge");
        type = getIntent().getIntExtra("type", 0);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(typeName);

        tv_subject_name = findViewById(R.id.tv_subject_name);
        tv_house_name = findViewById(R.id.tv_house_name);
        tv_subject_name.setText(SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_NAME, "").toString());
        tv_house_name.setText("A区A102栋3单元10层1002");


        tv_bill_detail = findViewById(R.id.tv_bill_detail);
        // Inserts the billing date into the str_user_bill_desc format string.
        tv_bill_detail.setText(String.format(getResources().getString(R.string.str_user_bill_desc), date));

        tv_deal_status = findViewById(R.id.tv_deal_status);
        tv_deal_content_value = findViewById(R.id.tv_deal_content_value);
        tv_deal_time_value = findViewById(R.id.tv_deal_time_value);
        btn_commit = findViewById(R.id.btn_commit);


        String statusStr = "";
        int textColor = 0;
        // Status 1 means unpaid: red text and a visible pay button. Status 2 means paid: green
        // text and the button hidden. Any other value leaves the status text empty, passes color 0
        // (fully transparent) to setTextColor, and keeps the button's visibility as the layout
        // defines it.
        if (billStatus == 1) {
            textColor = getResources().getColor(R.color.red);
            statusStr = "未缴费";
            btn_commit.setVisibility(View.VISIBLE);

        } else if (billStatus == 2) {
            textColor = getResources().getColor(R.color.light_green);
            statusStr = "已缴费";
            btn_commit.setVisibility(View.GONE);
        }
        tv_deal_status.setText(statusStr);


        tv_deal_status.setTextColor(textColor);
        tv_deal_content_value.setText(charge);
        tv_deal_time_value.setText(date);
        // Tapping pay only shows a toast; no payment request is made here.
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShortToast("支付功能暂未开通，敬请期待");
            }
        });
    }

    private void getUserBills(){
        int subjectId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);
        int userId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERID, 1);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishSingleActivity(BillDetailActivity.this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_bill_detail;
    }
}
