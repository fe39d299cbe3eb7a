/*
 * Shows the user's bills in two panels, ll_bill_unpaid and ll_bill_over, switched with a radio
 * group. Changing the selection sets billStatus, toggles which panel is visible and asks the
 * server for bills with that status, reporting only failures. The three rows rl_1, rl_2 and rl_3
 * each open BillDetailActivity with fixed extras written into their click handlers.
 */
package com.calririo.smartclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.MyApplication;
import com.calririo.smartclient.R;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.base.BaseResponse;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.utils.SharedPreferencesUtil;

/**
 * description:我的账单
 */
public class UserBillActivity extends BaseActivity {

    private String TAG = UserBillActivity.class.getSimpleName();

    /**
     * Status sent with the bill request: 0 for the first radio button, 1 for the second.
     */
    private int billStatus = 0;
    private LinearLayout ll_bill_unpaid, ll_bill_over;
    private RecyclerView recyclerView;
    private RelativeLayout rl_1, rl_2, rl_3;
    private TextView tv_no_data;
    private RadioGroup radio_group;
    private RadioButton rbtn_type1, rbtn_type2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(UserBillActivity.this);
    }

    @Override
    public void initView() {
        this.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_no_data = findViewById(R.id.tv_no_data);
        radio_group = findViewById(R.id.radio_group);
        rbtn_type1 = findViewById(R.id.rbtn_type1);
        rbtn_type2 = findViewById(R.id.rbtn_type2);
        // The listener runs only when the selection changes, so no bills are requested when the
        // screen opens. It uses panels assigned further down in this method, which are set before
        // any user tap can fire it.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the checked ID from the group rather than checkedId. An ID matching
                // neither case keeps the old status but still triggers a request.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rbtn_type1:
                        billStatus = 0;
                        ll_bill_unpaid.setVisibility(View.VISIBLE);
                        ll_bill_over.setVisibility(View.GONE);
                        break;
                    case R.id.rbtn_type2:
                        billStatus = 1;
                        ll_bill_unpaid.setVisibility(View.GONE);
                        ll_bill_over.setVisibility(View.VISIBLE);
                        break;
                }
                getUserBills();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);

        ll_bill_unpaid = findViewById(R.id.ll_bill_unpaid);
        ll_bill_over = findViewById(R.id.ll_bill_over);
        rl_1 = findViewById(R.id.rl_1);
        rl_2 = findViewById(R.id.rl_2);
        rl_3 = findViewById(R.id.rl_3);
        // Each row passes fixed extras: billStatus, type, typeName, date and charge. For example,
        // rl_1 sends billStatus 1 and type 2.
        rl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserBillActivity.this, BillDetailActivity.class);
                intent.putExtra("billStatus", 1);
                intent.putExtra("type", 2);
                intent.putExtra("typeName", "电费");
                intent.putExtra("date", "2020年3月");
                intent.putExtra("charge", "59元");
                startActivity(intent);
            }
        });
        rl_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserBillActivity.this, BillDetailActivity.class);
                intent.putExtra("billStatus", 1);
                intent.putExtra("typeName", "物业费");
                intent.putExtra("type", 1);
                intent.putExtra("date", "2019年度");
                intent.putExtra("charge", "2880元");
                startActivity(intent);
            }
        });
        rl_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserBillActivity.this, BillDetailActivity.class);
                // Unlike the first two rows, this one passes billStatus 2.
                intent.putExtra("billStatus", 2);
                intent.putExtra("typeName", "水费");
                intent.putExtra("type", 2);
                intent.putExtra("date", "2020年4月");
                intent.putExtra("charge", "200元");
                startActivity(intent);
            }
        });
    }

    private void getUserBills() {
        // Both IDs come from preferences and are cast to Integer. A missing subject falls back to
        // 0 and a missing user to 1.
        int subjectId = (Integer) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);
        int userID = (Integer) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERID, 1);
        // Sends the organisation ID held in MyApplication.OrgId together with the saved subject,
        // the user and the current tab status.
        RetrofitUtil.getUserBillList(MyApplication.OrgId, subjectId, userID, billStatus)
                .subscribe(new MyObserver<BaseResponse>() {
                    @Override
                    public void onMyNext(BaseResponse response) {
                        // A successful reply is not shown; only null replies and failures produce
                        // a toast.
                        if (response == null) {
                            showShortToast(R.string.str_server_error);
                        } else if (!response.isSuccess()) {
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除当前activity
        finishSingleActivity(UserBillActivity.this);
    }

    @Override
    public int getLayoutId() {
        // This layout must contain the radio group, both panels, the three rows and tv_no_data
        // looked up in initView.
        return R.layout.activity_user_bill;
    }

}
