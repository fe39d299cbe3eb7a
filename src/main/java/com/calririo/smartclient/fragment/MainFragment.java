/*
 * Home screen showing the chosen community's name, today's date, weather for its city and
 * district, its newest information item and a formatted contact number. onCreateView binds the
 * views, wires the click handlers, then starts three independent Retrofit requests (weather,
 * information, community detail), each keyed by values read from SharedPreferencesUtil. A local
 * broadcast with action CHANGE_SUBJECT and data "refresh" calls refreshSubject, which re-reads the
 * stored community and always refetches weather, but refetches the other two only when the stored
 * subject id differs from old_subject_id. The static telephone field is written by
 * getSubjectDetail and read by the dial button.
 */
package com.calririo.smartclient.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calririo.smartclient.R;
import com.calririo.smartclient.activity.GateTypeActivity;
import com.calririo.smartclient.activity.InfoDetailActivity;
import com.calririo.smartclient.activity.SubjectListActivity;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.glide.GlideRoundTransform;
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.response.InformationResponse;
import com.calririo.smartclient.response.SubjectDetailResponse;
import com.calririo.smartclient.response.WeatherResponse;
import com.calririo.smartclient.utils.DateUtils;
import com.calririo.smartclient.utils.SharedPreferencesUtil;
import com.calririo.smartclient.utils.ToastUtils;

public class MainFragment extends Fragment {
    private static final String TAG = MainFragment.class.getSimpleName();
    private ImageView iv_scan;
    private TextView tv_address;
    private TextView tv_date;
    private TextView tv_call;
    private TextView tv_cur_temp;
    private TextView tv_temp_desc;
    private ImageView iv_weather;
    private TextView tv_city;
    private CardView cv_notice;
    private TextView tv_notice;
    private CardView cv_main_gate;
    /**
     * Last subject id read from preferences; each request method overwrites it just before
     * sending.
     */
    private int subject_id;
    /**
     * Subject id whose information and detail are on screen; refreshSubject compares against it to
     * skip refetching when the community did not change.
     */
    private int old_subject_id;
    /**
     * Static, so one value is shared by every instance; dialed as-is until a successful detail
     * response supplies a non-empty principal phone.
     */
    private static String telephone = "4000000000";
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver mReceiver;
    private TextView tv_phone;

    public MainFragment() {
    }

    public static MainFragment newInstance(String args) {
        Bundle bundle = new Bundle();
        MainFragment fragment = new MainFragment();
        bundle.putString("info", args);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //注册接收器监听
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // A recreated view runs this again; the receiver registered before is dropped first.
        if (mReceiver != null) {
            localBroadcastManager.unregisterReceiver(mReceiver);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CHANGE_SUBJECT");
        // Runs refreshSubject only when the "data" extra equals "refresh"; other values are
        // ignored, and calling equals on the literal avoids a NullPointerException when the extra
        // is absent.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String msg = intent.getStringExtra("data");
                if ("refresh".equals(msg)) {
                    // 执行UI操作
                    refreshSubject();
                }
            }
        };
        // Stays registered until onDestroy, so a refresh broadcast can arrive while the view is
        // hidden.
        localBroadcastManager.registerReceiver(mReceiver, filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, null);

        // The drawable is decoded into a Bitmap and handed to Glide so the centerCrop and
        // GlideRoundTransform(24) transforms apply; DiskCacheStrategy.NONE keeps the result out of
        // the disk cache, and the placeholder and error image are the same drawable, so a failed
        // load still shows the unrounded background.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_top);

