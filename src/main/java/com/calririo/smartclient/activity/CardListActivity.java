/*
 * Lists the cards bound to the current user in the current community and opens CardDetailActivity
 * for a tapped card. The subject id and user id come from SharedPreferencesUtil, with defaults 0
 * and 1, and the card request is made once from initView. A non-empty result fills a new
 * CardListAdapter, whose click listener passes the card's id as the cardId extra. A null response
 * or a network error toasts and finishes, while an empty or failed response only shows the server
 * message.
 */
package com.calririo.smartclient.activity;

import android.content.Intent;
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
import com.calririo.smartclient.adapter.CardListAdapter;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.response.CardResponse;
import com.calririo.smartclient.utils.SharedPreferencesUtil;

import java.util.List;

/**
 * 用户绑定卡片列表
 */
public class CardListActivity extends BaseActivity {
    private String TAG = CardListActivity.class.getSimpleName();
    private RecyclerView recyclerview;
    private CardListAdapter cardListAdapter;
    private List<CardResponse.CardBean> cardList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
    }

    @Override
    public void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.str_user_card);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardListActivity.this.finish();
            }
        });

        recyclerview = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        // The divider is 12 dp converted to pixels, drawn in color_bg.
        recyclerview.addItemDecoration(new RecycleViewDivider(mActivity, LinearLayoutManager.VERTICAL, ScreenUtils.dip2px(mActivity, 12), ContextCompat.getColor(mActivity, R.color.color_bg)));

        getCardList();
    }

    private void getCardList() {
        // The casts assume the stored values are Integers.
        int subjectId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);
        int userId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERID, 1);
        RetrofitUtil.getCard(subjectId, userId)
                .subscribe(new MyObserver<CardResponse>() {
                    @Override
                    public void onMyNext(CardResponse response) {
                        if (response == null) {
                            showShortToast(R.string.str_loading_failed);
                            finish();
                        } else if (response.isSuccess() && response.getData() != null && response.getData().getList().size() > 0) {
                            cardList = response.getData().getList();
                            cardListAdapter = new CardListAdapter();
                            cardListAdapter.setCardInfos(cardList);
                            recyclerview.setAdapter(cardListAdapter);
                            cardListAdapter.setOnItemClickListener(new CardListAdapter.OnRecyclerViewItemClickListener() {
                                @Override
                                public void onItemClick(View view, CardResponse.CardBean cartBean) {
                                    Intent intent = new Intent(mActivity, CardDetailActivity.class);
                                    // This key must match the one CardDetailActivity reads with
                                    // getIntExtra.
                                    intent.putExtra("cardId", cartBean.getId());
                                    startActivity(intent);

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
                        // A network error closes the screen rather than leaving an empty list.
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
        // Shared with CardDetailActivity. It must provide tv_title, iv_back and recyclerview.
        return R.layout.activity_card_device_list;
    }


}
