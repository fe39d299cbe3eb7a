// Stands in for the app's REST backend: residents' cars and their in/out log, access cards and
// the devices they open, and a community's devices with their types.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Community.num0;
import static stubserver.Store.fail;
import static stubserver.Store.find;
import static stubserver.Store.num;
import static stubserver.Store.ok;
import static stubserver.Store.okList;
import static stubserver.Store.str;

final class Assets {

    static void register(StubServer s, Store st) {
        s.route("GET", "/appUser/carInfo/list/zh_cn", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject car : st.cars) {
                if (num(car, "subjectId") == num0(r.queryInt("subjectId")) && num(car, "ownerUserId") == num0(r.queryInt("ownerUserId"))) {
                    list.add(car);
                }
            }
            int size = r.queryInt("size") == null || r.queryInt("size") <= 0 ? Math.max(list.size(), 1) : r.queryInt("size");
            int from = Math.max(0, (num0(r.queryInt("page")) - 1) * size);
            JsonObject o = okList(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
            o.getAsJsonObject("data").addProperty("total", list.size());
            return o;
        });

        s.route("POST", "/appUser/carInfo/add", r -> {
            String carNo = r.bodyStr("carNo").trim();
            if (carNo.isEmpty() || r.bodyStr("ownerUserName").trim().isEmpty()) {
                return fail("请录入完整信息");
            }
            if (!r.bodyStr("mobile").matches("1\\d{10}")) {
                return fail("手机号格式不正确");
            }
            if (find(st.users, r.bodyInt("ownerUserId")) == null) {
                return fail("用户不存在");
            }
            if (!st.hasApprovedHouse(r.bodyInt("ownerUserId"), r.bodyInt("subjectId"))) {
                return fail("您在当前小区暂无审核通过的房产，请先添加房产");
            }
            for (JsonObject car : st.cars) {
                if (num(car, "subjectId") == r.bodyInt("subjectId") && str(car, "carNo").equals(carNo)) {
                    return fail("该车牌号已登记");
                }
            }
            JsonObject car = new JsonObject();
            car.addProperty("id", st.newId());
            car.addProperty("orgId", num(find(st.subjects, r.bodyInt("subjectId")), "orgId"));
            car.addProperty("subjectId", r.bodyInt("subjectId"));
            car.addProperty("ownerUserId", r.bodyInt("ownerUserId"));
            car.addProperty("carNo", carNo);
            car.addProperty("brandName", r.bodyStr("brandName"));
            car.addProperty("model", r.bodyStr("model"));
            car.addProperty("carType", r.bodyInt("carType"));
            car.addProperty("ownerUserName", r.bodyStr("ownerUserName").trim());
            car.addProperty("mobile", r.bodyStr("mobile"));
            st.cars.add(car);
            return ok("添加成功");
        });

        s.route("POST", "/appUser/carInfo/delete/(-?\\d+)", r -> {
            JsonObject car = find(st.cars, r.pathInt(1));
            if (car == null) {
                return fail("车辆不存在");
            }
            st.cars.remove(car);
            return ok("删除成功");
        });

        // installAddress is the gate (device) the car passed; newest first.
        s.route("GET", "/appUser/carInfo/ioLog", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject io : st.carIo) {
                if (num(io, "subjectId") == num0(r.queryInt("subjectId")) && str(io, "carNo").equals(r.queryStr("carNo"))) {
                    JsonObject v = io.deepCopy();
                    v.addProperty("installAddress", str(find(st.devices, num(io, "deviceId")), "name"));
                    list.add(0, v);
                }
            }
            return okList(list);
        });

        s.route("POST", "/appUser/accessCard/list/zh_cn", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject card : st.cards) {
                if (num(card, "subjectId") == r.bodyInt("subjectId") && num(card, "userId") == r.bodyInt("userId")) {
                    list.add(card);
                }
            }
            JsonObject o = okList(list);
            if (list.isEmpty()) {
                o.addProperty("message", "您在当前小区暂无门禁卡");
            }
            return o;
        });

        s.route("GET", "/appUser/accessCard/detail/(-?\\d+)/zh_cn", r -> {
            JsonObject card = find(st.cards, r.pathInt(1));
            if (card == null) {
                return fail("门禁卡不存在");
            }
            JsonArray list = new JsonArray();
            for (int i = 0; i < Store.arr(card, "deviceIds").size(); i++) {
                JsonObject device = find(st.devices, Store.arr(card, "deviceIds").get(i).getAsInt());
                JsonObject v = new JsonObject();
                v.addProperty("id", num(device, "id"));
                v.addProperty("deviceCode", str(device, "deviceNo"));
                v.addProperty("deviceName", str(device, "name"));
                v.addProperty("address", st.subjectName(num(device, "subjectId")) + Store.placeName(place(st, device)) + " " + str(device, "name"));
                list.add(v);
            }
            JsonObject o = ok(list);
            if (list.size() == 0) {
                o.addProperty("message", "该门禁卡暂无可用设备");
            }
            return o;
        });

        // deviceTypeNo absent: every type.
        s.route("GET", "/appUser/deviceInfo/list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject device : st.devices) {
                if (num(device, "subjectId") == num0(r.queryInt("subjectId"))
                        && (r.queryStr("deviceTypeNo").isEmpty() || str(device, "deviceTypeNo").equals(r.queryStr("deviceTypeNo")))) {
                    JsonObject v = device.deepCopy();
                    JsonObject place = place(st, device);
                    v.add("buildSpaceInfo", place.get("space"));
                    v.add("buildBuilding", place.get("building"));
                    v.add("buildUnit", place.get("unit"));
                    v.add("buildFloor", place.get("floor"));
                    v.add("buildHouse", place.get("house"));
                    list.add(v);
                }
            }
            return okList(list);
        });

        // The types of the community's devices.
        s.route("POST", "/appUser/deviceInfo/subjectDeviceType", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject type : st.deviceTypes) {
                for (JsonObject device : st.devices) {
                    if (num(device, "subjectId") == r.bodyInt("subjectId") && str(device, "deviceTypeNo").equals(str(type, "type"))) {
                        list.add(type);
                        break;
                    }
                }
            }
            return ok(list);
        });
    }

    /** A device's place, from the deepest level it names. */
    private static JsonObject place(Store st, JsonObject device) {
        return st.place(num(device, "houseId"), num(device, "floorId"), num(device, "unitId"),
                num(device, "buildingId"), num(device, "spaceId"));
    }
}
