/*
 * Shows a service page for the subject id stored in shared preferences: shortcut buttons that open
 * other screens, and an ad carousel with dot indicators. Loading starts in two places, the enter
 * animation and a local broadcast on the CHANGE_SUBJECT action carrying data "refresh"; both read
 * the stored id and compare it with curSubjectId. On a change they clear the three type flags and
 * request the order standards, whose response sets the flags and MyApplication's work-order ids
 * that the repair, safe and suggestion buttons read when clicked. The ads response switches
 * between a static image and the ViewPager, using views that onCreateView assigns.
 */
package com.calririo.smartclient.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calririo.smartclient.MyApplication;
import com.calririo.smartclient.R;
import com.calririo.smartclient.activity.CardListActivity;
import com.calririo.smartclient.activity.DeviceMapActivity;
import com.calririo.smartclient.activity.InfoListActivity;
import com.calririo.smartclient.activity.OrderListActivity;
import com.calririo.smartclient.activity.WebActivity;
import com.calririo.smartclient.adapter.SplashViewPagerAdapter;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.response.OrderStandardResponse;
import com.calririo.smartclient.response.SubjectAdResponse;
import com.calririo.smartclient.utils.SharedPreferencesUtil;
import com.calririo.smartclient.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ServerFragment extends Fragment {
    private static String TAG = ServerFragment.class.getSimpleName();
    /**
     * subjectId is the id both requests send. curSubjectId starts at -1, so the first read of any
     * stored id triggers a load, including the default 0 when nothing is stored.
     */
    private int subjectId, curSubjectId = -1;
    /**
     * One page view per ad, at the same index as subjectAds.
     */
    private ImageView[] imgViews;
    private ViewPager viewpager;
    private LinearLayout pointGroup;
    /**
     * One dot per ad; onPageSelected indexes it by page position, so its length must match the
     * adapter's page count.
     */
    private ImageView[] tips;
    //广播
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver mReceiver;
    private ImageView iv_ads;
    /**
     * Replaced on each successful ads response; the page click listeners read it when tapped, so
     * they see the current list.
     */
    private List<SubjectAdResponse.DataBean.ListBean> subjectAds = new ArrayList<>();
    /**
     * Set when the enter animation starts a load, cleared on pause and on an exit animation so the
     * next enter checks the subject again.
     */
    private boolean isGetData = false;
    /**
     * These become true only when the standards response contains the matching name; they gate the
     * repair, safe and suggestion buttons.
     */
    private boolean hasRepairType = false, hasDangerType = false, hasSuggestionType = false;

    /**
     * Stores the given string in the arguments under the key "info".
     */
    public static ServerFragment newInstance(String info) {
        Log.e(TAG, "---amos---newInstance: ");
        Bundle bundle = new Bundle();
        ServerFragment fragment = new ServerFragment();
        bundle.putString("info", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The same manager instance is used for registering here and unregistering in onDestroy.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // A recreated view runs this again; the receiver registered before is dropped first.
        if (mReceiver != null) {
            localBroadcastManager.unregisterReceiver(mReceiver);
        }
        //IntentFilter用于接收特定的广播
        IntentFilter intentFilter = new IntentFilter();
        // Senders must use this action and put "refresh" under the "data" extra; any other value
        // is ignored.
        intentFilter.addAction("android.intent.action.CHANGE_SUBJECT");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String data = intent.getStringExtra("data");//拿到广播中的数据
                if ("refresh".equals(data)) {
                    // Falls back to 0 when no subject is stored.
                    subjectId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);
                    if (subjectId != curSubjectId) {
                        curSubjectId = subjectId;
                        hasRepairType = false;
                        hasDangerType = false;
                        hasSuggestionType = false;
                        // Both requests run independently, so their responses may arrive in either
                        // order.
                        getOrderStandardList();
                        getSubjectAds();
                    }
                }
            }
        };
        localBroadcastManager.registerReceiver(mReceiver, intentFilter);//注册广播，注意两个参数的顺序
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "----amos---onPause: " + isGetData + "-- " + curSubjectId);
        // Clearing here lets the next enter animation run the load check again.
        isGetData = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "---amos---onResume: ");
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Log.e(TAG, "---amos---onCreateAnimation: " + enter + " ---- " + isGetData + "-- " + curSubjectId);
        if (enter && !isGetData) {
            subjectId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);
            if (subjectId != curSubjectId) {
                curSubjectId = subjectId;
                isGetData = true;
                // Cleared as in the receiver, so the old subject's types don't stay open.
                hasRepairType = false;
                hasDangerType = false;
                hasSuggestionType = false;
                getOrderStandardList();
            }
            getSubjectAds();
        } else {
            // An exit animation, or an enter while a load is already marked, resets the marker.
            isGetData = false;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    private void getSubjectAds() {
        RetrofitUtil.getSubjectAds(subjectId).subscribe(new MyObserver<SubjectAdResponse>() {
            @Override
            public void onMyNext(SubjectAdResponse subjectAdResponse) {
                // A fragment that left its activity has no context to build the pages with.
                if (!isAdded()) {
                    return;
                }
                // A failed response, missing data or an empty list all fall back to the single
                // static image and hide the carousel and dots.
                if (subjectAdResponse != null && subjectAdResponse.isSuccess() && subjectAdResponse.getData() != null) {
                    subjectAds = subjectAdResponse.getData().getList();
                    if (subjectAds != null && subjectAds.size() > 0) {
                        iv_ads.setVisibility(View.GONE);
                        viewpager.setVisibility(View.VISIBLE);
                        pointGroup.setVisibility(View.VISIBLE);
                        showAdsView();
                    } else {
                        iv_ads.setVisibility(View.VISIBLE);
                        viewpager.setVisibility(View.GONE);
                        pointGroup.setVisibility(View.GONE);
                    }
                } else {
                    iv_ads.setVisibility(View.VISIBLE);
                    viewpager.setVisibility(View.GONE);
                    pointGroup.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMyError(Throwable throwable) {
                Log.i(TAG, "RetrofitUtil---onError,throwable:" + throwable);
            }
        });
    }

    private void showAdsView() {
        //小圆点
        tips = new ImageView[subjectAds.size()];
        pointGroup.removeAllViews();//清除小圆点
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            tips[i] = imageView;
            if (i == 0) {//默认第一个为选中状态
                tips[i].setBackgroundResource(R.drawable.bg_red_point);//避免重复绑定，在上面先清除
            } else {
                tips[i].setBackgroundResource(R.drawable.bg_light_blue_point);
            }
            // LayoutParams sizes are in pixels: each dot is 16 by 16 with 20 on each side, so dots
            // sit 40 apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);//布局参数
            params.leftMargin = 20;
            params.rightMargin = 20;
            pointGroup.addView(imageView, params);//把小圆点按照param设置的样子加入到pointGroup中
        }

        //图片资源
        imgViews = new ImageView[subjectAds.size()];
        for (int i = 0; i < imgViews.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            imgViews[i] = imageView;
            // Copied into a final local so the click listener keeps this page's index rather than
            // the loop variable.
            final int finalI = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An ad without a link makes the tap do nothing.
                    String url = subjectAds.get(finalI).getLinkUrl();
                    if (url == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            });
            // Only the first image of each ad is shown; ads with no images, or a null location,
            // show the bg_ad drawable instead.
            if (subjectAds.get(i).getImgList() != null && subjectAds.get(i).getImgList().size() > 0) {
                String imgUrl = subjectAds.get(i).getImgList().get(0).getLocation();
                if (imgUrl != null) {
                    // Relative locations get the image host prepended, e.g. "/a.png" becomes
                    // BASE_IMG_HOST + "/a.png"; anything starting with "http", including "https",
                    // is used as is.
                    if (!imgUrl.startsWith("http")) {
                        imgUrl = MyApplication.BASE_IMG_HOST + imgUrl;
                    }
                    // The placeholder shows while Glide loads, and the image is cropped to fill
                    // the page.
                    RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.bg_ad).diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(imageView.getContext()).load(imgUrl).apply(requestOptions).into(imageView);
                } else {
                    imageView.setBackgroundResource(R.drawable.bg_ad);
                }
            } else {
                imageView.setBackgroundResource(R.drawable.bg_ad);
            }
        }

        viewpager.setAdapter(new SplashViewPagerAdapter(imgViews));
        //页面变化监听器，先去掉上次加载加上的
        viewpager.clearOnPageChangeListeners();
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected page's dot turns red and all others light blue, matching the
                // initial state where dot 0 is red.
                for (int i = 0; i < tips.length; i++) {
                    if (i == position) {//选中时为红色
                        tips[i].setBackgroundResource(R.drawable.bg_red_point);
                    } else {//未被选中时为蓝色
                        tips[i].setBackgroundResource(R.drawable.bg_light_blue_point);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Replaced by each successful standards response; a failed one leaves the previous list.
     */
    private List<OrderStandardResponse.DataBean.ListBean> standardList = new ArrayList<>();

    private void getOrderStandardList() {
        RetrofitUtil.getSubjectStandard(subjectId).subscribe(new MyObserver<OrderStandardResponse>() {
            @Override
            public void onMyNext(OrderStandardResponse orderStandardResponse) {
                // A fragment that left its activity has no resources to compare the names with.
                if (!isAdded()) {
                    return;
                }
                if (orderStandardResponse != null && orderStandardResponse.isSuccess() && orderStandardResponse.getData() != null) {
                    standardList = orderStandardResponse.getData().getList();
                    if (standardList != null && standardList.size() > 0) {
                        for (OrderStandardResponse.DataBean.ListBean listBean : standardList) {
                            // Types are matched by display name against the app's string
                            // resources, so the server names must equal those strings exactly.
                            // Names matching none of the three are skipped, and a later entry with
                            // the same name overwrites the earlier id.
                            if (listBean.getName().equals(getResources().getString(R.string.str_community_repair))) {
                                hasRepairType = true;
                                // The id is kept in a static field of MyApplication, shared across
                                // the process, and read by the button below.
                                MyApplication.WORK_ORDER_REPAIR = listBean.getId();
                            } else if (listBean.getName().equals(getResources().getString(R.string.str_community_safe))) {
                                hasDangerType = true;
                                MyApplication.WORK_ORDER_DANGER = listBean.getId();
                            } else if (listBean.getName().equals(getResources().getString(R.string.str_community_suggestion))) {
                                hasSuggestionType = true;
                                MyApplication.WORK_ORDER_SUGGESTION = listBean.getId();
                            }
                        }
                    }
                }
            }

            @Override
            public void onMyError(Throwable throwable) {
                Log.i(TAG, "RetrofitUtil---onError,throwable:" + throwable);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e(TAG, "---amos---onCreateView: " + isGetData + "-- " + curSubjectId);
        // Inflated with a null parent, the view is returned and attached by the fragment manager.
        View view = inflater.inflate(R.layout.fragment_server, null);
        iv_ads = view.findViewById(R.id.iv_ads);
        TextView tv_gate_key = view.findViewById(R.id.tv_gate_key);
        final TextView tv_community_notice = view.findViewById(R.id.tv_community_notice);
        final TextView tv_community_map = view.findViewById(R.id.tv_community_map);
        final TextView tv_community_repair = view.findViewById(R.id.tv_community_repair);
        final TextView tv_community_safe = view.findViewById(R.id.tv_community_safe);
        final TextView tv_community_suggestion = view.findViewById(R.id.tv_community_suggestion);
        tv_gate_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CardListActivity.class));
            }
        });
        tv_community_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), InfoListActivity.class));
            }
        });
        tv_community_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), DeviceMapActivity.class));
            }
        });
        tv_community_repair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the standards response confirms a repair type for the current subject, the
                // tap only shows a toast.
                if (hasRepairType) {
                    Intent intent = new Intent(getActivity(), OrderListActivity.class);
                    intent.putExtra("title", getString(R.string.str_community_repair));
                    intent.putExtra("standardId", MyApplication.WORK_ORDER_REPAIR);
                    // The type value 1, 2 or 3 tells OrderListActivity which of the three lists it
                    // shows; the title and standard id travel with it.
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(getActivity(), R.string.str_no_such_function, Toast.LENGTH_SHORT);
                }
            }
        });
        tv_community_safe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasDangerType) {
                    Intent intent = new Intent(getActivity(), OrderListActivity.class);
                    intent.putExtra("title", getString(R.string.str_community_safe));
                    intent.putExtra("standardId", MyApplication.WORK_ORDER_DANGER);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(getActivity(), R.string.str_no_such_function, Toast.LENGTH_SHORT);
                }
            }
        });
        tv_community_suggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasSuggestionType) {
                    Intent intent = new Intent(getActivity(), OrderListActivity.class);
                    intent.putExtra("title", getString(R.string.str_community_suggestion));
                    intent.putExtra("standardId", MyApplication.WORK_ORDER_SUGGESTION);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(getActivity(), R.string.str_no_such_function, Toast.LENGTH_SHORT);
                }
            }
        });
        // Assigned here and used later by the ads callback, which runs after the view exists.
        pointGroup = view.findViewById(R.id.pointGroup);
        viewpager = view.findViewById(R.id.viewpager);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are null if onActivityCreated never ran, so the unregister is skipped then.
        if (localBroadcastManager != null && mReceiver != null) {
            localBroadcastManager.unregisterReceiver(mReceiver);//解绑
        }
    }
}
