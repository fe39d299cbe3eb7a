/*
 * Robolectric tests for the community device map. A resident's map shows a marker for the
 * community followed by one marker per located device. A type grid filters the markers, and
 * tapping a device marker opens a popup with that device's details. A community without devices
 * hides the map and shows a no-data view instead. openMap waits until the home tab has stored the
 * community's latitude, and deviceNames and marker read the name kept in each marker's extra info.
 */
package com.calririo.smartclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.calririo.smartclient.activity.DeviceMapActivity;
import com.calririo.smartclient.activity.MainActivity;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceMapTest extends JobTestBase {

    /** The home tab has stored the community's position; services tab → 社区地图. */
    private DeviceMapActivity openMap(MainActivity main) throws Exception {
        // The empty string is the default returned while no latitude is stored, so the wait ends
        // once the home tab has saved one.
        await(() -> !"".equals(SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_LATITUDE, "")));
        clickTab(main, R.id.rb_server);
        main.findViewById(R.id.tv_community_map).performClick();
        return next(DeviceMapActivity.class);
    }

    private BaiduMap map(DeviceMapActivity activity) {
        return ((MapView) activity.findViewById(R.id.mapView)).getMap();
    }

    /** Names of the device markers (the first marker is the community's). */
    private List<String> deviceNames(BaiduMap map) {
        List<String> names = new ArrayList<>();
        // subList(1, size) drops the community marker at index 0 and keeps the device markers in
        // the order they were added.
        for (Marker m : map.getMarkers().subList(1, map.getMarkers().size())) {
            names.add(m.getExtraInfo().getString("name"));
        }
        return names;
    }

    private Marker marker(BaiduMap map, String name) {
        for (Marker m : map.getMarkers()) {
            // Markers without extra info are skipped, and a name with no marker fails the test
            // with an AssertionError.
            if (m.getExtraInfo() != null && name.equals(m.getExtraInfo().getString("name"))) {
                return m;
            }
        }
        throw new AssertionError("no marker " + name);
    }

    @Test
    public void mapShowsDevicesFiltersByTypeAndOpensTheTappedDevice() throws Exception {
        DeviceMapActivity activity = openMap(startAsResident());
        BaiduMap map = map(activity);
        RecyclerView types = activity.findViewById(R.id.recyclerView);
        await(() -> types.getAdapter() != null);

        // community marker at the stored position, then every located device of community 101
        Marker subject = map.getMarkers().get(0);
        // The coordinates are compared with a 1e-9 tolerance, so the stored values must reach the
        // marker unchanged.
        assertEquals(30.5085, subject.getPosition().latitude, 1e-9);
        assertEquals(114.4185, subject.getPosition().longitude, 1e-9);
        assertEquals(Arrays.asList("东门门禁", "1栋单元门禁", "东门车闸", "广场摄像头", "1栋烟感", "B区消防栓",
                "1栋电梯", "中心路灯", "101水表", "101电表"), deviceNames(map));

        // type grid: 全部 + the nine types present; 摄像头 leaves the one located camera
        activity.findViewById(R.id.iv_device_type_view).performClick();
        assertEquals(View.VISIBLE, types.getVisibility());
        // Ten rows: the all entry at index 0 plus the nine device types present.
        assertEquals(10, types.getAdapter().getItemCount());
        View camera = null;
        for (int i = 0; i < 10; i++) {
            View row = row(types, i);
            if (i == 0) {
                assertEquals("全部", text(row, R.id.tv_type_name));
            } else if ("摄像头".equals(text(row, R.id.tv_type_name))) {
                camera = row;
            }
        }
        // Picking the camera type leaves only the one located camera; picking the all row at index
        // 0 restores all ten device markers.
        camera.performClick();
        assertEquals(Arrays.asList("广场摄像头"), deviceNames(map));
        row(types, 0).performClick();
        assertEquals(10, deviceNames(map).size());

        // tapping a device marker opens its popup
        assertTrue(map.performMarkerClick(marker(map, "101水表")));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals("SB-101-01", text(content, R.id.tv_device_no_value));
        assertEquals("101水表", text(content, R.id.tv_device_name_value));
        assertEquals("正常", text(content, R.id.tv_device_status_value));
        assertEquals("A区1栋1单元1层101", text(content, R.id.tv_device_address_value));
        // The type icon is checked by the resource id its drawable was created from.
        assertEquals(R.drawable.ic_device_2402,
                shadowOf(((ImageView) content.findViewById(R.id.iv_device_type)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void communityWithoutDevicesShowsNoData() throws Exception {
        MainActivity main = startAsResident();
        // org 25's community 201 has no devices
        MyApplication.OrgId = 25;
        SharedPreferencesUtil.getInstance().put(Constant.SUBJECT_ID, 201);
        DeviceMapActivity activity = openMap(main);
        await(() -> activity.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        // With no devices, the map and the type toggle are both hidden, and no marker is added,
        // not even the community's own.
        assertEquals(View.GONE, activity.findViewById(R.id.mapView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_device_type_view).getVisibility());
        assertTrue(map(activity).getMarkers().isEmpty());
    }
}
