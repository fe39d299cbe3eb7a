/*
 * Shows the devices bound to one card, chosen by the cardId intent extra that CardListActivity
 * sends. initView sets up a vertical list with a 10 dp divider and requests the detail once. A
 * non-empty result fills a new CardDeviceAdapter, while a null response or a network error closes
 * the screen after a toast. A failed call, or a successful call with empty data, keeps the screen
 * open and shows the server's message.
 */
package com.calririo.smartclient.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.R;
import com.calririo.smartclient.activity.picture.decoration.RecycleViewDivider;
import com.calririo.smartclient.activity.picture.tools.ScreenUtils;
import com.calririo.smartclient.adapter.CardDeviceAdapter;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.response.CardDetailResponse;

import java.util.List;

/**
 * 用户绑定卡片详情
 */
public class CardDetailActivity extends BaseActivity {
    private String TAG = CardDetailActivity.class.getSimpleName();
    private RecyclerView recyclerview;
    private CardDeviceAdapter cardDeviceListAdapter;
    private List<CardDetailResponse.CardDeviceBean> cardDeviceList;
    /**
     * Read from the "cardId" extra. When the extra is missing, 0 is used and sent to the server as
     * is.
     */
    private int cardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
    }

    @Override
    public void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.str_user_card_device);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardDetailActivity.this.finish();
            }
        });

        recyclerview = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        // The divider height is 10 dp converted to pixels for this device, drawn in color_bg.
        recyclerview.addItemDecoration(new RecycleViewDivider(mActivity, LinearLayoutManager.VERTICAL, ScreenUtils.dip2px(mActivity, 10), ContextCompat.getColor(mActivity, R.color.color_bg)));

        cardId = getIntent().getIntExtra("cardId", 0);
        // The detail is requested only here, so it loads once per activity instance and is not
        // refreshed on resume.
        getCardDetailList();
    }

    private void getCardDetailList() {
        RetrofitUtil.getCardDetail(cardId)
                .subscribe(new MyObserver<CardDetailResponse>() {
                    @Override
                    public void onMyNext(CardDetailResponse response) {
                        // A null response ends the activity because there is nothing to show. A
                        // failed or empty response stays open and only toasts.
                        if (response == null) {
                            showShortToast(R.string.str_loading_failed);
                            finish();
                        } else if (response.isSuccess() && response.getData() != null && response.getData().size() > 0) {
                            cardDeviceList = response.getData();
                            cardDeviceListAdapter = new CardDeviceAdapter();
                            cardDeviceListAdapter.setCardDevicelist(cardDeviceList);
                            recyclerview.setAdapter(cardDeviceListAdapter);
                            cardDeviceListAdapter.setOnItemClickListener(new CardDeviceAdapter.OnRecyclerViewItemClickListener() {
                                // Item clicks are received but do nothing.
                                @Override
                                public void onItemClick(View view, CardDetailResponse.CardDeviceBean cardDeviceBean) {
                                }
                            });
                        } else {
                            showShortToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onMyError(Throwable throwable) {
                        Log.i("SplashActivity", "RetrofitUtil---onError,throwable:" + throwable);
                        showShortToast(R.string.str_loading_failed);
                        finish();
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
        // Same layout as CardListActivity. It must provide tv_title, iv_back and recyclerview.
        return R.layout.activity_card_device_list;
    }


}