        ImageView imageView = view.findViewById(R.id.bg_top);

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.bg_top)
                .error(R.drawable.bg_top)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideRoundTransform(24));

        Glide.with(this)
                .load(bmp)
                .apply(options)
                .into(imageView);

        iv_scan = view.findViewById(R.id.iv_scan);
        tv_address = view.findViewById(R.id.tv_address);
        tv_city = view.findViewById(R.id.tv_city);
        tv_date = view.findViewById(R.id.tv_date);
        tv_cur_temp = view.findViewById(R.id.tv_cur_temp);
        tv_temp_desc = view.findViewById(R.id.tv_temp_desc);
        iv_weather = view.findViewById(R.id.iv_weather);
        cv_notice = view.findViewById(R.id.cv_notice);
        tv_notice = view.findViewById(R.id.tv_notice);
        cv_main_gate = view.findViewById(R.id.cv_main_gate);
        tv_phone = view.findViewById(R.id.tv_phone);
        tv_call = view.findViewById(R.id.tv_call);

        // Falls back to the literal default name when no community has been stored yet.
        tv_address.setText(SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_NAME,"体验社区").toString());
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two extras are read by SubjectListActivity; both are fixed at 1 here.
                Intent intent = new Intent(getActivity(), SubjectListActivity.class);
                intent.putExtra("operationType", 1);
                intent.putExtra("isBind", 1);
                startActivity(intent);
            }
        });

        cv_main_gate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GateTypeActivity.class));
            }
        });

        String dateOfWeek = DateUtils.getDateOfWeek();
        Log.i(TAG, "---date:" + dateOfWeek);
        tv_date.setText(dateOfWeek);
        iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning only shows a toast; no scan screen is opened.
                ToastUtils.showToast(getActivity(),"扫码功能开发中...",Toast.LENGTH_SHORT);
            }
        });

        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call, so no call permission is needed; telephone is read at click time, so a
                // number loaded later is the one used.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + telephone));
                startActivity(intent);
            }
        });

        // Records the id at creation so a later refreshSubject can detect a community change; the
        // three requests below read the same stored id.
        old_subject_id = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);
        // The requests run independently, and their responses may arrive in any order; each one
        // updates only its own views.
        getWeather();
        getInformationList();
        getSubjectDetail();
        return view;
    }

    /**
     * Called from the broadcast receiver after the stored community changes. Name and city labels
     * are updated immediately, weather is always refetched, and information plus detail are
     * refetched only on an id change. For example, stored id 5 with old_subject_id 5 refetches
     * weather only, while stored id 7 sets old_subject_id to 7 and fires both other requests.
     */
    private void refreshSubject() {
        tv_address.setText(SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_NAME, "暂无社区").toString());
        subject_id = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);
        String stringCity = SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_CITY, "武汉").toString();
        tv_city.setText(stringCity);
        getWeather();
        if (old_subject_id != subject_id) {
            old_subject_id = subject_id;
            getInformationList();
            getSubjectDetail();
        }
    }

    /**
     * Shows a toast for the adapter state and calls enable() when Bluetooth is off; a device with
     * no adapter only gets a toast.
     */
    private void checkBlueTooth() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 判断蓝牙功能是否启动
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                Log.e("---amos---", "蓝牙已开启");
                ToastUtils.showToast(getActivity(), "蓝牙已开启...", Toast.LENGTH_SHORT);
            } else {
                Log.e("---amos---", "蓝牙未打开");
                ToastUtils.showToast(getActivity(), "蓝牙未打开...", Toast.LENGTH_SHORT);
                mBluetoothAdapter.enable();
            }
        } else {
            ToastUtils.showToast(getActivity(), "设备无蓝牙模块...", Toast.LENGTH_SHORT);
        }
    }

    /**
     * City and district come from preferences with the same default literal; tv_city is set before
     * the request, so the name shows even when the call fails.
     */
    private void getWeather() {
        String city = SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_CITY, "武汉").toString();
        String town = SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_DISTRICT, "武汉").toString();
        tv_city.setText(city);
        RetrofitUtil.getWeather(city, town).subscribe(new MyObserver<WeatherResponse>() {
            @Override
            public void onMyNext(WeatherResponse response) {
                if (response == null) {
                    ToastUtils.showToast(getActivity(), "获取天气失败...", Toast.LENGTH_SHORT);
                } else {
                    // Only the first forecast entry is used. With low 12, high 20, detail "Cloudy"
                    // and wind "North", the second label reads "12~20 Cloudy North".
                    if (response.isSuccess() && response.getData() != null && response.getData().size() > 0) {
                        tv_cur_temp.setText(response.getData().get(0).getTemperatureNow() + "℃");
                        String temp_desc = response.getData().get(0).getTemperatureLow() + "~" +
                                response.getData().get(0).getTemperatureHigh() + " " +
                                response.getData().get(0).getStateDetailed() + " " +
                                response.getData().get(0).getWindDirection();
                        tv_temp_desc.setText(temp_desc);
                    } else {
                        // A response that arrived but reports failure shows the server's own
                        // message instead of the generic error string.
                        ToastUtils.showToast(getActivity(), response.getMessage(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onMyError(Throwable e) {
                Log.i("SplashActivity", "RetrofitUtil---onError,throwable:" + e);
                ToastUtils.showToast(getActivity(), R.string.str_server_error, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Fetches information for the stored subject id; the card shows only the first item and is
     * hidden whenever there is nothing to show or the request fails.
     */
    private void getInformationList() {
        subject_id = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);
        RetrofitUtil.getInformation(subject_id).subscribe(new MyObserver<InformationResponse>() {
            @Override
            public void onMyNext(InformationResponse response) {
                if (response == null) {
                    ToastUtils.showToast(getActivity(), R.string.str_server_error, Toast.LENGTH_SHORT);
                    cv_notice.setVisibility(View.GONE);
                } else {
                    if (response.isSuccess() && response.getData() != null) {
                        if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                            cv_notice.setVisibility(View.VISIBLE);
                            tv_notice.setText(response.getData().getList().get(0).getInfoContent());
                            // The listener captures this response, so a tap opens the first item
                            // of the latest successful fetch; each success replaces the listener.
                            tv_notice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), InfoDetailActivity.class);
                                    // infoType 0 sends the first literal as the type; any other
                                    // value sends the second.
                                    intent.putExtra("type", response.getData().getList().get(0).getInfoType() == 0 ? "新闻" : "公告");
                                    intent.putExtra("id", response.getData().getList().get(0).getId());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            cv_notice.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), response.getMessage(), Toast.LENGTH_SHORT);
                        cv_notice.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onMyError(Throwable e) {
                Log.i("SplashActivity", "RetrofitUtil---onError,throwable:" + e);
                ToastUtils.showToast(getActivity(), R.string.str_server_error, Toast.LENGTH_SHORT);
                cv_notice.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the community detail; on success it updates the shared dial number, refreshes
     * tv_phone and stores the coordinates in preferences for other screens.
     */
    private void getSubjectDetail() {
        subject_id = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);
        RetrofitUtil.getSubjectDetail(subject_id).subscribe(new MyObserver<SubjectDetailResponse>() {
            @Override
            public void onMyNext(SubjectDetailResponse response) {
                if (response == null) {
                    ToastUtils.showToast(getActivity(), R.string.str_server_error, Toast.LENGTH_SHORT);
                } else {
                    if (response.isSuccess() && response.getData() != null) {
                        // Replaces the shared dial number first, then formats it for display.
                        // Without a principal phone both the dial number and tv_phone keep their
                        // old value.
                        if (!TextUtils.isEmpty(response.getData().getPrincipalPhone())) {
                            telephone = response.getData().getPrincipalPhone();
                        }
                        getPhoneFormat(telephone);
                        String latitude = response.getData().getLatitude();
                        String longitude = response.getData().getLongitude();
                        // Empty coordinates are replaced by fixed fallback strings, so after a
                        // successful response both keys always hold a value.
                        SharedPreferencesUtil.getInstance().put(Constant.SUBJECT_LATITUDE, TextUtils.isEmpty(latitude) ? "39.915111" : latitude);
                        SharedPreferencesUtil.getInstance().put(Constant.SUBJECT_LONGITUDE, TextUtils.isEmpty(longitude) ? "116.403941" : longitude);
                    } else {
                        ToastUtils.showToast(getActivity(), response.getMessage(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onMyError(Throwable e) {
                Log.i("SplashActivity", "RetrofitUtil---onError,throwable:" + e);
                ToastUtils.showToast(getActivity(), R.string.str_server_error, Toast.LENGTH_SHORT);
                // Request failure here also hides the notice card, the same as a failed
                // information request.
                cv_notice.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Rebuilds the number in groups of 3, 4 and the rest, separated by single spaces. The default
     * "4000000000" becomes "400 0000 000". Null or empty input leaves tv_phone unchanged.
     */
    private void getPhoneFormat(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.length() == 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phoneNumber.length(); i++) {
            // Non-space characters are always kept; a space is kept only at input index 3 or 8,
            // where it lines up with an existing separator.
            if (i == 3 || i == 8 || phoneNumber.charAt(i) != ' ') {
                sb.append(phoneNumber.charAt(i));
                // When the builder reaches 4 or 9 characters and the last one is not a space, a
                // space is inserted before it, so "4000" turns into "400 0" and the next group
                // starts after the separator.
                if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                    sb.insert(sb.length() - 1, ' ');
                }
            }
        }
        tv_phone.setText(sb);
    }

    /**
     * The receiver lives until the fragment is destroyed, not just its view, matching where
     * refreshSubject can still be triggered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册
        if (localBroadcastManager != null && mReceiver != null)
            localBroadcastManager.unregisterReceiver(mReceiver);
    }
}
