/*
 * Shows one information item fetched by the id in the launching intent. initView binds the views,
 * sets up a vertical list for attached images, starts the request, and titles the screen with the
 * intent's "type" string. On a successful response the title, author, time and content are filled
 * in. The images get an ImageListAdapter only when the list is non-empty, and failures are only
 * logged.
 */
package com.calririo.smartclient.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.R;
import com.calririo.smartclient.adapter.ImageListAdapter;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.bean.FilesBean;
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.response.InfoDetailResponse;

import java.util.ArrayList;
import java.util.List;

public class InfoDetailActivity extends BaseActivity {
    private String TAG = InfoDetailActivity.class.getSimpleName();

    private TextView tv_title;
    private TextView tv_info_title;
    private TextView tv_info_author;
    private TextView tv_info_content;
    private TextView tv_info_time;
    private int id;

    private RecyclerView recyclerView;
    private List<FilesBean> imgList = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_info_detail;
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
            public void onClick(View v) {
                finish();
            }
        });

        tv_title = findViewById(R.id.tv_title);
        tv_info_title = findViewById(R.id.tv_info_title);
        tv_info_author = findViewById(R.id.tv_info_author);
        tv_info_content = findViewById(R.id.tv_info_content);
        tv_info_time = findViewById(R.id.tv_info_time);
        recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Defaults to 0 when the extra is absent. It must be set before getInformationDetail,
        // which reads the field.
        id = getIntent().getIntExtra("id",0);

        getInformationDetail();

        tv_title.setText(getIntent().getStringExtra("type"));
    }

    /**
     * 根据ID获取信息详情
     */
    private void getInformationDetail() {
        RetrofitUtil.getInformationDetail(id).subscribe(new MyObserver<InfoDetailResponse>() {
            @Override
            public void onMyNext(InfoDetailResponse infoDetailResponse) {
                if (infoDetailResponse != null && infoDetailResponse.isSuccess()) {
                    InfoDetailResponse.InfoData infoData = infoDetailResponse.getData();
                    tv_info_title.setText(infoData.getInfoTitle());
                    // Assumes the response includes a creator, because getRealName is called on it
                    // directly.
                    tv_info_author.setText(infoData.getCreateUser().getRealName());
                    tv_info_time.setText(infoData.getCreateTime());
                    tv_info_content.setText(infoData.getInfoContent());
                    // Replaces the field with the response's list. When that list is null or
                    // empty, no adapter is set and the image area stays empty.
                    imgList = infoDetailResponse.getData().getImgList();
                    if (imgList != null && imgList.size() > 0) {
                        ImageListAdapter adapter = new ImageListAdapter(InfoDetailActivity.this);
                        adapter.setList(imgList);
                        recyclerView.setAdapter(adapter);
                    }
                }
            }
            @Override
            public void onMyError(Throwable throwable) {
                // Errors are only logged, with no toast, so the text views keep their layout
                // defaults.
                Log.i(TAG, "RetrofitUtil---onError,throwable:" + throwable);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishSingleActivity(this);
    }
}
