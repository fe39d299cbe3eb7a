/*
 * Shows one car's details passed in by the caller through intent extras, then fetches that car's
 * entry and exit records by car number and lists them in a RecyclerView. initView fills the header
 * views and prepares the list's layout manager before calling getCarDetail. The asynchronous
 * response then attaches a CarIOListAdapter only when records exist.
 */
package com.calririo.smartclient.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.R;
import com.calririo.smartclient.adapter.CarIOListAdapter;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.response.CarIOResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆详情
 */
public class CarDetailActivity extends BaseActivity {
    private String TAG = CarDetailActivity.class.getSimpleName();
    public TextView tv_car_no;
    private int id;
    private String carNo;
    private String mobile;
    private String userName;
    private String brandName;
    private String model;

    public TextView tv_brand_name;
    public TextView tv_owner_name_value;
    public TextView tv_owner_mobile_value;

    private RecyclerView recyclerView;
    private List<CarIOResponse.CarIOBean> cardIOList = new ArrayList<CarIOResponse.CarIOBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(CarDetailActivity.this);
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The details shown come from these extras only; nothing about the car itself is fetched
        // from the server.
        id = getIntent().getIntExtra("id", 0);
        carNo = getIntent().getStringExtra("carNo");
        brandName = getIntent().getStringExtra("brandName");
        model = getIntent().getStringExtra("model");
        userName = getIntent().getStringExtra("userName");
        mobile = getIntent().getStringExtra("mobile");

        // The car number is displayed in the view whose id is tv_subject_name.
        tv_car_no = findViewById(R.id.tv_subject_name);
        tv_brand_name = findViewById(R.id.tv_brand_name_value);
        tv_owner_name_value = findViewById(R.id.tv_owner_name_vaule);
        tv_owner_mobile_value = findViewById(R.id.tv_owner_mobile_value);

        tv_car_no.setText(carNo);
        // Brand and model are joined with a space; a missing extra appears as the text "null", for
        // example "null X5".
        tv_brand_name.setText(brandName + " " +  model);
        tv_owner_name_value.setText(userName);
        tv_owner_mobile_value.setText(mobile);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        // The layout manager is set before the request starts, so the adapter attached later in
        // the callback can lay out its rows immediately.
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        //设置RecyclerView 布局
        recyclerView.setLayoutManager(lm);

        getCarDetail();
    }

    private void getCarDetail() {
        // The record query is keyed by carNo, not by the id extra.
        RetrofitUtil.getCarIo(carNo).subscribe(new MyObserver<CarIOResponse>() {
            @Override
            public void onMyNext(CarIOResponse response) {
                if (response == null) {
                    return;
                }
                if (response.isSuccess() && response.getData() != null) {
                    response.getData();
                    cardIOList = response.getData().getList();

                    // A null or empty record list leaves the RecyclerView without an adapter, so
                    // it stays blank; a null response is ignored and errors are only logged.
                    if (cardIOList != null && cardIOList.size() > 0) {
                        CarIOListAdapter recyclerViewAdapter = new CarIOListAdapter();
                        recyclerViewAdapter.setcarIOList(cardIOList);
                        recyclerView.setAdapter(recyclerViewAdapter);
                    }
                }
            }

            @Override
            public void onMyError(Throwable throwable) {
                Log.i(TAG, "RetrofitUtil---onError,throwable:" + throwable);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishSingleActivity(CarDetailActivity.this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_detail;
    }
}
