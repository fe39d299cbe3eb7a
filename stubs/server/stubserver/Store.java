// Stands in for the app's REST backend: the in-memory state of the stand-in server, loaded from the
// class path resource seed.json at start, and the JSON helpers and views the endpoints share.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Store {

    final SecureRandom random = new SecureRandom();
    final List<JsonObject> orgs, subjects, roles, staff, standards, deviceTypes, devices, users, contracts, cars,
            carIo, cards, ads, news, notices, weather, bills, orders;
    final List<JsonObject> spaces = new ArrayList<>(), buildings = new ArrayList<>(), units = new ArrayList<>(),
            floors = new ArrayList<>(), houses = new ArrayList<>();
    /** SMS codes by mobile + "#" + codeKey. */
    final Map<String, String> codes = new HashMap<>();
    /** Stored files by the name under /files/. */
    final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 1000;

    Store() throws IOException {
        JsonObject seed;
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IOException("seed.json is not on the class path");
            }
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        orgs = list(seed, "orgs");
        subjects = list(seed, "subjects");
        roles = list(seed, "roles");
        staff = list(seed, "staff");
        standards = list(seed, "standards");
        deviceTypes = list(seed, "deviceTypes");
        devices = list(seed, "devices");
        users = list(seed, "users");
        contracts = list(seed, "contracts");
        cars = list(seed, "cars");
        carIo = list(seed, "carIo");
        cards = list(seed, "cards");
        ads = list(seed, "ads");
        news = list(seed, "news");
        notices = list(seed, "notices");
        weather = list(seed, "weather");
        bills = list(seed, "bills");
        orders = list(seed, "orders");
        // The seed nests space > building > unit > floor > house; kept flat with parent ids.
        for (JsonObject space : list(seed, "spaces")) {
            for (JsonObject building : list(space, "buildings")) {
                for (JsonObject unit : list(building, "units")) {
                    for (JsonObject floor : list(unit, "floors")) {
                        for (JsonObject house : list(floor, "houses")) {
                            house.addProperty("floorId", num(floor, "id"));
                            houses.add(house);
                        }
                        floor.remove("houses");
                        floor.addProperty("unitId", num(unit, "id"));
                        floors.add(floor);
                    }
                    unit.remove("floors");
                    unit.addProperty("buildingId", num(building, "id"));
                    units.add(unit);
                }
                building.remove("units");
                building.addProperty("spaceId", num(space, "id"));
                buildings.add(building);
            }
            space.remove("buildings");
            spaces.add(space);
        }
        for (JsonObject user : users) {
            user.addProperty("salt", newSalt());
        }
        // Seeded pictures are plain coloured PNGs, served like uploaded files.
        for (JsonObject image : list(seed, "images")) {
            BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(Color.decode(str(image, "color")));
            g.fillRect(0, 0, 160, 90);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            files.put(str(image, "name"), out.toByteArray());
        }
    }

    int newId() {
        return ++nextId;
    }

    String newSalt() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Checks and uses up the SMS code sent to mobile for codeKey; answers an error or null. */
    String useCode(String mobile, String codeKey, String code) {
        if (code.isEmpty()) {
            return "请输入验证码";
        }
        String sent = codes.get(mobile + "#" + codeKey);
        if (sent == null) {
            return "请先获取验证码";
        }
        if (!sent.equals(code)) {
            return "验证码错误";
        }
        codes.remove(mobile + "#" + codeKey);
        return null;
    }

    JsonObject userByMobile(String mobile) {
        return find(users, "mobile", mobile);
    }

    JsonObject userView(JsonObject user) {
        JsonObject v = user.deepCopy();
        v.remove("password");
        return v;
    }

    String subjectName(int subjectId) {
        return str(find(subjects, subjectId), "subjectName");
    }

    /** True when the user has an approved (authStatus 2) house in the subject. */
    boolean hasApprovedHouse(int userId, int subjectId) {
        for (JsonObject c : contracts) {
            if (num(c, "userId") == userId && num(c, "subjectId") == subjectId && num(c, "authStatus") == 2) {
                return true;
            }
        }
        return false;
    }

    /** A house's place as house, floor, unit, building and space objects, under these keys. */
    JsonObject place(int houseId, int floorId, int unitId, int buildingId, int spaceId) {
        JsonObject house = find(houses, houseId);
        if (house != null) {
            floorId = num(house, "floorId");
        }
        JsonObject floor = find(floors, floorId);
        if (floor != null) {
            unitId = num(floor, "unitId");
        }
        JsonObject unit = find(units, unitId);
        if (unit != null) {
            buildingId = num(unit, "buildingId");
        }
        JsonObject building = find(buildings, buildingId);
        if (building != null) {
            spaceId = num(building, "spaceId");
        }
        JsonObject p = new JsonObject();
        p.add("space", find(spaces, spaceId));
        p.add("building", building);
        p.add("unit", unit);
        p.add("floor", floor);
        p.add("house", house);
        return p;
    }

    /** Joined names of a place, e.g. "A区1栋1单元1层101". */
    static String placeName(JsonObject place) {
        return str(obj(place, "space"), "spaceName") + str(obj(place, "building"), "buildingName")
                + str(obj(place, "unit"), "unitName") + str(obj(place, "floor"), "floorName")
                + str(obj(place, "house"), "houseNo");
    }

    // ---- JSON helpers ----

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", "操作成功");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static JsonObject ok(String message) {
        JsonObject o = ok((JsonElement) null);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }

    /** data.list with its total; the message says so when the list is empty. */
    static JsonObject okList(List<JsonObject> items) {
        JsonObject data = new JsonObject();
        data.add("list", array(items));
        data.addProperty("total", items.size());
        JsonObject o = ok(data);
        if (items.isEmpty()) {
            o.addProperty("message", "暂无数据");
        }
        return o;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject item : items) {
            a.add(item);
        }
        return a;
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> l = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                l.add(item.getAsJsonObject());
            }
        }
        return l;
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A number sent as a number or as a numeric String (the app sends both); 0 otherwise. */
    static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? toInt(e.getAsString()) : 0;
    }

    static int toInt(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject find(List<JsonObject> l, int id) {
        for (JsonObject o : l) {
            if (num(o, "id") == id) {
                return o;
            }
        }
        return null;
    }

    static JsonObject find(List<JsonObject> l, String key, String value) {
        for (JsonObject o : l) {
            if (str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }
}
