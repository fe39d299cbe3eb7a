/*
 * Shows the cars registered to the current user in the current community and lets the user open,
 * delete or add one. Each onResume shows a loading dialog and calls getCarList, which reads the
 * subject id and user id from SharedPreferencesUtil, fetches one page of cars and builds a fresh
 * CarListAdapter. Because this runs on every resume, the list reloads when the user comes back
 * from CarDetailActivity or AddCarActivity. The tv_edit label, the isEditable flag and the
 * adapter's edit state are toggled together by tv_edit and reset by the delete confirmation. The
 * add button first runs the house check in getHouseList, which reuses the ownerUserId field that
 * getCarList stored, so it relies on the list having been requested first.
 */
package com.calririo.smartclient.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.MyApplication;
import com.calririo.smartclient.R;
import com.calririo.smartclient.adapter.CarListAdapter;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.base.BaseResponse;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.response.CardResponse;
import com.calririo.smartclient.response.HouseListResponse;
import com.calririo.smartclient.utils.SharedPreferencesUtil;
import com.calririo.smartclient.view.LoadingDialog;

import java.util.List;

/**
 * 车辆列表
 */
public class CarListActivity extends BaseActivity {
    private String TAG = CarListActivity.class.getSimpleName();

    /**
     * Edit-mode flag, public so other code can read it. Its value alone decides whether the
     * tv_edit label reads 取消 (cancel) or 编辑 (edit).
     */
    public boolean isEditable = false;
    private CarListAdapter carListAdapter;

    private RecyclerView recyclerview;
    private List<CardResponse.CardBean> cardList;

    private TextView tv_no_data;
    private TextView tv_edit;

