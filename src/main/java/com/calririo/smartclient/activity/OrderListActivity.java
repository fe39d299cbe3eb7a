/*
 * Shows the current user's work orders of one standard type as a vertical list, filtered by a
 * status that four radio buttons choose, and lets the user open an order's detail or start a new
 * order. initView reads the title, standardId and type from the launching intent and sets up the
 * list. onResume and every radio change call getWorkList, which reads the stored user id and
 * builds a fresh adapter from each non-empty reply, or shows the no-data text otherwise. The add
 * button first asks the server for houses in the stored subject and opens AddOrderActivity only if
 * at least one comes back. userId is shared state: getWorkList stores it and getHouseList reuses
 * it.
 */
package com.calririo.smartclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.MyApplication;
import com.calririo.smartclient.R;
import com.calririo.smartclient.adapter.WorkOrderListAdapter;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.response.HouseListResponse;
import com.calririo.smartclient.response.WorkOrderResponse;
import com.calririo.smartclient.utils.SharedPreferencesUtil;

import java.util.List;

public class OrderListActivity extends BaseActivity {

    /**
     * Log tag used by getHouseList's error handler; getWorkList logs under a different literal
     * tag.
     */
    private String TAG = OrderListActivity.class.getSimpleName();
    //查询他自己任务
    private int onlyme = 1;
    //维修工单
    private int standardId = MyApplication.WORK_ORDER_REPAIR;
    //工单状态筛选，由单选按钮切换
    private int status = 0;
    /**
     * Re-read from SharedPreferences on each add-button press, defaulting to 0 when nothing is
     * stored.
     */
    private int subjectId;
    /**
     * Assigned only in getWorkList, before its request starts, and reused by getHouseList;
     * onResume runs getWorkList before the user can tap add, so the house query sees the stored
     * id.
     */
    private int userId;
    /**
     * Taken from the launching intent (default 0) and forwarded unchanged to AddOrderActivity.
     */
    private int type;
    /**
     * Holds the last non-empty list received; it is replaced wholesale on each successful refresh,
     * never merged.
     */
    private List<WorkOrderResponse.WorkOrderBean> suggestionList;
    /**
     * Intent title, shown in the header and forwarded as standardName to both the add and detail
     * screens.
     */
    private String standardName;
    private TextView tv_no_data;
    private RecyclerView recyclerview;
    private WorkOrderListAdapter workOrderListAdapter;

    private RadioGroup radio_group;
    private RadioButton rbtn_type1;
    private RadioButton rbtn_type2;
    private RadioButton rbtn_type3;
    private RadioButton rbtn_type4;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_list;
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
        radio_group = findViewById(R.id.radio_group);
        rbtn_type1 = findViewById(R.id.rbtn_type1);
        rbtn_type2 = findViewById(R.id.rbtn_type2);
        rbtn_type3 = findViewById(R.id.rbtn_type3);
        rbtn_type4 = findViewById(R.id.rbtn_type4);

