/*
 * Lists the user's houses and requires identity certification before a new one can be added. Each
 * onResume shows a loading dialog and fetches the houses for the stored org, subject and user ids.
 * The response either fills the RecyclerView through a fresh adapter or shows the empty-state
 * text. Tapping add fetches the user's info: a certified user goes straight to AddHouseActivity,
 * and anyone else gets a dialog whose confirm button opens InputCheckActivity with the stored card
 * images. Tapping a listed house opens it for editing unless its auth status is 2.
 */
package com.calririo.smartclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.MyApplication;
import com.calririo.smartclient.R;
import com.calririo.smartclient.adapter.HouseListAdapter;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.bean.FilesBean;
import com.calririo.smartclient.callback.DialogCallback;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.response.HouseListResponse;
import com.calririo.smartclient.response.UserInfoResponse;
import com.calririo.smartclient.utils.DialogUtils;
import com.calririo.smartclient.utils.SharedPreferencesUtil;
import com.calririo.smartclient.view.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseListActivity extends BaseActivity {
    private String TAG = HouseListActivity.class.getSimpleName();

    private LoadingDialog loadingDialog;
    private RecyclerView recyclerview;

    private int subjectId;
    private List<HouseListResponse.ListBean> houseList;
    private HouseListAdapter houseListAdapter;
    private TextView tv_no_data;
    private int userId;
    /**
     * Card images from the latest user-info response, handed to InputCheckActivity when the user
     * confirms the certification dialog.
     */
    private List<FilesBean> imgList = new ArrayList<>();


    @Override
    public int getLayoutId() {
        // Reuses the suggestion list layout; initView replaces the title text.
        return R.layout.activity_suggestion_list;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_user_house);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_no_data = findViewById(R.id.tv_no_data);
        recyclerview = findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        // Adding is not opened directly; the certification status is checked first through a
        // network call.
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAuthStatus();
            }
        });
    }

    /**
     * 检查认证状态
     */
    private void checkAuthStatus() {
        // Reads the user id locally with a default of 0, separately from the field set in
        // getHouseList.
        int userId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERID,0);
        RetrofitUtil.getUserInfo(userId).subscribe(new MyObserver<UserInfoResponse>() {
            @Override
            public void onMyNext(UserInfoResponse userInfoResponse) {
                // A null or unsuccessful response ends here with no message, while thrown errors
                // reach onMyError.
                if (userInfoResponse != null && userInfoResponse.isSuccess()) {
                    int authStatus = userInfoResponse.getData().getAuthStatus();
                    // Stored before the branch, so the dialog's confirm button passes the images
                    // from this response; the value can be null.
                    imgList = userInfoResponse.getData().getUserCardImg();
                    if (authStatus == Constant.AUTH_STATUS_SUCCESS) {
                        startActivity(new Intent(HouseListActivity.this,AddHouseActivity.class));
                    } else {
                        DialogUtils.showCommonDialog(HouseListActivity.this,getResources().getString(R.string.str_user_auth_tips),
                                "去认证", "取消", new DialogCallback() {
                                    @Override
                                    public void onConfirmClick() {
                                        Intent intent = new Intent(HouseListActivity.this,InputCheckActivity.class);
                                        // The list is cast to Serializable because putExtra needs
                                        // a Serializable or Parcelable value.
                                        intent.putExtra("imgList", (Serializable) imgList);
                                        startActivity(intent);
                                    }

                                    // Only the no-argument confirm is used here; this overload and
                                    // onCancel do nothing.
                                    @Override
                                    public void onConfirmClick(String cardNo, String userName) {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                }
            }
            @Override
            public void onMyError(Throwable throwable) {
                Log.i(TAG, "RetrofitUtil---onError,throwable:" + throwable);
                showShortToast(R.string.str_server_error);
            }
        });
    }

    /**
     * Reloads on every resume, so edits made in AddHouseActivity show up when returning. A new
     * dialog is created each time, and one still showing from an earlier resume is closed first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(mActivity, true);
        loadingDialog.show();
        getHouseList();
    }

    /**
     * 查询房产列表
     */
    private void getHouseList() {
        // The ids are re-read on every load, so preference changes made elsewhere apply on the
        // next resume. userId defaults to 1 when missing.
        subjectId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);
        userId = (int)SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERID,1);
        RetrofitUtil.getHouse(MyApplication.OrgId, subjectId, userId, null).subscribe(
                new MyObserver<HouseListResponse>() {
            @Override
            public void onMyNext(HouseListResponse houseListResponse) {
                loadingDialog.dismiss();
                if (houseListResponse == null) {
                    showShortToast(R.string.str_loading_failed);
                    recyclerview.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.VISIBLE);
                } else {
                    if (houseListResponse.isSuccess() && houseListResponse.getData() != null) {
                        // Each load builds a new adapter and click listener from the returned list
                        // instead of updating the existing one.
                        if (houseListResponse.getData().getList().size() > 0) {
                            tv_no_data.setVisibility(View.GONE);
                            recyclerview.setVisibility(View.VISIBLE);
                            houseList = houseListResponse.getData().getList();
                            houseListAdapter = new HouseListAdapter();
                            houseListAdapter.setHouseInfos(houseList);
                            recyclerview.setAdapter(houseListAdapter);
                            houseListAdapter.setOnItemClickListener(new HouseListAdapter.OnRecyclerViewItemClickListener() {
                                @Override
                                public void onItemClick(View view, HouseListResponse.ListBean houseBean) {
                                    // A house with auth status 2 is read-only and only shows a
                                    // toast. Any other status opens AddHouseActivity with the
                                    // house passed as the "houseBean" extra.
                                    if (houseBean.getAuthStatus() != 2) {
                                        Intent intent = new Intent(HouseListActivity.this, AddHouseActivity.class);
                                        intent.putExtra("houseBean", houseBean);
                                        startActivity(intent);
                                    } else {
                                        showShortToast("审核通过，无法再次编辑");
                                    }
                                }
                            });
                        } else {
                            recyclerview.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A failed or data-less response shows the server's message and switches
                        // to the empty state.
                        showShortToast(houseListResponse.getMessage());
                        recyclerview.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onMyError(Throwable throwable) {
                Log.i(TAG, "RetrofitUtil---onError,throwable:" + throwable);
                showShortToast(R.string.str_loading_failed);
                // The dialog is dismissed on error as well, otherwise it would stay over the empty
                // state.
                loadingDialog.dismiss();
                recyclerview.setVisibility(View.GONE);
                tv_no_data.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishSingleActivity(this);
    }
}
