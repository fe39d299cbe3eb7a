// Stands in for the app's REST backend: organisations, community detail, weather, ads, news,
// notices, bills, and the file upload whose files it serves back under /files/.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static stubserver.Store.fail;
import static stubserver.Store.find;
import static stubserver.Store.num;
import static stubserver.Store.ok;
import static stubserver.Store.okList;
import static stubserver.Store.str;

final class Community {

    /** Newest first, by a "yyyy-MM-dd HH:mm:ss" field. */
    static final Comparator<JsonObject> NEWEST = (a, b) -> str(b, "createTime").compareTo(str(a, "createTime"));

    static void register(StubServer s, Store st) {
        s.route("POST", "/basic/company/org/list", r -> okList(st.orgs));

        s.route("GET", "/basic/subject/subjectDetail/zh_cn/(-?\\d+)", r -> {
            JsonObject subject = find(st.subjects, r.pathInt(1));
            return subject == null ? fail("小区不存在") : ok(subject);
        });

        // The district's weather, else the city's first one.
        s.route("POST", "/commonData/weather", r -> {
            JsonObject found = null;
            for (JsonObject w : st.weather) {
                if (str(w, "city").equals(r.bodyStr("city"))) {
                    if (str(w, "district").equals(r.bodyStr("district"))) {
                        found = w;
                        break;
                    }
                    found = found == null ? w : found;
                }
            }
            if (found == null) {
                return fail("暂无" + r.bodyStr("city") + "的天气");
            }
            JsonArray data = new JsonArray();
            data.add(found);
            return ok(data);
        });

        s.route("POST", "/appUser/adInfo/list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ad : st.ads) {
                if (num(ad, "subjectId") == r.bodyInt("subjectId")) {
                    JsonObject v = ad.deepCopy();
                    v.add("imgList", images(ad));
                    list.add(v);
                }
            }
            return okList(list);
        });

        // The page an ad links to (the app opens linkUrl "ad/{id}" on its image host, this server).
        s.route("GET", "/ad/(\\d+)", r -> {
            JsonObject ad = find(st.ads, r.pathInt(1));
            String html = ad == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + str(ad, "title")
                    + "</title></head><body><h1>" + str(ad, "title") + "</h1><p>" + str(ad, "content") + "</p></body></html>";
            return new StubServer.Raw("text/html;charset=UTF-8", html == null ? null : html.getBytes(StandardCharsets.UTF_8));
        });

        // The list gives createTime as epoch ms, the detail as text.
        s.route("POST", "/appUser/information/list/zh_cn", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject info : st.news) {
                if (num(info, "subjectId") == r.bodyInt("subjectId")) {
                    JsonObject v = info.deepCopy();
                    v.addProperty("realName", str(find(st.staff, "id", str(info, "createUserId")), "realName"));
                    list.add(v);
                }
            }
            Collections.sort(list, NEWEST);
            for (JsonObject v : list) {
                v.addProperty("createTime", millis(str(v, "createTime")));
            }
            return okList(list);
        });

        s.route("GET", "/appUser/information/detail/(-?\\d+)/zh_cn", r -> {
            JsonObject info = find(st.news, r.pathInt(1));
            if (info == null) {
                return fail("资讯不存在");
            }
            JsonObject v = info.deepCopy();
            JsonObject author = find(st.staff, "id", str(info, "createUserId"));
            v.add("createUser", author == null ? new JsonObject() : author);
            v.add("imgList", images(info));
            return ok(v);
        });

        // Notices of the communities the user has bound.
        s.route("POST", "/appUser/notice/list/zh_cn", r -> {
            JsonObject user = find(st.users, r.bodyInt("userId"));
            if (user == null) {
                return fail("用户不存在");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject notice : st.notices) {
                if (Store.arr(user, "subjects").contains(notice.get("subjectId"))) {
                    list.add(notice);
                }
            }
            Collections.sort(list, NEWEST);
            return okList(list);
        });

        // billStatus 0 unpaid, 1 paid.
        s.route("GET", "/appUser/bill/list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject bill : st.bills) {
                if (num(bill, "subjectId") == num0(r.queryInt("subjectId")) && num(bill, "userId") == num0(r.queryInt("userId"))
                        && (r.queryInt("billStatus") == null || num(bill, "billStatus") == r.queryInt("billStatus"))) {
                    list.add(bill);
                }
            }
            return okList(list);
        });

        s.route("POST", "/filler/device/file/upload", r -> {
            JsonArray stored = new JsonArray();
            for (StubServer.Part part : r.parts) {
                if (part.fileName == null || part.data.length == 0) {
                    continue;
                }
                int dot = part.fileName.lastIndexOf('.');
                String name = "u" + st.newId() + (dot >= 0 ? part.fileName.substring(dot) : "");
                st.files.put(name, part.data);
                JsonObject file = new JsonObject();
                file.addProperty("fileName", part.fileName);
                file.addProperty("location", "/files/" + name);
                stored.add(file);
            }
            JsonObject o = stored.size() == 0 ? fail("没有收到文件") : ok("上传成功");
            o.addProperty("MSG", str(o, "message"));
            o.add("DATA", stored);
            return o;
        });

        s.route("GET", "/files/([^/]+)", r ->
                new StubServer.Raw(StubServer.contentType(r.pathStr(1)), st.files.get(r.pathStr(1))));
    }

    /** The {fileName, location} list of an item's seeded "images". */
    static JsonArray images(JsonObject item) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < Store.arr(item, "images").size(); i++) {
            String name = Store.arr(item, "images").get(i).getAsString();
            JsonObject file = new JsonObject();
            file.addProperty("fileName", name);
            file.addProperty("location", "/files/" + name);
            list.add(file);
        }
        return list;
    }

    static int num0(Integer value) {
        return value == null ? 0 : value;
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
