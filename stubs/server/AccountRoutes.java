// Stands in for the app's server: account, login, SMS code, profile and personal-data paths.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.AppServer.Call;
import server.AppServer.Fail;

import static server.State.o;
import static server.State.s;

/** Handlers for login and registration, SMS codes, profile, cars, addresses, invoices, messages. */
class AccountRoutes {

    static void register(AppServer sv) {
        sv.on("/identity/user/login", AccountRoutes::login);
        sv.on("/identity/app/checkUpdate", AccountRoutes::checkVersion);
        sv.on("/identity/user/getAuthCode", AccountRoutes::sendSmsCode);
        sv.on("/identity/user/verifyAuthCode", AccountRoutes::verifySmsCode);
        sv.on("/identity/user/register", c -> registerOrReset(c, false));
        sv.on("/identity/user/resetPassword", c -> registerOrReset(c, true));
        sv.on("/personal/personalCenter/accountInfo", AccountRoutes::accountInfo);
        sv.on("/personal/personalCenter/personInfo", AccountRoutes::personInfo);
        sv.on("/personal/personalCenter/updatePersonInfo", AccountRoutes::updatePersonInfo);
        sv.on("/personal/personalCenter/updateAccountInfo", AccountRoutes::updateAccountInfo);
        sv.on("/personal/personalCenter/getCaptcha", AccountRoutes::captchaGain);
        sv.on("/personal/personalCenter/checkCaptcha", AccountRoutes::verifySmsCode);
        sv.on("/personal/personalCenter/changePassword", AccountRoutes::changePassword);
        sv.on("/personal/personalCenter/feedback", AccountRoutes::feedback);
        sv.on("/push/personalCenter/updateMobileInfo", AccountRoutes::bindPush);
        sv.on("/personal/personalCenter/getMessageList", AccountRoutes::messages);
        sv.on("/personal/personalCenter/getCarList", c -> myList(c, "cars"));
        sv.on("/personal/personalCenter/getAddressList", c -> myList(c, "addresses"));
        sv.on("/personal/personalCenter/getInvoiceList", c -> myList(c, "invoices"));
        String[] ops = {"add", "update", "delete"};
        for (int i = 0; i < ops.length; i++) {
            final String type = String.valueOf(i);
            sv.on("/personal/personalCenter/" + ops[i] + "Car",
                    c -> edit(c, type, "cars", "CAR", "carCode", "carNo"));
            sv.on("/personal/personalCenter/" + ops[i] + "Address", c -> addressEdit(c, type));
            sv.on("/personal/personalCenter/" + ops[i] + "Invoice",
                    c -> edit(c, type, "invoices", "INV", "invoiceType", "invoiceName", "invoiceDesc"));
        }
        sv.on("/identity/integral/user/integralRule", c -> s(c.state.obj("settings"), "integralRule"));
        sv.on("/identity/integral/user/integralDetail", AccountRoutes::integral);
        sv.on("/identity/file/uploadImage", AccountRoutes::upload);
    }

    // ---- login, version, SMS codes, register ----

    /** The login reply: the account without its password, with its identities. */
    static JsonObject loginInfo(State st, JsonObject u) {
        JsonObject info = u.deepCopy();
        info.remove("password");
        info.remove("pass");
        info.remove("cid");
        info.add("custList", custList(st, s(u, "id")));
        JsonArray projects = new JsonArray();
        for (JsonElement e : st.where("areas", "type", "OBT005")) {
            JsonObject p = e.getAsJsonObject();
            projects.add(o("id", s(p, "id"), "projectCode", s(p, "buildCode"),
                    "projectName", s(p, "buildName")));
        }
        info.add("project", projects);
        return info;
    }

