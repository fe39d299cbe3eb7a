// Stands in for the app's REST backend: work-order standards and their order types, residents'
// work orders (status 0 new .. 3 closed) with their review and handling steps, roles and staff.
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

final class Orders {

    static void register(StubServer s, Store st) {
        s.route("GET", "/appUser/workOrder/standard", r -> {
            List<JsonObject> list = new ArrayList<>();
            JsonObject subject = find(st.subjects, num0(r.queryInt("subjectId")));
            for (JsonObject standard : st.standards) {
                if (subject != null && num(standard, "orgId") == num(subject, "orgId")) {
                    JsonObject v = new JsonObject();
                    v.addProperty("id", num(standard, "id"));
                    v.addProperty("name", str(standard, "name"));
                    list.add(v);
                }
            }
            return okList(list);
        });

        s.route("GET", "/appUser/workOrder/getStanderType", r -> {
            JsonObject standard = find(st.standards, num0(r.queryInt("standardId")));
            if (standard == null) {
                return fail("工单标准不存在");
            }
            JsonArray types = new JsonArray();
            for (JsonObject type : Store.list(standard, "types")) {
                JsonObject v = type.deepCopy();
                v.addProperty("standardId", num(standard, "id"));
                types.add(v);
            }
            return ok(types);
        });

        // onlyMe 1: the orders createBy made; newest first.
        s.route("GET", "/appUser/workOrder/onlyMe", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject order : st.orders) {
                if ((num0(r.queryInt("onlyMe")) != 1 || num(order, "createBy") == num0(r.queryInt("createBy")))
                        && (r.queryInt("orgId") == null || num(order, "orgId") == r.queryInt("orgId"))
                        && (r.queryInt("standardId") == null || num(order, "standardId") == r.queryInt("standardId"))
                        && (r.queryInt("status") == null || num(order, "status") == r.queryInt("status"))) {
                    list.add(0, view(st, order));
                }
            }
            return okList(list);
        });

        s.route("GET", "/appUser/workOrder/detail/(-?\\d+)", r -> {
            JsonObject order = find(st.orders, r.pathInt(1));
            return order == null ? fail("工单不存在") : ok(view(st, order));
        });

        s.route("POST", "/appUser/workOrder/add", r -> {
            JsonObject standard = find(st.standards, r.bodyInt("standardId"));
            if (standard == null) {
                return fail("工单标准不存在");
            }
            if (find(Store.list(standard, "types"), r.bodyInt("standardTypeId")) == null) {
                return fail("请选择工单类型");
            }
            if (r.bodyStr("workContent").trim().isEmpty()) {
                return fail("请填写描述信息");
            }
            // The place is optional; a room that is sent must be a house of this community.
            boolean placed = !r.bodyStr("roomId").isEmpty();
            JsonObject space = Store.obj(st.place(r.bodyInt("roomId"), 0, 0, 0, 0), "space");
            if (placed && (find(st.houses, r.bodyInt("roomId")) == null || num(space, "subjectId") != r.bodyInt("subjectId"))) {
                return fail("请选择本小区的房屋");
            }
            int userId = r.bodyInt("createBy");
            if (!st.hasApprovedHouse(userId, r.bodyInt("subjectId"))) {
                return fail("您在当前小区暂无审核通过的房产，请先添加房产");
            }
            JsonObject order = new JsonObject();
            order.addProperty("id", st.newId());
            order.addProperty("orgId", num(find(st.subjects, r.bodyInt("subjectId")), "orgId"));
            order.addProperty("subjectId", r.bodyInt("subjectId"));
            if (placed) {
                order.addProperty("roomId", r.bodyInt("roomId"));
            }
            order.addProperty("standardId", r.bodyInt("standardId"));
            order.addProperty("standardTypeId", r.bodyInt("standardTypeId"));
            order.addProperty("workTitle", str(standard, "name"));
            order.addProperty("workContent", r.bodyStr("workContent").trim());
            order.addProperty("createBy", userId);
            order.addProperty("createTime", Store.now());
            order.addProperty("status", 0);
            order.addProperty("verifyStatus", 0);
            order.addProperty("appointUserStatus", 0);
            order.add("files", Store.arr(r.body, "files").deepCopy());
            JsonArray deals = new JsonArray();
            for (JsonObject step : Store.list(standard, "steps")) {
                JsonObject deal = step.deepCopy();
                deal.addProperty("stepStatus", 0);
                deal.add("dealContents", new JsonArray());
                deal.add("files", new JsonArray());
                deals.add(deal);
            }
            order.add("deals", deals);
            st.orders.add(order);
            return ok("提交成功");
        });

        s.route("GET", "/appUser/workOrder/close/(-?\\d+)", r -> {
            JsonObject order = find(st.orders, r.pathInt(1));
            if (order == null) {
                return fail("工单不存在");
            }
            if (num(order, "createBy") != num0(r.queryInt("userId"))) {
                return fail("只能关闭自己提交的工单");
            }
            if (num(order, "status") == 3) {
                return fail("工单已关闭");
            }
            order.addProperty("status", 3);
            return ok("已关闭");
        });

        s.route("GET", "/basic/role/roleDetail/zh_cn/([^/]+)", r -> {
            JsonObject role = find(st.roles, "id", r.pathStr(1));
            return role == null ? fail("角色不存在") : ok(role);
        });

        s.route("GET", "/basic/sys/user/detail/zh_cn/([^/]+)", r -> {
            JsonObject person = find(st.staff, "id", r.pathStr(1));
            return person == null ? fail("用户不存在") : ok(person);
        });
    }

    /** An order with the names of its community, place, standard, type, roles and staff. */
    private static JsonObject view(Store st, JsonObject order) {
        JsonObject v = order.deepCopy();
        v.remove("deals");
        JsonObject standard = find(st.standards, num(order, "standardId"));
        JsonObject place = st.place(num(order, "roomId"), 0, 0, 0, 0);
        v.addProperty("subjectName", st.subjectName(num(order, "subjectId")));
        v.addProperty("spaceId", num(Store.obj(place, "space"), "id"));
        v.addProperty("spaceName", str(Store.obj(place, "space"), "spaceName"));
        v.addProperty("buildingId", num(Store.obj(place, "building"), "id"));
        v.addProperty("buildingName", str(Store.obj(place, "building"), "buildingName"));
        v.addProperty("unitId", num(Store.obj(place, "unit"), "id"));
        v.addProperty("unitName", str(Store.obj(place, "unit"), "unitName"));
        v.addProperty("floorId", num(Store.obj(place, "floor"), "id"));
        v.addProperty("floorName", str(Store.obj(place, "floor"), "floorName"));
        v.addProperty("roomName", str(Store.obj(place, "house"), "houseNo"));
        v.addProperty("standardName", str(standard, "name"));
        v.addProperty("orderStandardTypeName",
                str(find(Store.list(standard, "types"), num(order, "standardTypeId")), "orderTypeName"));
        v.addProperty("verifyRoleId", str(standard, "verifyRoleId"));
        v.addProperty("verifyUserId", str(standard, "verifyUserId"));
        JsonArray deals = new JsonArray();
        for (JsonObject deal : Store.list(order, "deals")) {
            JsonObject d = deal.deepCopy();
            d.addProperty("stepRoleName", str(find(st.roles, "id", str(deal, "roleId")), "roleName"));
            d.addProperty("stepUserName", str(find(st.staff, "id", str(deal, "userId")), "realName"));
            JsonArray contents = new JsonArray();
            for (JsonObject content : Store.list(deal, "dealContents")) {
                JsonObject c = content.deepCopy();
                c.addProperty("userRealName", str(find(st.staff, "id", str(content, "userId")), "realName"));
                contents.add(c);
            }
            d.add("dealContents", contents);
            deals.add(d);
        }
        v.add("workOrderDeals", deals);
        return v;
    }
}
