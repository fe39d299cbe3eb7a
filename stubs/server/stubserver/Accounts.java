// Stands in for the app's REST backend: accounts (SMS codes, register, login, passwords, profile,
// identity certification) and the communities a user binds.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static stubserver.Store.fail;
import static stubserver.Store.find;
import static stubserver.Store.num;
import static stubserver.Store.ok;
import static stubserver.Store.str;

final class Accounts {

    private static final String MOBILE = "1\\d{10}";

    static void register(StubServer s, Store st) {
        // Stands in for the SMS gateway too: the code is printed to the server log.
        s.route("POST", "/commonData/getMobileValidCode/zh_cn", r -> {
            String mobile = r.bodyStr("mobile");
            if (!mobile.matches(MOBILE)) {
                return fail("手机号格式不正确");
            }
            if (r.bodyStr("codeKey").isEmpty()) {
                return fail("缺少验证码类型");
            }
            String code = String.format("%06d", st.random.nextInt(1000000));
            st.codes.put(mobile + "#" + r.bodyStr("codeKey"), code);
            System.out.println("[SMS] to " + mobile + " (" + r.bodyStr("codeKey") + "): " + code);
            return ok("验证码已发送");
        });

        s.route("POST", "/appUser/user/info/zh_cn/validMobileLogin", r -> {
            JsonObject user = st.userByMobile(r.bodyStr("mobile"));
            if (user == null) {
                return fail("该手机号未注册");
            }
            if (r.bodyInt("orgId") != 0 && r.bodyInt("orgId") != num(user, "orgId")) {
                return fail("该组织下没有此用户");
            }
            String password = r.bodyStr("password");
            if (!r.bodyStr("validCode").isEmpty()) {
                String error = st.useCode(r.bodyStr("mobile"), r.bodyStr("codeKey"), r.bodyStr("validCode"));
                if (error != null) {
                    return fail(error);
                }
            } else if (password.isEmpty()) {
                return fail("请输入密码");
            } else if (!password.equals(str(user, "password")) && !password.equals(str(user, "salt"))) {
                // The app keeps the salt it was given and logs in with it on its next start.
                return fail("密码错误");
            }
            JsonObject data = new JsonObject();
            data.add("userInfo", st.userView(user));
            data.addProperty("jwtToken", UUID.randomUUID().toString());
            data.addProperty("subjectName", st.subjectName(num(user, "subjectId")));
            return ok(data);
        });

        s.route("POST", "/appUser/user/info/zh_cn/add", r -> {
            if (find(st.orgs, r.bodyInt("orgId")) == null) {
                return fail("请选择组织");
            }
            String mobile = r.bodyStr("mobile");
            if (!mobile.matches(MOBILE)) {
                return fail("手机号格式不正确");
            }
            if (r.bodyStr("password").isEmpty()) {
                return fail("请输入密码");
            }
            if (st.userByMobile(mobile) != null) {
                return fail("该手机号已注册");
            }
            String error = st.useCode(mobile, r.bodyStr("codeKey"), r.bodyStr("validCode"));
            if (error != null) {
                return fail(error);
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", st.newId());
            user.addProperty("orgId", r.bodyInt("orgId"));
            user.addProperty("mobile", mobile);
            user.addProperty("password", r.bodyStr("password"));
            user.addProperty("salt", st.newSalt());
            user.addProperty("userName", "");
            user.addProperty("cardNo", "");
            user.addProperty("sex", 0);
            user.addProperty("authStatus", 1);
            user.addProperty("photoUrl", "");
            user.add("userCardImg", new JsonArray());
            user.add("subjects", new JsonArray());
            user.addProperty("subjectId", 0);
            st.users.add(user);
            return ok(st.userView(user));
        });

        s.route("POST", "/appUser/user/info/zh_cn/forgetPwd", r -> {
            JsonObject user = st.userByMobile(r.bodyStr("mobile"));
            if (user == null) {
                return fail("该手机号未注册");
            }
            if (r.bodyStr("password").isEmpty()) {
                return fail("请输入新密码");
            }
            String error = st.useCode(r.bodyStr("mobile"), r.bodyStr("codeKey"), r.bodyStr("validCode"));
            if (error != null) {
                return fail(error);
            }
            user.addProperty("password", r.bodyStr("password"));
            user.addProperty("salt", st.newSalt());
            return ok("密码已重置");
        });

        s.route("POST", "/appUser/user/info/zh_cn/changePwd", r -> {
            JsonObject user = st.userByMobile(r.bodyStr("mobile"));
            if (user == null) {
                return fail("用户不存在");
            }
            if (!r.bodyStr("oldPassword").equals(str(user, "password"))) {
                return fail("原密码错误");
            }
            if (r.bodyStr("newPassword").isEmpty()) {
                return fail("新密码不能为空");
            }
            user.addProperty("password", r.bodyStr("newPassword"));
            user.addProperty("salt", st.newSalt());
            return ok("密码已修改");
        });

        s.route("GET", "/appUser/user/info/zh_cn/detail/(-?\\d+)", r -> {
            JsonObject user = find(st.users, r.pathInt(1));
            return user == null ? fail("用户不存在") : ok(st.userView(user));
        });

        // A new mobile needs its SMS code; an empty photoUrl leaves the photo as it is.
        s.route("POST", "/appUser/user/info/zh_cn/modify", r -> {
            JsonObject user = find(st.users, r.bodyInt("id"));
            if (user == null) {
                return fail("用户不存在");
            }
            String mobile = r.bodyStr("mobile");
            if (!mobile.isEmpty() && !mobile.equals(str(user, "mobile"))) {
                if (!mobile.matches(MOBILE)) {
                    return fail("手机号格式不正确");
                }
                if (st.userByMobile(mobile) != null) {
                    return fail("该手机号已被使用");
                }
                String error = st.useCode(mobile, r.bodyStr("codeKey"), r.bodyStr("validCode"));
                if (error != null) {
                    return fail(error);
                }
                user.addProperty("mobile", mobile);
            }
            if (!r.bodyStr("photoUrl").isEmpty()) {
                user.addProperty("photoUrl", r.bodyStr("photoUrl"));
            }
            return ok("修改成功");
        });

        s.route("PUT", "/owner/user/info/zh_cn", r -> {
            JsonObject user = find(st.users, r.bodyInt("id"));
            if (user == null) {
                return fail("用户不存在");
            }
            if (r.bodyStr("userName").trim().isEmpty()) {
                return fail("请输入姓名");
            }
            if (r.bodyStr("cardNo").trim().isEmpty()) {
                return fail("请输入身份证号");
            }
            JsonArray images = Store.arr(r.body, "idCardImg");
            if (images.size() < 2) {
                return fail("请上传身份证正反面照片");
            }
            user.addProperty("userName", r.bodyStr("userName").trim());
            user.addProperty("cardNo", r.bodyStr("cardNo").trim());
            user.addProperty("sex", r.bodyInt("sex"));
            user.add("userCardImg", images.deepCopy());
            user.addProperty("authStatus", 2);
            return ok("认证成功");
        });

        // isBind 1: the user's communities; 0: the organisation's ones the user has not bound.
        s.route("POST", "/commonData/getOrgSubject/list/zh_cn", r -> {
            JsonObject user = find(st.users, r.bodyInt("userId"));
            JsonArray bound = Store.arr(user, "subjects");
            int orgId = r.bodyInt("orgId") != 0 ? r.bodyInt("orgId") : num(user, "orgId");
            List<JsonObject> result = new ArrayList<>();
            for (JsonObject subject : st.subjects) {
                boolean isBound = bound.contains(new JsonPrimitive(num(subject, "id")));
                if (r.bodyInt("isBind") == 1 ? isBound : !isBound && num(subject, "orgId") == orgId) {
                    result.add(subject);
                }
            }
            JsonObject o = ok(Store.array(result));
            if (result.isEmpty()) {
                o.addProperty("message", "暂无小区");
            }
            return o;
        });

        s.route("POST", "/appUser/user/info/zh_cn/bind", r -> {
            JsonObject user = find(st.users, r.bodyInt("userId"));
            JsonObject subject = find(st.subjects, r.bodyInt("subjectId"));
            if (user == null || subject == null) {
                return fail(user == null ? "用户不存在" : "小区不存在");
            }
            if (num(subject, "orgId") != num(user, "orgId")) {
                return fail("该小区不属于您的组织");
            }
            JsonArray bound = Store.arr(user, "subjects");
            JsonElement id = new JsonPrimitive(num(subject, "id"));
            if (bound.contains(id)) {
                return fail("您已绑定该小区");
            }
            bound.add(id);
            user.add("subjects", bound);
            if (num(user, "subjectId") == 0) {
                user.addProperty("subjectId", num(subject, "id"));
            }
            return ok("绑定成功");
        });

        s.route("POST", "/appUser/user/info/zh_cn/enable", r -> {
            JsonObject user = find(st.users, r.bodyInt("userId"));
            if (user == null) {
                return fail("用户不存在");
            }
            if (!Store.arr(user, "subjects").contains(new JsonPrimitive(r.bodyInt("subjectId")))) {
                return fail("您未绑定该小区");
            }
            user.addProperty("subjectId", r.bodyInt("subjectId"));
            return ok("设置成功");
        });
    }
}
