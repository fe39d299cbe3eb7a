/*
 * Shows a subject's devices as markers on a Baidu map, with a grid of device types that can be
 * toggled open and used to filter which markers are drawn. initView sets up the views and starts
 * getDeviceList. When that returns a non-empty list, it centres the map on the subject's stored
 * coordinates, groups the devices by type number into deviceListMap and draws all of them through
 * initMarker. It then installs the marker click listener and only after that fetches the type list
 * with getDeviceTypeList. typeNoList, filled during grouping, decides which server types appear in
 * the grid, each grid tap redraws the markers from deviceListMap, and tapping a device marker
 * opens a bottom popup built from the Bundle stored on that marker.
 */
package com.calririo.smartclient.activity;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.calririo.smartclient.MyApplication;
import com.calririo.smartclient.R;
import com.calririo.smartclient.adapter.DeviceTypeListAdapter;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.decoration.GridDividerItemDecoration;
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.response.DeviceInfoResponse;
import com.calririo.smartclient.response.DeviceTypeResponse;
import com.calririo.smartclient.utils.SharedPreferencesUtil;
import com.calririo.smartclient.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能描述：设备地图视图页面
 */
public class DeviceMapActivity extends BaseActivity {
    private String TAG = DeviceMapActivity.class.getSimpleName();
    private ImageView iv_device_type_view;
    private RecyclerView recyclerView;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private DeviceTypeListAdapter deviceTypeListAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Tracks whether the type grid is visible; starts false to match the GONE set in initView.
     */
    private boolean isTypeViewShowed = false;
    private List<DeviceTypeResponse.TypeInfo> deviceTypeList;
    private int subjectId;
    private String subjectName;
    private List<DeviceTypeResponse.TypeInfo> deviceTypeShowList;
    private List<DeviceInfoResponse.DeviceBean> deviceList;
    /**
     * Distinct device type numbers in first-seen order once getDeviceList has de-duplicated them;
     * getDeviceTypeList uses it to filter the server's types.
     */
    private List<String> typeNoList = new ArrayList<>();
    private int orgId;
    private String deviceTypeNo;
    private TextView tv_no_data;
    /**
     * Replaced on every initMarker redraw; the click listener compares markers against it by
     * reference.
     */
    private Marker mSubjectMarker;
    private InfoWindow mInfoWindow;
    /**
     * Read from preferences in getDeviceList and reused by every initMarker redraw to re-place the
     * subject marker.
     */
    private double subjectLat, subjectLng;
    /**
     * Key "default" holds the full device list; each type-number key holds only that type's
     * devices.
     */
    private Map<String, List<DeviceInfoResponse.DeviceBean>> deviceListMap = new HashMap<>();
    /**
     * Maps a type number to a drawable; the "default" entry is the fallback used by both
     * initMarker and showPopwindow.
     */
    private Map<String, Integer> typeImgMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
    }

    /**
     * 布局文件资源ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_device_map;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        iv_device_type_view = findViewById(R.id.iv_device_type_view);
        tv_no_data = findViewById(R.id.tv_no_data);
        recyclerView = findViewById(R.id.recyclerView);
        // Five type cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.addItemDecoration(new GridDividerItemDecoration(this, 2, R.color.grey_300));
        // Stays hidden until the type icon is tapped.
        recyclerView.setVisibility(View.GONE);

        mMapView = findViewById(R.id.mapView);
        mBaiduMap = mMapView.getMap();

        // Must be filled before any device list arrives, because initMarker reads icons from
        // typeImgMap.
        initMarkerBitmap();

        iv_device_type_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HideOrShowTypeView();
            }
        });

        // Whichever request callback runs dismisses this dialog, on success and on failure alike.
        loadingDialog = new LoadingDialog(mActivity, true);
        loadingDialog.show();
        getDeviceList();
    }

    /**
     * 初始化Marker图片
     */
    private void initMarkerBitmap() {
        // Fallback icon; some listed type numbers also map to it.
        typeImgMap.put("default", R.drawable.ic_device_default);
        typeImgMap.put("1001", R.drawable.ic_device_1001);
        typeImgMap.put("1011", R.drawable.ic_device_1011);
        typeImgMap.put("1101", R.drawable.ic_device_default);
        typeImgMap.put("1103", R.drawable.ic_device_1103);
        typeImgMap.put("1107", R.drawable.ic_device_default);
        typeImgMap.put("1109", R.drawable.ic_device_1109);
        typeImgMap.put("1110", R.drawable.ic_device_1110);
        typeImgMap.put("1601", R.drawable.ic_device_default);
        typeImgMap.put("1901", R.drawable.ic_device_1901);
        typeImgMap.put("1902", R.drawable.ic_device_default);
        typeImgMap.put("2101", R.drawable.ic_device_2101);
        typeImgMap.put("2402", R.drawable.ic_device_2402);
        typeImgMap.put("2403", R.drawable.ic_device_2403);
    }

    /**
     * 显示或隐藏列表
     */
    private void HideOrShowTypeView() {
        // Visibility is set from the old flag value and the flag is flipped afterwards, so the
        // first tap shows the grid.
        recyclerView.setVisibility(isTypeViewShowed ? View.GONE : View.VISIBLE);
        isTypeViewShowed = !isTypeViewShowed;
        Log.e(TAG, "---amos---HideOrShowTypeView: " + isTypeViewShowed);
    }

    /**
     * 获取设备列表
     */
    private void getDeviceList() {
        // Subject id defaults to 0 and the name to an empty string when nothing is stored.
        subjectId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);
        subjectName = SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_NAME, "").toString();
        RetrofitUtil.getDeviceList(MyApplication.OrgId, subjectId, deviceTypeNo).subscribe(new MyObserver<DeviceInfoResponse>() {
            @Override
            public void onMyNext(DeviceInfoResponse response) {
                loadingDialog.dismiss();
                // A null response, an empty list, an unsuccessful response and a request error all
                // end in the same state: the no-data text is shown and the map and type toggle are
                // hidden.
                if (response == null) {
                    showShortToast(R.string.str_loading_failed);
                    tv_no_data.setVisibility(View.VISIBLE);
                    iv_device_type_view.setVisibility(View.GONE);
                    mMapView.setVisibility(View.GONE);
                } else if (response.isSuccess() && response.getData() != null) {
                    // An empty list takes the no-data path without a toast.
                    if (response.getData().getList().size() > 0) {
                        tv_no_data.setVisibility(View.GONE);
                        iv_device_type_view.setVisibility(View.VISIBLE);
                        mMapView.setVisibility(View.VISIBLE);

                        // Stored values are turned into strings and then parsed; if nothing is
                        // stored, the 0.0 defaults put the centre at latitude 0, longitude 0.
                        subjectLat = Double.parseDouble(SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_LATITUDE, 0.0).toString());
                        subjectLng = Double.parseDouble(SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_LONGITUDE, 0.0).toString());
                        LatLng cenpt = new LatLng(subjectLat, subjectLng);
                        // Zoom 19 is a close street-level view around the subject.
                        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(19).build();
                        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                        //改变地图状态
                        mBaiduMap.setMapStatus(mMapStatusUpdate);

                        deviceList = response.getData().getList();
                        // Collects one type number per device, duplicates included.
                        for (DeviceInfoResponse.DeviceBean t :
                                deviceList) {
                            typeNoList.add(t.getDeviceTypeNo());
                        }

                        // 去除typeNoList重复数据
                        Set<String> set = new HashSet<String>();
                        List<String> typeNoList2 = new ArrayList<String>();
                        // The set keeps only first occurrences and preserves order, e.g. [X, Y, X]
                        // becomes [X, Y].
                        for (String str : typeNoList) {
                            if (set.add(str)) {
                                typeNoList2.add(str);
                            }
                        }
                        typeNoList.clear();
                        typeNoList.addAll(typeNoList2);

                        // This key matches the type of the synthetic first grid entry built in
                        // getDeviceTypeList, so tapping that entry redraws every device.
                        deviceListMap.put("default", deviceList);
                        for (DeviceInfoResponse.DeviceBean t :
                                deviceList) {
                            List<DeviceInfoResponse.DeviceBean> deviceListOfOneType = new ArrayList<>();
                            List<DeviceInfoResponse.DeviceBean> deviceListTemp = new ArrayList<>();
                            // 每一个设备对应一种typeNo
                            // 每一种typeNo在typeNoList中只出现一次
                            for (int i = 0; i < typeNoList.size(); i++) {
                                if (t.getDeviceTypeNo().equals(typeNoList.get(i))) {
                                    deviceListOfOneType.add(t);
                                }
                            }
                            // Earlier devices of the same type are appended after t, so each list
                            // ends up newest first: devices A then B of type X give [A], then [B,
                            // A].
                            deviceListTemp = deviceListMap.get(t.getDeviceTypeNo());
                            if (deviceListTemp != null) {
                                deviceListOfOneType.addAll(deviceListTemp);
                            }

                            deviceListMap.put(t.getDeviceTypeNo(), deviceListOfOneType);
                        }

                        // Draws every device first; filtering happens only through later grid
                        // taps.
                        initMarker(deviceListMap.get("default"));
                        initMapListener();

                        // Called only here, after typeNoList is filled, because the type filtering
                        // depends on it.
                        getDeviceTypeList();
                    } else {
                        tv_no_data.setVisibility(View.VISIBLE);
                        iv_device_type_view.setVisibility(View.GONE);
                        mMapView.setVisibility(View.GONE);
                    }
                } else {
                    // Shows the server's message for an unsuccessful response.
                    showShortToast(response.getMessage());
                    tv_no_data.setVisibility(View.VISIBLE);
                    iv_device_type_view.setVisibility(View.GONE);
                    mMapView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMyError(Throwable throwable) {
                Log.e(TAG, "RetrofitUtil---onError,throwable:" + throwable);
                showShortToast(R.string.str_loading_failed);
                loadingDialog.dismiss();
                tv_no_data.setVisibility(View.VISIBLE);
                iv_device_type_view.setVisibility(View.GONE);
                mMapView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化Marker
     */
    private void initSubjectMarker(double latitude, double longitude) {
        // add marker overlay
        BitmapDescriptor bdSubject = BitmapDescriptorFactory.fromResource(R.drawable.ic_subject_gcoding);
        LatLng ll = new LatLng(latitude, longitude);
        MarkerOptions ooSubject = new MarkerOptions().position(ll).icon(bdSubject)
                .zIndex(9).draggable(false);
        ooSubject.animateType(MarkerOptions.MarkerAnimateType.none);
        // addOverlay's result is cast to Marker and kept so that clicks on it can be recognised.
        mSubjectMarker = (Marker) (mBaiduMap.addOverlay(ooSubject));

        Button subjectBtn = new Button(getApplicationContext());
        subjectBtn.setBackgroundResource(R.drawable.bg_corner_rectangle_black);
        subjectBtn.setText(subjectName);
        subjectBtn.setTextColor(Color.WHITE);
        subjectBtn.setTextSize(16);
        subjectBtn.setPadding(20, 6, 20, 6);
        // The negative y offset of -90 lifts the label above the marker icon; no click listener is
        // attached.
        mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(subjectBtn), ll, -90, null);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * 获取设备类型列表
     */
    private void getDeviceTypeList() {
        // Re-reads the subject id from preferences rather than reusing the field.
        subjectId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);
        RetrofitUtil.getDeviceType(subjectId).subscribe(new MyObserver<DeviceTypeResponse>() {
            @Override
            public void onMyNext(DeviceTypeResponse response) {
                // Dismisses the dialog again; getDeviceList's callback has already dismissed it
                // once.
                loadingDialog.dismiss();
                if (response == null) {
                    showShortToast(R.string.str_loading_failed);
                } else if (response.isSuccess() && response.getData() != null) {
                    if (response.getData().size() > 0) {
                        deviceTypeList = response.getData();
                        Log.e(TAG, "---amos--deviceTypeList: " + deviceTypeList);
                        deviceTypeShowList = new ArrayList<>();
                        // A synthetic first grid entry whose type is "default", so it selects the
                        // full list in deviceListMap.
                        DeviceTypeResponse deviceTypeResponse = new DeviceTypeResponse();
                        DeviceTypeResponse.TypeInfo typeInfo = deviceTypeResponse.new TypeInfo();
                        typeInfo.setName("全部");
                        typeInfo.setType("default");
                        deviceTypeShowList.add(typeInfo);

                        // A server type is kept only if some loaded device has that type number;
                        // the order follows the server's list.
                        for (DeviceTypeResponse.TypeInfo t :
                                deviceTypeList) {
                            for (int i = 0; i < typeNoList.size(); i++) {
                                if (t.getType().equals(typeNoList.get(i))) {
                                    deviceTypeShowList.add(t);
                                }
                            }
                        }

                        deviceTypeListAdapter = new DeviceTypeListAdapter();
                        deviceTypeListAdapter.setDeviceTypeList(deviceTypeShowList);
                        recyclerView.setAdapter(deviceTypeListAdapter);
                        deviceTypeListAdapter.setOnItemClickListener(new DeviceTypeListAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View v, DeviceTypeResponse.TypeInfo res) {
                                // Redraws the markers using the list stored under the tapped
                                // entry's type.
                                initMarker(deviceListMap.get(res.getType()));
                            }
                        });
                    }
                } else {
                    showShortToast(response.getMessage());
                }
            }

            @Override
            public void onMyError(Throwable throwable) {
                // Logs the failure, shows the loading-failed toast and dismisses the dialog.
                Log.i("SplashActivity", "RetrofitUtil---onError,throwable:" + throwable);
                showShortToast(R.string.str_loading_failed);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 增加全部或指定类型渲染图层Marker
     *
     * @param deviceShowList 指定类型设备
     */
    public void initMarker(List<DeviceInfoResponse.DeviceBean> deviceShowList) {
        // clear removes all overlays and the info window, so the subject marker and its label are
        // added back before the devices.
        mBaiduMap.clear();
        initSubjectMarker(subjectLat, subjectLng);

        for (DeviceInfoResponse.DeviceBean d :
                deviceShowList) {
            // Only devices whose x value is greater than 20 get a marker; all others are skipped
            // without notice.
            if (d.getXAxis() > 20) {
                String deviceTypeNo = d.getDeviceTypeNo();
                //定义Maker坐标点
                Integer imgRes = typeImgMap.get(deviceTypeNo);
                if (imgRes == null) {
                    // 未知类型使用默认图标
                    imgRes = typeImgMap.get("default");
                }
                BitmapDescriptor deviceMarker = BitmapDescriptorFactory.fromResource(imgRes);
                // The y value is used as latitude and the x value as longitude.
                LatLng point = new LatLng(d.getYAxis(), d.getXAxis());
                Log.e(TAG, "---amos---deviceMarker: " + d.getYAxis() + "---" + d.getXAxis());
                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .icon(deviceMarker)
                        .zIndex(9)
                        .draggable(false);
                ((MarkerOptions) option).animateType(MarkerOptions.MarkerAnimateType.none);
                ((MarkerOptions) option).title(d.getName());

                // Concatenates the space, building, unit, floor and house names with no separator,
                // skipping any part that is null.
                String installAddress = "";
                if (d.getBuildSpaceInfo() != null) {
                    installAddress = d.getBuildSpaceInfo().getSpaceName();
                }
                if (d.getBuildBuilding() != null) {
                    installAddress += d.getBuildBuilding().getBuildingName();
                }
                if (d.getBuildUnit() != null) {
                    installAddress += d.getBuildUnit().getUnitName();
                }
                if (d.getBuildFloor() != null) {
                    installAddress += d.getBuildFloor().getFloorName();
                }
                if (d.getBuildHouse() != null) {
                    installAddress += d.getBuildHouse().getHouseNo();
                }

                // These keys are read back in initMapListener when the marker is tapped.
                Bundle bundle = new Bundle();
                bundle.putString("no", d.getDeviceNo());
                bundle.putString("type_no", d.getDeviceTypeNo());
                bundle.putString("name", d.getName());
                bundle.putInt("status", d.getDeviceStatus());
                bundle.putString("installAddress", installAddress);
                ((MarkerOptions) option).extraInfo(bundle);

                //在地图上添加Marker，并显示
                mBaiduMap.addOverlay(option);
            }
        }
    }

    /**
     * 地图上Marker点击事件，弹出设备信息
     */
    public void initMapListener() {
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            public boolean onMarkerClick(final Marker marker) {
                // Reference comparison with the subject marker from the most recent initMarker
                // call.
                if (marker == mSubjectMarker) {
                    Button subjectBtn = new Button(getApplicationContext());
                    subjectBtn.setBackgroundResource(R.drawable.bg_corner_rectangle_white);
                    subjectBtn.setText(subjectName);
                    subjectBtn.setTextColor(Color.BLACK);
                    subjectBtn.setPadding(20, 10, 20, 10);
                    // InfoWindow xOffset和yOffset,纵向上移不容易点击到InfoWindow点
                    LatLng ll = marker.getPosition();
                    // Swaps in a white-background label in place of the current info window.
                    mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(subjectBtn), ll, -90, null);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                } else {
                    Bundle info = marker.getExtraInfo();
                    String no = info.getString("no");
                    String name = info.getString("name");
                    // Status defaults to 1 when the key is absent.
                    int status = info.getInt("status", 1);
                    String installAddress = info.getString("installAddress");
                    String type_no = info.getString("type_no");
                    showPopwindow(no, name, status, installAddress, type_no);
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    /**
     * 弹出显示精确设备信息
     *
     * @param no             设备编号
     * @param name           设备名称
     * @param status         设备状态
     * @param installAddress 安装地址
     * @param type_no        设备类型编号
     */
    private void showPopwindow(String no, String name, int status, String installAddress, String type_no) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_device_info, null);
        // 设置设备类型图标
        ImageView iv_device_type = contentView.findViewById(R.id.iv_device_type);
        Integer imgRes = typeImgMap.get(type_no);
        if (imgRes == null) {
            imgRes = typeImgMap.get("default");
        }
        iv_device_type.setImageResource(imgRes);
        // 设置设备编号
        TextView tv_device_no_value = contentView.findViewById(R.id.tv_device_no_value);
        tv_device_no_value.setText(no);
        // 设置设备名称
        TextView tv_device_name_value = contentView.findViewById(R.id.tv_device_name_value);
        tv_device_name_value.setText(name);
        // 设置设备状态
        TextView tv_device_status_value = contentView.findViewById(R.id.tv_device_status_value);
        String statusStr = "正常";
        // Status 2 and status 3 get their own labels; any other value, including 1, keeps the
        // initial label.
        switch (status) {
            case 2:
                statusStr = "离线";
                break;
            case 3:
                statusStr = "停用";
                break;
            default:
                break;
        }
        tv_device_status_value.setText(statusStr);
        // 设置安装地址
        TextView tv_device_address_value = contentView.findViewById(R.id.tv_device_address_value);
        tv_device_address_value.setText(installAddress);

        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable is set together with outside-touchable, so a tap outside closes
        // the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(touchOutsideDismiss);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupwin_anim_style);
        // Anchored to the bottom of the activity window at full width.
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        //在弹出popuwindow时设置透明
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to half opacity while the popup is open; touchOutsideDismiss restores
        // it when the popup closes.
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    // 显示Popu后点击弹框外，弹框消失设置透明度为1
    public PopupWindow.OnDismissListener touchOutsideDismiss = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Restores full opacity only; the dim flag added in showPopwindow is not cleared here.
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    };

    @Override
    protected void onPause() {
        // Forwards the pause to the MapView so the map follows the activity lifecycle.
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        // Forwards the resume to the MapView so the map follows the activity lifecycle.
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Overlays are cleared before the MapView is destroyed.
        mBaiduMap.clear();
        // 在activity执行onDestroy时执行mMapView. onDestroy ()，实现地图生命周期管理
        mMapView.onDestroy();
        // Pairs with the addActivity call made in onCreate.
        finishSingleActivity(this);
    }

}