    /**
     * Paging values sent with every car request. Nothing in this class changes them, so each load
     * asks for page 1 with 10 items.
     */
    private int page = 1;
    private int size = 10;
    private LoadingDialog loadingDialog;
    /**
     * Both ids are refreshed from preferences in getCarList. getHouseList reloads subjectId itself
     * but uses whatever ownerUserId the last getCarList stored.
     */
    private int subjectId;
    private int ownerUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with BaseActivity's activity tracking; onDestroy pairs it with
        // finishSingleActivity.
        addActivity(this);
    }

    @Override
    public void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.str_user_car);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CarListActivity.this.finish();
            }
        });

        tv_no_data = findViewById(R.id.tv_no_data);
        tv_edit = findViewById(R.id.tv_edit);
        recyclerview = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);


        // Adding a car is gated: the click only starts the house check, and AddCarActivity is
        // opened from getHouseList's callback.
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加车辆
                getHouseList();

            }
        });
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //编辑车辆
                isEditable = !isEditable;
                tv_edit.setText(isEditable ? "取消" : "编辑");

                // Flips the adapter's own edit state so the rows follow the new flag value and
                // label.
                carListAdapter.changeEditState();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen clears the flag and restores the 编辑 label, so the next visit starts
        // out of edit mode. onResume also builds a new adapter after a successful load.
        isEditable = false;
        tv_edit.setText(isEditable ? "取消" : "编辑");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new dialog is created on each resume. getCarList dismisses it in both its success and
        // error callbacks.
        loadingDialog = new LoadingDialog(mActivity, true);
        loadingDialog.show();
        getCarList();
    }

    private void getCarList() {
        // The casts assume the stored values are Integers. When nothing is stored, the subject
        // defaults to 0 and the user to 1.
        subjectId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);
        ownerUserId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERID, 1);
        RetrofitUtil.getCar(page, size, subjectId, ownerUserId)
                .subscribe(new MyObserver<CardResponse>() {
                    @Override
                    public void onMyNext(CardResponse response) {
                        loadingDialog.dismiss();
                        // A null response and a failed response lead to the same empty state: the
                        // list is hidden, tv_no_data is shown and the edit label is hidden. Only a
                        // success with a non-empty list shows the list.
                        if (response == null) {
                            showShortToast(R.string.str_loading_failed);
                            recyclerview.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                            tv_edit.setVisibility(View.GONE);
                        } else if (response.isSuccess() && response.getData() != null) {
                            if (response.getData().getList().size() > 0) {
                                tv_no_data.setVisibility(View.GONE);
                                recyclerview.setVisibility(View.VISIBLE);
                                tv_edit.setVisibility(View.VISIBLE);

                                cardList = response.getData().getList();
                                // A new adapter is built on every successful load, so a click
                                // position indexes into the cardList from that same response.
                                carListAdapter = new CarListAdapter();
                                carListAdapter.setCardInfos(cardList);
                                recyclerview.setAdapter(carListAdapter);
                                carListAdapter.setOnItemClickListener(new CarListAdapter.OnRecyclerViewItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position, int id) {
                                        switch (view.getId()) {
                                            case R.id.tv_delete://删除
                                                AlertDialog.Builder builder = new AlertDialog.Builder(CarListActivity.this);
                                                builder.setTitle("提示");
                                                builder.setMessage("确定删除？");
                                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Edit mode is left before the request is sent, so
                                                        // the adapter leaves edit state whether or not the
                                                        // delete succeeds.
                                                        isEditable = false;
                                                        tv_edit.setText("编辑");
                                                        carListAdapter.changeEditState();
                                                        //删除车辆
                                                        deleteCar(position, id);
                                                    }
                                                });
                                                // With a null listener, cancelling leaves the list
                                                // and edit mode untouched.
                                                builder.setNegativeButton("取消", null);
                                                builder.create().show();
                                                break;
                                            case R.id.cv_main://车辆详情
                                                Intent intent = new Intent(mActivity, CarDetailActivity.class);
                                                // Details are passed as six extras read from the
                                                // clicked bean, under the keys id, carNo, brandName,
                                                // model, userName and mobile. CarDetailActivity has
                                                // to read these same keys.
                                                intent.putExtra("id", cardList.get(position).getId());
                                                intent.putExtra("carNo", cardList.get(position).getCarNo());
                                                intent.putExtra("brandName", cardList.get(position).getBrandName());
                                                intent.putExtra("model", cardList.get(position).getModel());
                                                intent.putExtra("userName", cardList.get(position).getOwnerUserName());
                                                intent.putExtra("mobile", cardList.get(position).getMobile());
                                                startActivity(intent);
                                                break;
                                        }


                                    }
                                });


                            } else {
                                recyclerview.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A non-success response, or a success with no data, shows the
                            // server's message.
                            showShortToast(response.getMessage());
                            recyclerview.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                            tv_edit.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onMyError(Throwable throwable) {
                        Log.i("SplashActivity", "RetrofitUtil---onError,throwable:" + throwable);
                        showShortToast(R.string.str_loading_failed);
                        // The error path mirrors the failed-response branch: it dismisses the
                        // dialog and shows the empty state.
                        loadingDialog.dismiss();
                        recyclerview.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                        tv_edit.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Deletes by car id on the server and, on success, removes the same position locally instead
     * of reloading the list.
     */
    private void deleteCar(int position, int id) {
        RetrofitUtil.deleteCar(id)
                .subscribe(new MyObserver<BaseResponse>() {
                    @Override
                    public void onMyNext(BaseResponse response) {
                        // On null or failed responses the local list keeps the item, so it still
                        // matches the server.
                        if (response == null) {
                            showShortToast(R.string.str_server_error);
                        } else if (response.isSuccess()) {
                            showShortToast("删除成功");
                            // Removing first and then notifying keeps the adapter in step. For
                            // example, with 5 cars and position 1 deleted, cardList drops to 4 and
                            // the call becomes notifyItemRangeChanged(1, 4), which rebinds the
                            // shifted rows.
                            cardList.remove(position);
                            carListAdapter.notifyItemRemoved(position);
                            carListAdapter.notifyItemRangeChanged(position, cardList.size());
                        } else {
                            showShortToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onMyError(Throwable throwable) {
                        Log.i("SplashActivity", "RetrofitUtil---onError,throwable:" + throwable);
                        showShortToast(R.string.str_server_error);
                    }
                });
    }

    private void getHouseList() {
        subjectId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);
        // MyApplication.OrgId and the literal 2 are passed to the house request unchanged.
        RetrofitUtil.getHouse(MyApplication.OrgId, subjectId, ownerUserId, 2)
                .subscribe(new MyObserver<HouseListResponse>() {
                    @Override
                    public void onMyNext(HouseListResponse response) {
                        if (response == null) {
                            showShortToast(R.string.str_server_error);
                        } else if (response.isSuccess() && response.getData() != null) {
                            // Only a non-empty house list opens AddCarActivity. An empty list, a
                            // failed response and missing data all show the same long toast, which
                            // asks the user to add a property first.
                            if (response.getData().getList().size() > 0) {
                                Intent intent = new Intent(mActivity, AddCarActivity.class);
                                startActivity(intent);
                            } else {
                                showLongToast("您在当前小区暂无审核通过的房产，请先添加房产");
                            }

                        } else {
                            showLongToast("您在当前小区暂无审核通过的房产，请先添加房产");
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
        finishSingleActivity(this);
    }

    @Override
    public int getLayoutId() {
        // This layout must provide every id looked up in initView: tv_title, iv_back, tv_no_data,
        // tv_edit, recyclerview and btn_add.
        return R.layout.activity_suggestion_list;
    }
}
