/*
 * Shows the information list for the subject id stored in preferences and marks the entries the
 * user has opened before. Each onResume fetches the list through RetrofitUtil, and the observer
 * then either fills the RecyclerView or replaces it with the no-data text. Read state is kept as a
 * JSON array of ids under the "info_selected" preference. The response handler reads that array to
 * flag entries, and the item click handler adds to it before opening InfoDetailActivity, so the
 * next resume shows the new flag.
 */
package com.calririo.smartclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.R;
import com.calririo.smartclient.adapter.InfoListAdapter;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.response.InformationResponse;
import com.calririo.smartclient.utils.DateUtils;
import com.calririo.smartclient.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class InfoListActivity extends BaseActivity {

    private String TAG = InfoListActivity.class.getSimpleName();
    private RecyclerView recyclerview;
    private TextView tv_no_data;
    private List<InformationResponse.InfoBean> infoList;
    private InfoListAdapter infoListAdapter;
    /**
     * Ids of opened entries. It starts empty, is replaced by the stored array whenever that
     * preference is non-empty, and grows by one on each item click.
     */
    private List<Integer> selectedList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with finishSingleActivity in onDestroy.
        addActivity(this);
    }

    @Override
    public void initView() {
        this.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerview = findViewById(R.id.recyclerview);
        tv_no_data = findViewById(R.id.tv_no_data);
        // The divider plus a vertical LinearLayoutManager give a plain single-column list.
        recyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate rebuilds the list and its read flags every time
        // the user comes back, for example after closing a detail screen.
        getInformationList();
    }

    private void getInformationList() {
        // Falls back to 0 when no subject id has been stored; the cast assumes the stored value is
        // an Integer.
        int subjectId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);
        RetrofitUtil.getInformation(subjectId)
                .subscribe(new MyObserver<InformationResponse>() {
                    @Override
                    public void onMyNext(InformationResponse response) {
                        // A null body is handled like a server failure: an error toast and the
                        // empty-state view.
                        if (response == null) {
                            showShortToast(R.string.str_server_error);
                            recyclerview.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                        } else if (response.isSuccess() && response.getData()!=null) {
                            // A missing or empty list hides the RecyclerView and shows the no-data
                            // text without building an adapter.
                            if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                                infoList = response.getData().getList();
                                tv_no_data.setVisibility(View.GONE);
                                recyclerview.setVisibility(View.VISIBLE);

                                // The stored array is read again on each successful load, so flags
                                // include clicks saved on earlier visits.
                                String selectString = (String) SharedPreferencesUtil.getInstance().getSharedPreference("info_selected", "");
                                if(!TextUtils.isEmpty(selectString)) {
                                    Gson gson = new Gson();
                                    selectedList = gson.fromJson(selectString, new TypeToken<List<Integer>>(){}.getType());
                                }

                                // An entry is marked read if its id appears anywhere in
                                // selectedList, and each entry is compared with every stored id.
                                // For example, stored ids [3,7] against entries 3, 5 and 7 flag
                                // the first and third entries.
                                for(int i=0; i<infoList.size(); i++) {
                                    int id = infoList.get(i).getId();
                                    for (int select : selectedList) {
                                        if(select ==id){  //根据ID 判断 设置setHasRead（）
                                            infoList.get(i).setHasRead(true);
                                        }
                                    }

                                }

                                // A new adapter is built on every load instead of updating the old
                                // one, so the whole list is rebound with the fresh flags.
                                infoListAdapter = new InfoListAdapter();
                                infoListAdapter.setNoticeList(infoList);
                                recyclerview.setAdapter(infoListAdapter);
                                infoListAdapter.setOnItemClickListener(new InfoListAdapter.OnRecyclerViewItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, InformationResponse.InfoBean infoBean) {
                                        // The id is appended even if it is already present, so the
                                        // saved array can hold repeats; for those, the marking
                                        // loop only sets the flag again. Saving before starting
                                        // the detail screen means the next onResume already sees
                                        // this id.
                                        selectedList.add(infoBean.getId());
                                        Gson gson = new Gson();
                                        String json = gson.toJson(selectedList);
                                        SharedPreferencesUtil.getInstance().put("info_selected", json);
                                        Intent intent = new Intent(InfoListActivity.this, InfoDetailActivity.class);
                                        // infoType 0 selects the first label and any other value
                                        // the second; the creation time in milliseconds is
                                        // formatted to a date-time string before it is passed on.
                                        intent.putExtra("type", infoBean.getInfoType()==0?"新闻":"公告");
                                        intent.putExtra("title", infoBean.getInfoTitle());
                                        intent.putExtra("id", infoBean.getId());
                                        intent.putExtra("author", infoBean.getRealName());
                                        intent.putExtra("content", infoBean.getInfoContent());
                                        intent.putExtra("time", DateUtils.parseMillisecondToDateTime(infoBean.getCreateTime()));
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                recyclerview.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Covers both an unsuccessful response and a successful one with null
                            // data, and shows the server's message in the toast.
                            showShortToast(response.getMessage());
                            recyclerview.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onMyError(Throwable throwable) {
                        Log.i(TAG, "RetrofitUtil---onError,throwable:" + throwable);
                        showShortToast(R.string.str_server_error);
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