    /** The account's identities (owner, staff ...) with their audit states. */
    static JsonArray custList(State st, String userId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.where("passAreas", "userId", userId)) {
            JsonObject a = e.getAsJsonObject();
            out.add(o("identity", s(a, "identity"), "custIdentity", s(a, "identity"),
                    "auditStatus", s(a, "aStatus"), "status", s(a, "aStatus"),
                    "auditDesc", s(a, "auditReject"), "projectId", s(a, "projectId")));
        }
        return out;
    }

    static Object login(Call c) {
        String account = c.p("account");
        String password = c.p("password");
        JsonObject u = c.state.userByAccount(account);
        if (u == null || !password.equals(s(u, "password"))) {
            throw new Fail("102", "账号或密码错误");
        }
        if (s(u, "token").isEmpty()) {
            u.addProperty("token", c.state.newToken());
        }
        return loginInfo(c.state, u);
    }

    /** "000" no update, "001" forced update, "002" optional update (describe = the version). */
    static Object checkVersion(Call c) {
        JsonObject latest = c.state.obj("settings").getAsJsonObject("latestVersion");
        String mine = c.p("cVersion");
        String last = s(latest, "lastVersion");
        if (mine.isEmpty() || compareVersions(mine, last) >= 0) {
            return "";
        }
        String code = latest.get("forced").getAsBoolean() ? "001" : "002";
        JsonObject info = latest.deepCopy();
        info.remove("forced");
        throw new Fail(code, last, info);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /** Sends (logs) a 4-digit SMS code; "101" the phone is registered, "102" it is unknown. */
    static Object sendSmsCode(Call c) {
        String phone = c.p("account");
        boolean reset = "2".equals(c.p("type"));
        JsonObject u = c.state.userByAccount(phone);
        if (!reset && u != null) {
            throw new Fail("101", "手机号已注册");
        }
        if (reset && u == null) {
            throw new Fail("102", "用户不存在");
        }
        return issueCode(c.state, phone);
    }

    /** For a new phone of the logged-in account: "101" when another account has the phone. */
    static Object captchaGain(Call c) {
        c.user();
        String phone = c.p("account");
        if (c.state.userByAccount(phone) != null) {
            throw new Fail("101", "手机号已注册");
        }
        return issueCode(c.state, phone);
    }

    static String issueCode(State st, String phone) {
        String code = String.format("%04d", st.random.nextInt(10000));
        st.smsCodes.put(phone, new String[]{code,
                String.valueOf(System.currentTimeMillis() + 5 * 60 * 1000L)});
        AppServer.log("SMS to " + phone + ": 验证码 " + code + "（5分钟内有效）");
        return "";
    }

    /** "112" wrong code, "113" expired code. */
    static Object verifySmsCode(Call c) {
        String phone = c.p("account");
        String code = c.p("authCode", c.p("captcha"));
        String[] sent = c.state.smsCodes.get(phone);
        if (sent == null || !sent[0].equals(code)) {
            throw new Fail("112", "验证码错误");
        }
        if (System.currentTimeMillis() > Long.parseLong(sent[1])) {
            throw new Fail("113", "验证码已过期");
        }
        c.state.verifiedPhones.put(phone, System.currentTimeMillis());
        return "";
    }

    /** Creates the account (register) or sets a new password (reset) for a verified phone. */
    static Object registerOrReset(Call c, boolean reset) {
        String phone = c.p("tel");
        String email = c.p("email");
        String password = c.p("password");
        String login = phone.isEmpty() ? email : phone;
        if (!c.state.verifiedPhones.containsKey(login)) {
            throw new Fail("112", "请先获取并验证验证码");
        }
        JsonObject u = c.state.userByAccount(login);
        if (reset) {
            if (u == null) {
                throw new Fail("102", "用户不存在");
            }
            u.addProperty("password", password);
        } else {
            if (u != null) {
                throw new Fail("101", "手机号已注册");
            }
            String id = c.state.newId("U");
            String nick = c.p("nickName", "新用户" + login.substring(Math.max(0, login.length() - 4)));
            u = o("id", id, "account", login, "sysAccount", login, "password", password,
                    "token", c.state.newToken(), "userName", nick, "nickName", nick,
                    "individualName", "", "tel", phone, "pEmail", email, "cEmail", "",
                    "status", "0", "accType", "1",
                    "headPhoto", "", "imgId", "", "regId", "", "docCode", "",
                    "projectId", c.state.defaultProjectId(), "auditDesc", "",
                    "privateVal", Long.toHexString(c.state.random.nextLong() & Long.MAX_VALUE),
                    "privateNum", String.format("%06d", c.state.random.nextInt(1000000)),
                    "integral", "0");
            c.state.list("accounts").add(u);
        }
        c.state.verifiedPhones.remove(login);
        return "";
    }

    // ---- profile ----

    static Object accountInfo(Call c) {
        JsonObject u = c.user();
        return o("userId", s(u, "id"), "sysAccount", s(u, "sysAccount"), "tel", s(u, "tel"),
                "pEmail", s(u, "pEmail"), "cEmail", s(u, "cEmail"));
    }

    static Object personInfo(Call c) {
        JsonObject u = c.user();
        return o("individualName", s(u, "individualName"), "nickName", s(u, "nickName"),
                "headPhoto", s(u, "headPhoto"), "imgId", s(u, "imgId"), "regId", s(u, "regId"),
                "docCode", s(u, "docCode"));
    }

    /** Sets whichever of head photo, nick name and individual name were sent. */
    static Object updatePersonInfo(Call c) {
        JsonObject u = c.user();
        String photo = c.p("headPhoto");
        if (!photo.isEmpty()) {
            u.addProperty("headPhoto", photo);
        }
        for (String k : new String[]{"nickName", "individualName", "imgId", "regId", "docCode"}) {
            if (!c.p(k).isEmpty()) {
                u.addProperty(k, c.p(k));
            }
        }
        return personInfo(c);
    }

    /** Sets the phone (after its SMS code was checked) or a mail address, whichever was sent. */
    static Object updateAccountInfo(Call c) {
        JsonObject u = c.user();
        String tel = c.p("tel");
        if (!tel.isEmpty()) {
            if (!c.state.verifiedPhones.containsKey(tel)) {
                throw new Fail("112", "请先验证手机号");
            }
            c.state.verifiedPhones.remove(tel);
            u.addProperty("tel", tel);
        }
        for (String k : new String[]{"pEmail", "cEmail"}) {
            if (!c.p(k).isEmpty()) {
                u.addProperty(k, c.p(k));
            }
        }
        return "";
    }

    /** "115" when the old password is wrong. */
    static Object changePassword(Call c) {
        JsonObject u = c.user();
        if (!c.p("oldPassword").equals(s(u, "password"))) {
            throw new Fail("115", "旧密码错误");
        }
        u.addProperty("password", c.p("newPassword"));
        return "";
    }

    static Object feedback(Call c) {
        JsonObject u = c.user();
        c.state.list("feedbacks").add(o("id", c.state.newId("FB"), "userId", s(u, "id"),
                "content", c.p("content"), "createTime", State.now()));
        return "";
    }

    static Object bindPush(Call c) {
        JsonObject u = c.user();
        u.addProperty("cid", c.p("cid"));
        return "";
    }

    /** Puts a message in the account's message list. */
    static void message(State st, String userId, String title, String content) {
        st.list("messages").add(o("id", st.newId("M"), "userId", userId, "title", title,
                "content", content, "time", String.valueOf(System.currentTimeMillis())));
    }

    static Object messages(Call c) {
        JsonArray mine = State.reversed(c.state.where("messages", "userId", c.uid()));
        return State.page(mine, c.i("pageIndex", 1), c.i("pageSize", 20));
    }

    // ---- cars, addresses, invoice titles ----

    /** A page of the account's items of the list. */
    static Object myList(Call c, String list) {
        return State.page(c.state.where(list, "userId", c.uid()), c.i("pageIndex", 1),
                c.i("pageSize", 20));
    }

    /** type 0 add, 1 edit, 2 delete an item of the account's list from the given fields. */
    static Object edit(Call c, String type, String list, String prefix, String... fields) {
        String uid = c.uid();
        String id = c.p("id");
        if ("2".equals(type)) {
            JsonObject item = c.state.find(list, "id", id);
            if (item == null || !uid.equals(s(item, "userId"))) {
                throw new Fail("001", "记录不存在");
            }
            c.state.remove(list, "id", id);
            return "";
        }
        JsonObject item;
        if ("1".equals(type)) {
            item = c.state.find(list, "id", id);
            if (item == null || !uid.equals(s(item, "userId"))) {
                throw new Fail("001", "记录不存在");
            }
        } else {
            item = o("id", c.state.newId(prefix), "userId", uid);
            c.state.list(list).add(item);
        }
        for (String f : fields) {
            if (c.params.containsKey(f)) {
                item.addProperty(f, c.p(f));
            }
        }
        return s(item, "id");
    }

    static Object addressEdit(Call c, String type) {
        Object id = edit(c, type, "addresses", "ADR", "userName", "userPhone", "cellName",
                "projectId", "buildingId", "areaId", "addr");
        JsonObject a = c.state.find("addresses", "id", (String) id);
        if (a != null) {
            a.addProperty("viewAddList", s(a, "cellName") + s(a, "addr"));
        }
        return id;
    }

    // ---- points ----

    /** The account's points: total and one page of income (transType 0) or spending (1). */
    static Object integral(Call c) {
        JsonObject u = c.user();
        JsonArray in = new JsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement e : State.reversed(c.state.where("points", "userId", s(u, "id")))) {
            // the reply's transType is the kind shown on the row, its amount has no sign (the
            // income and spending pages put "+" and "-" before it)
            JsonObject line = e.getAsJsonObject().deepCopy();
            boolean spent = "1".equals(s(line, "transType"));
            line.addProperty("transType", spent ? "积分支出" : "积分收入");
            line.addProperty("transIntegral", s(line, "transIntegral").replaceFirst("^[+-]", ""));
            (spent ? out : in).add(line);
        }
        int page = c.i("pageIndex", 1);
        int size = c.i("pageSize", 10);
        boolean spending = "1".equals(c.p("transType"));
        return o("sumIntegral", s(u, "integral"),
                "integralIn", spending ? new JsonArray() : State.page(in, page, size),
                "integralOut", spending ? State.page(out, page, size) : new JsonArray());
    }

    /** Adds (or with a negative amount spends) points, with a line in the account's history. */
    static void addPoints(State st, JsonObject u, int amount, String title) {
        int sum = (int) State.num(u, "integral") + amount;
        u.addProperty("integral", String.valueOf(sum));
        st.list("points").add(o("userId", s(u, "id"), "transDate", State.now(),
                "transType", amount >= 0 ? "0" : "1", "title", title,
                "transIntegral", (amount >= 0 ? "+" : "") + amount));
    }

    // ---- upload ----

    /** Keeps an uploaded picture and answers its temp path (an address this server serves). */
    static Object upload(Call c) {
        byte[] data = c.files.isEmpty() ? new byte[0] : c.files.values().iterator().next();
        String name = c.fileNames.isEmpty() ? "upload.jpg" : c.fileNames.values().iterator().next();
        String id = c.state.newId("IMG") + "_" + name.replaceAll("[^A-Za-z0-9._]", "");
        c.state.uploads.put(id, data);
        return o("tempPath", "{base}/upload/" + id);
    }
}
