// Stands in for the app's REST backend: a community's spaces, buildings, units, floors and houses,
// and the residents' house contracts (new and edited ones wait for approval: authStatus 1).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.fail;
import static stubserver.Store.find;
import static stubserver.Store.num;
import static stubserver.Store.ok;
import static stubserver.Store.okList;
import static stubserver.Store.str;

final class Houses {

    static void register(StubServer s, Store st) {
        s.route("POST", "/commonData/getSpaceList", r -> ok(Store.array(children(st.spaces, "subjectId", r.bodyInt("subjectId")))));
        s.route("POST", "/commonData/getBuildList", r -> ok(Store.array(children(st.buildings, "spaceId", r.bodyInt("spaceId")))));
        s.route("POST", "/commonData/getUnitList", r -> ok(Store.array(children(st.units, "buildingId", r.bodyInt("buildingId")))));
        s.route("POST", "/commonData/getFloorList", r -> ok(Store.array(children(st.floors, "unitId", r.bodyInt("unitId")))));
        s.route("POST", "/commonData/getHouseList", r -> okList(children(st.houses, "floorId", r.bodyInt("floorId"))));

        // Absent query parameters don't filter.
        s.route("GET", "/user/house/contract/zh_cn", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : st.contracts) {
                JsonObject subject = find(st.subjects, num(c, "subjectId"));
                if (matches(r.queryInt("orgId"), num(subject, "orgId")) && matches(r.queryInt("subjectId"), num(c, "subjectId"))
                        && matches(r.queryInt("userId"), num(c, "userId")) && matches(r.queryInt("authStatus"), num(c, "authStatus"))) {
                    list.add(view(st, c));
                }
            }
            return okList(list);
        });

        s.route("POST", "/user/house/contract/zh_cn", r -> {
            String error = check(st, r);
            if (error != null) {
                return fail(error);
            }
            for (JsonObject c : st.contracts) {
                if (num(c, "userId") == r.bodyInt("userId") && num(c, "houseId") == r.bodyInt("houseId") && num(c, "authStatus") != 5) {
                    return fail("该房屋已提交过认证");
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", st.newId());
            c.addProperty("userId", r.bodyInt("userId"));
            fill(c, r);
            st.contracts.add(c);
            return ok("提交成功，等待审核");
        });

        s.route("PUT", "/user/house/contract/zh_cn", r -> {
            JsonObject c = find(st.contracts, r.bodyInt("id"));
            if (c == null || num(c, "userId") != r.bodyInt("userId")) {
                return fail("房产记录不存在");
            }
            if (num(c, "authStatus") == 2) {
                return fail("审核通过，无法再次编辑");
            }
            String error = check(st, r);
            if (error != null) {
                return fail(error);
            }
            fill(c, r);
            return ok("修改成功，等待审核");
        });
    }

    private static boolean matches(Integer wanted, int value) {
        return wanted == null || wanted == value;
    }

    private static List<JsonObject> children(List<JsonObject> all, String parentKey, int parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : all) {
            if (num(o, parentKey) == parentId) {
                list.add(o);
            }
        }
        return list;
    }

    /** Answers what is wrong with a contract's fields, or null. */
    private static String check(Store st, StubServer.Req r) {
        JsonObject place = st.place(r.bodyInt("houseId"), 0, 0, 0, 0);
        JsonObject space = Store.obj(place, "space");
        if (find(st.users, r.bodyInt("userId")) == null) {
            return "用户不存在";
        }
        if (space == null || num(space, "subjectId") != r.bodyInt("subjectId")) {
            return "请选择本小区的房屋";
        }
        if (num(Store.obj(place, "floor"), "id") != r.bodyInt("floorId") || num(Store.obj(place, "unit"), "id") != r.bodyInt("unitId")
                || num(Store.obj(place, "building"), "id") != r.bodyInt("buildId") || num(space, "id") != r.bodyInt("spaceId")) {
            return "房屋信息不一致，请重新选择";
        }
        if (r.bodyInt("contractType") != 1 && r.bodyInt("contractType") != 2) {
            return "请选择房屋类型";
        }
        if (r.bodyStr("contractStartDate").isEmpty()) {
            return "请选择开始日期";
        }
        if (r.bodyInt("contractType") == 2 && r.bodyStr("contractEndDate").isEmpty()) {
            return "请选择结束日期";
        }
        return null;
    }

    private static void fill(JsonObject c, StubServer.Req r) {
        c.addProperty("subjectId", r.bodyInt("subjectId"));
        c.addProperty("houseId", r.bodyInt("houseId"));
        c.addProperty("contractType", r.bodyInt("contractType"));
        c.addProperty("contractStartDate", r.bodyStr("contractStartDate"));
        c.addProperty("contractEndDate", r.bodyInt("contractType") == 1 ? "" : r.bodyStr("contractEndDate"));
        c.add("contractImg", Store.arr(r.body, "contractImg").deepCopy());
        c.addProperty("authStatus", 1);
    }

    /** A contract with its subject and place objects. */
    static JsonObject view(Store st, JsonObject c) {
        JsonObject v = c.deepCopy();
        v.add("subject", find(st.subjects, num(c, "subjectId")));
        JsonObject place = st.place(num(c, "houseId"), 0, 0, 0, 0);
        for (String key : place.keySet()) {
            v.add(key, place.get(key));
        }
        v.addProperty("address", str(v.getAsJsonObject("subject"), "subjectName") + Store.placeName(place));
        return v;
    }
}