        // Maps buttons 1 to 4 onto status 0 to 3; an unmatched id keeps the previous status but
        // still triggers a reload.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int position) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rbtn_type1:
                        status=0;
                        break;
                    case R.id.rbtn_type2:
                        status=1;
                        break;
                    case R.id.rbtn_type3:
                        status=2;
                        break;
                    case R.id.rbtn_type4:
                        status=3;
                        break;
                }
                getWorkList();
            }
        });

        standardName = getIntent().getStringExtra("title");
        // A missing extra falls back to the same repair-order constant the field starts with, so
        // the default query type does not change.
        standardId = getIntent().getIntExtra("standardId", MyApplication.WORK_ORDER_REPAIR);
        type = getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(standardName);
        recyclerview = findViewById(R.id.recyclerView);
        tv_no_data = findViewById(R.id.tv_no_data);
        // The add button does not open the form directly; getHouseList decides whether the form
        // may open.
        findViewById(R.id.iv_order_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHouseList();
            }
        });

        recyclerview.addItemDecoration(new DividerItemDecoration(OrderListActivity.this, DividerItemDecoration.VERTICAL));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OrderListActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
    }

    /**
     * 查询用户绑定的小区里审核通过的房产
     */
    private void getHouseList() {
        subjectId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);
        // The audit value is sent alongside the org id, subject id and user id to restrict which
        // houses are returned.
        int audit = 2;
        RetrofitUtil.getHouse(MyApplication.OrgId, subjectId, userId, audit).subscribe(new MyObserver<HouseListResponse>() {
            @Override
            public void onMyNext(HouseListResponse response) {
                if (response == null) {
                    showShortToast(R.string.str_server_error);
                    return;
                }
                // A failed response and an empty list give the same long toast; only a non-empty
                // list opens AddOrderActivity, carrying the name, id and type this screen was
                // started with.
                if (response.isSuccess() && response.getData() != null) {
                    if (response.getData().getList().size() > 0) {
                        Intent intent = new Intent(OrderListActivity.this, AddOrderActivity.class);
                        intent.putExtra("standardName", standardName);
                        intent.putExtra("standardId", standardId);
                        intent.putExtra("type", type);
                        OrderListActivity.this.startActivity(intent);
                    } else {
                        showLongToast("您在当前小区暂无审核通过的房产，请先添加房产");
                    }
                } else {
                    showLongToast("您在当前小区暂无审核通过的房产，请先添加房产");
                }
            }

            @Override
            public void onMyError(Throwable e) {
                Log.i(TAG, "RetrofitUtil---onError,throwable:" + e);
                showShortToast(R.string.str_server_error);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list after returning from the add or detail screen, using
        // whichever status filter is currently checked.
        getWorkList();
    }

    private void getWorkList() {
        // Falls back to user id 1 when none is stored.
        userId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERID, 1);
        RetrofitUtil.getWorkOrder(onlyme, userId, standardId, status).subscribe(new MyObserver<WorkOrderResponse>() {
            @Override
            public void onMyNext(WorkOrderResponse response) {
                // Every failure path hides the list and shows tv_no_data, so results from an
                // earlier filter never stay on screen.
                if (response == null) {
                    showShortToast(R.string.str_server_error);
                    recyclerview.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.VISIBLE);
                    return;
                }
                if (response.isSuccess() && response.getData() != null) {
                    if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                        suggestionList = response.getData().getList();
                        tv_no_data.setVisibility(View.GONE);
                        recyclerview.setVisibility(View.VISIBLE);
                        // A new adapter is built per response instead of updating the old one, so
                        // the click listener has to be attached to each new instance.
                        workOrderListAdapter = new WorkOrderListAdapter();
                        workOrderListAdapter.setWorkOrderList(suggestionList);
                        recyclerview.setAdapter(workOrderListAdapter);
                        workOrderListAdapter
                                .setOnItemClickListener(new WorkOrderListAdapter.OnRecyclerViewItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, WorkOrderResponse.WorkOrderBean data) {
                                        // Passes the order id together with the type name, content
                                        // and creation time taken from the clicked item.
                                        Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
                                        intent.putExtra("id", data.getId());
                                        intent.putExtra("standardName", standardName);
                                        intent.putExtra("title", data.getOrderStandardTypeName());
                                        intent.putExtra("content", data.getWorkContent());
                                        intent.putExtra("time", data.getCreateTime());
                                        startActivity(intent);
                                    }
                                });
                    }else {
                        recyclerview.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                } else {
                    // This path shows the server's own message, whereas the null and network-error
                    // paths show the generic server-error string.
                    showShortToast(response.getMessage());
                    recyclerview.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onMyError(Throwable e) {
                Log.i("SplashActivity", "RetrofitUtil---onError,throwable:" + e);
                showShortToast(R.string.str_server_error);
                recyclerview.setVisibility(View.GONE);
                tv_no_data.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counterpart to the addActivity(this) call made in onCreate.
        finishSingleActivity(this);
    }
}
