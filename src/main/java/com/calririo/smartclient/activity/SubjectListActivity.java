/*
 * Shows the list of subjects fetched from the server and, depending on the mode passed in the
 * launching Intent, binds one, sets one as the default, applies for one, or only displays them.
 * initView reads the operationType and isBind extras once and uses them to pick the title and the
 * button visibility. onResume then fetches the list with isBind every time the screen is shown,
 * and the item-click listener attached to each fetched list branches on the same two fields. On a
 * successful bind or default change, the chosen subject is saved to shared preferences, a
 * CHANGE_SUBJECT broadcast is sent and control returns to MainActivity.
 */
package com.calririo.smartclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.R;
import com.calririo.smartclient.adapter.SubjectListAdapter;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.base.BaseResponse;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.response.OrgSubjectResponse;
import com.calririo.smartclient.utils.SharedPreferencesUtil;

import java.util.List;

/**
 * description:已经绑定的物业列表, operationType-0-普通显示, 1-加载选择页过来的显示,2-我的物业过来的显示显示 3-物业查询申请进来的显示
 */
public class SubjectListActivity extends BaseActivity {

    /**
     * Holds the last list received from the server and is replaced on every successful fetch.
     */
    private List<OrgSubjectResponse.SubjectInfo> subjectInfos;
    private ImageView iv_back;
    private TextView tv_title;
    private RecyclerView recyclerview;
    private Button btn_add;
    private SubjectListAdapter subjectListAdapter;
    /**
     * Screen mode read from the launching Intent. 1 picks a subject, 2 only shows the list with
     * the add button, and 3 applies for another subject. 0 or any other value shows the list with
     * no title set, and clicks do nothing.
     */
    private int operationType = 0;
    /**
     * Sent to the server as the list filter. With operationType 1 it also chooses between binding
     * (0) and setting the default (1).
     */
    private int isBind = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(SubjectListActivity.this);
    }

    @Override
    public void initView() {
        // Both extras must be read before the views are configured, since the visibility and title
        // checks below depend on them.
        operationType = getIntent().getIntExtra("operationType", 0);
        isBind = getIntent().getIntExtra("isBind", 0);
        iv_back = findViewById(R.id.iv_back);
        // Back opens MainActivity explicitly and finishes, instead of only leaving this screen.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubjectListActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        tv_title = findViewById(R.id.tv_title);
        recyclerview = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        btn_add = findViewById(R.id.btn_add);
        // Opens a fresh instance of this same screen in apply mode (3) with isBind 0. The new list
        // is requested with isBind 0, and a click there files an application.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SubjectListActivity.class);
                intent.putExtra("operationType", 3);
                intent.putExtra("isBind", 0);
                startActivity(intent);
            }
        });
        // Only mode 2 offers the add button.
        if(operationType==2) {
            btn_add.setVisibility(View.VISIBLE);
        }else{
            btn_add.setVisibility(View.GONE);
        }
        //operationType-默认显示, 1-加载选择页过来的显示,2-我的物业过来的显示显示 3-物业查询申请进来的显示
        if(operationType==1&&isBind==0){
            tv_title.setText(R.string.str_select_default_subject);
            iv_back.setVisibility(View.GONE);
        }else if(operationType==1&&isBind==1){
            tv_title.setText(R.string.str_set_default_subject);
        }else if(operationType==2){
            tv_title.setText(R.string.str_show_bind_subject);
        }else if(operationType==3){
            tv_title.setText(R.string.str_apply_other_subject);
        }
    }

    @Override
    protected void onResume() {
        // Reloading on each resume refreshes the list after returning from another screen, such as
        // the apply-mode copy opened by the add button.
        super.onResume();
        getSubjectList();
    }

    /**
     * Requests the subjects for the current isBind value. It shows the empty view on error, a null
     * reply, failure or an empty list; otherwise it attaches a new adapter with a click handler
     * per mode.
     */
    private void getSubjectList() {
        RetrofitUtil.getOrgSubject(isBind).subscribe(new MyObserver<OrgSubjectResponse>() {
            @Override
            public void onMyError(Throwable e) {
                Log.i("SubjectListActivity", "RetrofitUtil---onError,throwable:" + e);
                showShortToast(R.string.str_loading_failed);
                recyclerview.setVisibility(View.GONE);
                findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
            }

            @Override
            public void onMyNext(OrgSubjectResponse response) {
                if (null == response) {
                    showShortToast(R.string.str_loading_failed);
                    recyclerview.setVisibility(View.GONE);
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                    return;
                }
                // A successful reply with no subjects is handled like a failure: the list is
                // hidden and the server message is only logged, with no toast.
                if (!response.isSuccess() || response.getData() == null || response.getData().size() == 0) {
                    recyclerview.setVisibility(View.GONE);
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                    Log.e("SubjectListActivity", "---dev---" + "onMyNext: " + response.getMessage());
                    return;
                }
                subjectInfos = response.getData();
                // A new adapter and listener are attached on every fetch, replacing the previous
                // ones.
                subjectListAdapter = new SubjectListAdapter();
                subjectListAdapter.setSubjectInfos(subjectInfos);
                recyclerview.setAdapter(subjectListAdapter);
                subjectListAdapter.setOnItemClickListener(new SubjectListAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, OrgSubjectResponse.SubjectInfo subjectInfo) {
                        // Mode 1 with isBind 0 binds the tapped subject to the user. The user ID
                        // is read from preferences with 0 as fallback, and the cast expects it to
                        // have been stored as an Integer.
                        if (operationType == 1 && isBind == 0) {
                            final int subjectId = subjectInfo.getId();
                            //绑定物业
                            RetrofitUtil.bindSubject((Integer) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERID, 0),subjectId).subscribe(new MyObserver<BaseResponse>() {
                                @Override
                                public void onMyError(Throwable throwable) {
                                    Log.i("SubjectListActivity", "RetrofitUtil---onError,throwable:" + throwable);
                                    showShortToast(R.string.str_server_error);
                                }

                                @Override
                                public void onMyNext(BaseResponse bindResponse) {
                                    if (null == bindResponse) {
                                        showShortToast(R.string.str_server_error);
                                        return;
                                    }
                                    // After a successful bind, the chosen subject becomes the
                                    // current one in preferences. An empty city falls back to a
                                    // fixed default name before saving.
                                    if (bindResponse.isSuccess()) {
                                        SharedPreferencesUtil.getInstance().put(Constant.SUBJECT_ID, subjectInfo.getId());
                                        SharedPreferencesUtil.getInstance().put(Constant.SUBJECT_NAME, subjectInfo.getSubjectName());
                                        String currentCity = subjectInfo.getCity();
                                        SharedPreferencesUtil.getInstance().put(Constant.SUBJECT_CITY, TextUtils.isEmpty(currentCity) ? "武汉" : currentCity);
                                        SharedPreferencesUtil.getInstance().put(Constant.SUBJECT_DISTRICT, subjectInfo.getDistrict());
                                        // The same Intent is sent both through
                                        // LocalBroadcastManager and as a system broadcast, so
                                        // receivers registered either way see the change.
                                        Intent intent = new Intent("android.intent.action.CHANGE_SUBJECT");
                                        intent.putExtra("data", "refresh");
                                        LocalBroadcastManager.getInstance(SubjectListActivity.this).sendBroadcast(intent);
                                        sendBroadcast(intent);
                                        // Returning to MainActivity and finishing ends the flow,
                                        // which matters in select mode because back is hidden
                                        // there.
                                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                        finish();
                                    } else {
                                        showShortToast(bindResponse.getMessage());
                                    }
                                }
                            });
                        } else if (operationType == 1 && isBind == 1) {
                            // Mode 1 with isBind 1 makes the tapped subject the default. On
                            // success it saves and broadcasts exactly as the bind branch does.
                            final int subjectId = subjectInfo.getId();
                            //设置默认
                            RetrofitUtil.setDefaultSubject((Integer) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERID, 0),subjectId).subscribe(new MyObserver<BaseResponse>() {
                                @Override
                                public void onMyError(Throwable throwable) {
                                    Log.i("SubjectListActivity", "RetrofitUtil---onError,throwable:" + throwable);
                                    showShortToast(R.string.str_server_error);
                                }

                                @Override
                                public void onMyNext(BaseResponse bindResponse) {
                                    if (null == bindResponse) {
                                        showShortToast(R.string.str_server_error);
                                        return;
                                    }
                                    if (bindResponse.isSuccess()) {
                                        SharedPreferencesUtil.getInstance().put(Constant.SUBJECT_ID, subjectInfo.getId());
                                        SharedPreferencesUtil.getInstance().put(Constant.SUBJECT_NAME, subjectInfo.getSubjectName());
                                        String currentCity =  subjectInfo.getCity();
                                        SharedPreferencesUtil.getInstance().put(Constant.SUBJECT_CITY, TextUtils.isEmpty(currentCity) ? "武汉" : currentCity);
                                        SharedPreferencesUtil.getInstance().put(Constant.SUBJECT_DISTRICT, subjectInfo.getDistrict());
                                        Intent intent = new Intent("android.intent.action.CHANGE_SUBJECT");
                                        intent.putExtra("data", "refresh");
                                        LocalBroadcastManager.getInstance(SubjectListActivity.this).sendBroadcast(intent);
                                        sendBroadcast(intent);
                                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                        finish();
                                    } else {
                                        showShortToast(bindResponse.getMessage());
                                    }
                                }
                            });
                        }else if (operationType==2){
                            //我的物业过来点击不处理,
                        }else if (operationType==3){
                            // Apply mode uses the same bind call as select mode. On success it
                            // only shows a confirmation and finishes, leaving the saved current
                            // subject unchanged and returning to the previous screen, whose
                            // onResume reloads its list.
                            final int subjectId = subjectInfo.getId();
                            //申请物业
                            RetrofitUtil.bindSubject((Integer) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERID, 0),subjectId).subscribe(new MyObserver<BaseResponse>() {
                                @Override
                                public void onMyError(Throwable throwable) {
                                    Log.i("SubjectListActivity", "RetrofitUtil---onError,throwable:" + throwable);
                                    showShortToast(R.string.str_server_error);
                                }

                                @Override
                                public void onMyNext(BaseResponse response) {
                                    if (null == response) {
                                        showShortToast(R.string.str_server_error);
                                        return;
                                    }
                                    if (response.isSuccess()) {
                                        showShortToast(R.string.str_apply_subject_success);
                                        finish();
                                    } else {
                                        showShortToast(response.getMessage());
                                    }
                                }

                            });

                        }
                    }
                });
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除当前activity
        finishSingleActivity(SubjectListActivity.this);
    }

    @Override
    public int getLayoutId() {
        // This layout must contain every view ID looked up in initView and getSubjectList,
        // including tv_no_data.
        return R.layout.activity_subject_list;
    }
}
