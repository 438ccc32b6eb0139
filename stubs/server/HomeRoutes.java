// Stands in for the app's server: project tree, home page, notices, identities and pass codes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.AppServer.Call;
import server.AppServer.Fail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static server.State.o;
import static server.State.s;

/** Handlers for the project tree, ads, charts, function modules, notices and pass codes. */
class HomeRoutes {

    static void register(AppServer sv) {
        sv.on("/identity/dataSync/getProjectTree", c -> c.state.list("areas"));
        sv.on("/identity/prm/getProjectPictureUrl",
                c -> s(c.state.find("areas", "id", c.projectId()), "picture"));
        sv.on("/identity/dataSync/getEnterpriseList", HomeRoutes::enterprises);
        sv.on("/identity/dataSync/getPropertyList", HomeRoutes::properties);
        sv.on("/adv/adv/queryAdv", HomeRoutes::ads);
        sv.on("/home/home/getHomePage", HomeRoutes::homeChart);
        sv.on("/home/home/getHomePageDetail", HomeRoutes::homeDetail);
        sv.on("/home/home/praisePerson", HomeRoutes::praise);
        sv.on("/home/home/getFunctionModule", c -> c.state.list("functionModules"));
        sv.on("/notice/prm/announcement/list", HomeRoutes::notices);
        sv.on("/notice/prm/announcement/detail", HomeRoutes::noticeDetail);
        // identities and pass codes
        sv.on("/identity/user/getUserAuditStatus", c -> AccountRoutes.custList(c.state, c.uid()));
        sv.on("/identity/pass/getIDInfo", c -> c.state.list("identityTypes"));
        sv.on("/identity/pass/getPassAreaList", HomeRoutes::passAreas);
        sv.on("/identity/pass/certificate", HomeRoutes::certificate);
        sv.on("/identity/pass/refreshPassCode", HomeRoutes::refreshPassCode);
        sv.on("/identity/pass/getQrInfo", HomeRoutes::qrInfo);
        sv.on("/door/scan", HomeRoutes::doorScan);
        // parking fees
        sv.on("/identity/parking/getParking", HomeRoutes::parkingLot);
        sv.on("/identity/parking/getParkState", HomeRoutes::parkState);
        sv.on("/identity/parking/getParkRecord", HomeRoutes::parkRecord);
        sv.on("/identity/parking/payParking", HomeRoutes::parkPay);
    }

    /** Enterprises of the project (all when no project is given). */
    static Object enterprises(Call c) {
        String pid = c.p("projectId");
        JsonArray out = new JsonArray();
        for (JsonElement e : c.state.list("enterprises")) {
            JsonObject en = e.getAsJsonObject();
            if (pid.isEmpty() || pid.equals(s(en, "projectId"))) {
                out.add(o("id", s(en, "id"), "enterpriseName", s(en, "enterpriseName")));
            }
        }
        return out;
    }

    /** The units (ownership units) under a building or phase, at any depth below it. */
    static Object properties(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.state.where("areas", "pid", c.p("buildId"))) {
            JsonObject a = e.getAsJsonObject();
            if ("OBT008".equals(s(a, "type"))) {
                out.add(o("id", s(a, "id"), "unitName", s(a, "buildName")));
            } else {
                for (JsonElement u : c.state.where("areas", "pid", s(a, "id"))) {
                    JsonObject unit = u.getAsJsonObject();
                    if ("OBT008".equals(s(unit, "type"))) {
                        out.add(o("id", s(unit, "id"), "unitName", s(a, "buildName") + s(unit, "buildName")));
                    }
                }
            }
        }
        return out;
    }

    /** The project (OBT005) above an area of the tree, or null. */
    static JsonObject projectOf(State st, String areaId) {
        JsonObject a = st.find("areas", "id", areaId);
        for (int i = 0; a != null && i < 10; i++) {
            if ("OBT005".equals(s(a, "type"))) {
                return a;
            }
            a = st.find("areas", "id", s(a, "pid"));
        }
        return null;
    }

    static Object ads(Call c) {
        String pid = c.projectId();
        String position = c.p("position");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : c.state.list("ads")) {
            JsonObject a = e.getAsJsonObject();
            if (position.equals(s(a, "position"))
                    && (pid.equals(s(a, "projectId")) || s(a, "projectId").isEmpty())) {
                found.add(a);
            }
        }
        found.sort((x, y) -> Double.compare(State.num(x, "advertisingOrder"),
                State.num(y, "advertisingOrder")));
        JsonArray out = new JsonArray();
        for (JsonObject a : found) {
            out.add(a);
        }
        return out;
    }

    /** The four rates of the project's home page: safety, cleaning, equipment, service. */
    static Object homeChart(Call c) {
        JsonObject charts = c.state.obj("homeCharts");
        JsonElement e = charts.get(c.projectId());
        return e != null ? e : charts.get("default");
    }

    static Object homeDetail(Call c) {
        JsonObject d = c.state.obj("homePageDetail").getAsJsonObject(c.p("typeId", "1"));
        if (d == null) {
            throw new Fail("001", "没有该类数据");
        }
        JsonObject out = d.deepCopy();
        JsonArray people = new JsonArray();
        for (JsonElement e : c.state.list("staff")) {
            people.add(e);
        }
        out.add("personal", people);
        return out;
    }

    /** One praise per account, person and day: the new count, or "0" when already praised. */
    static Object praise(Call c) {
        String uid = c.uid();
        JsonObject person = c.state.need("staff", "id", c.p("personId", c.p("id")), "人员不存在");
        String key = uid + "|" + s(person, "id") + "|" + State.today();
        JsonArray done = c.state.list("praises");
        for (JsonElement e : done) {
            if (key.equals(e.getAsString())) {
                return "0";
            }
        }
        done.add(key);
        int n = (int) State.num(person, "pointPraise") + 1;
        person.addProperty("pointPraise", n);
        return String.valueOf(n);
    }

    static Object notices(Call c) {
        JsonArray list = State.reversed(c.state.where("notices", "projectId", c.projectId()));
        return State.page(list, c.i("pageIndex", 1), c.i("pageSize", 10));
    }

    static Object noticeDetail(Call c) {
        return c.state.need("notices", "id", c.p("id"), "公告不存在");
    }

    // ---- pass codes ----

    /** The account's current pass code {qrNum, qrVal, loseTime}, made when it has none. */
    static JsonObject passCode(State st, JsonObject user) {
        JsonObject pass = user.getAsJsonObject("pass");
        if (pass == null) {
            pass = newPassCode(st, user, "");
        }
        return pass;
    }

    static JsonObject newPassCode(State st, JsonObject user, String qrVal) {
        long lose = System.currentTimeMillis()
                + st.obj("settings").get("passCodeActiveSeconds").getAsLong() * 1000L;
        if (qrVal.isEmpty()) {
            qrVal = "BRV" + s(user, "id") + Long.toHexString(st.random.nextLong() & Long.MAX_VALUE);
        }
        JsonObject pass = o("qrNum", String.format("%08d", st.random.nextInt(100000000)),
                "qrVal", qrVal, "loseTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date(lose)));
        user.add("pass", pass);
        return pass;
    }

    /** The app reports the code it now shows; it replaces the account's code and is pushed. */
    static Object refreshPassCode(Call c) {
        JsonObject u = c.user();
        newPassCode(c.state, u, c.p("passCode", c.p("qrVal")));
        if (c.state.server.push != null) {
            c.state.server.push.pushTo(s(u, "id"),
                    c.state.server.push.message("updateQrVal", "000", "通行码已更新", u));
        }
        return "";
    }

    /** The account's pass certificate: its code and the audit state of its identity. */
    static Object qrInfo(Call c) {
        JsonObject u = c.user();
        JsonObject pass = passCode(c.state, u);
        JsonObject area = firstPassArea(c.state, s(u, "id"));
        return o("id", area == null ? "" : s(area, "id"), "qrNum", s(pass, "qrNum"),
                "qrVal", s(pass, "qrVal"), "loseTime", s(pass, "loseTime"),
                "auditDesc", s(u, "auditDesc"), "qrType", "1",
                "objectType", area == null ? "" : s(area, "identity"),
                "status", area == null ? "2" : "3");
    }

    static JsonObject firstPassArea(State st, String userId) {
        for (JsonElement e : st.where("passAreas", "userId", userId)) {
            if ("3".equals(s(e.getAsJsonObject(), "aStatus"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Stands in for a door reader. passCode is what it read: the QR text of the app (URL-safe
     * Base64 of "type|userId|code|version"), the bare code, or the account's qrVal / qrNum. A
     * code is the app's time code (seconds + 6 digits of HMAC-SHA1 over the seconds, keyed with
     * the account's privateVal), valid for the active time and once. An account with an approved
     * pass area gets "openDoor" "000" (then a new code), else "001" no permission; passType
     * 01060405 entry, 01060406 exit. Both go out as pushes.
     */
    static Object doorScan(Call c) {
        String read = c.p("passCode", c.p("qrVal")).trim();
        String code = read;
        JsonObject user = null;
        try {
            String[] parts = new String(java.util.Base64.getUrlDecoder().decode(read), "UTF-8").split("\\|", -1);
            if (parts.length == 4) {
                user = c.state.find("accounts", "id", parts[1]);
                code = parts[2];
            }
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            // not the QR text: a bare code
        }
        for (JsonElement e : c.state.list("accounts")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject pass = a.getAsJsonObject("pass");
            if (user == null && pass != null && !code.isEmpty()
                    && (code.equals(s(pass, "qrVal")) || code.equals(s(pass, "qrNum")))) {
                user = a;
            }
            if (user == null && timeCodeValid(c.state, a, code)) {
                user = a;
            }
        }
        JsonObject pass = user == null ? null : user.getAsJsonObject("pass");
        boolean known = user != null && (timeCodeValid(c.state, user, code) || (pass != null
                && (code.equals(s(pass, "qrVal")) || code.equals(s(pass, "qrNum")))));
        JsonArray used = c.state.list("usedPassCodes");
        for (JsonElement e : used) {
            known &= !code.equals(e.getAsString());
        }
        if (!known) {
            throw new Fail("002", "无效或已过期的通行码");
        }
        used.add(code);
        String uid = s(user, "id");
        PassCodePush push = c.state.server.push;
        JsonObject msg;
        if (firstPassArea(c.state, uid) == null) {
            msg = push.message("openDoor", "001", "您没有该区域的通行权限", user);
        } else {
            String passType = c.p("passType", "01060405");
            msg = push.message("openDoor", "000",
                    "01060406".equals(passType) ? "出门成功，一路顺风" : "通行成功，欢迎回来", user);
            msg.addProperty("passType", passType);
            c.state.list("passRecords").add(o("userId", uid, "passType", passType,
                    "time", State.now()));
        }
        push.pushTo(uid, msg);
        if ("000".equals(s(msg, "code"))) {
            newPassCode(c.state, user, "");
            push.pushTo(uid, push.message("updateQrVal", "000", "通行码已更新", user));
        }
        return o("userId", uid, "code", s(msg, "code"), "describe", s(msg, "describe"));
    }

    /** Whether code is the account's time code of the last active period. */
    static boolean timeCodeValid(State st, JsonObject user, String code) {
        if (code.length() <= 6 || !code.matches("\\d+")) {
            return false;
        }
        long seconds = Long.parseLong(code.substring(0, code.length() - 6));
        long now = System.currentTimeMillis() / 1000;
        long active = st.obj("settings").get("passCodeActiveSeconds").getAsLong();
        if (seconds > now + 5 || now - seconds > active) {
            return false;
        }
        try {
            String secret = s(user, "privateVal");
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            byte[] key = secret.isEmpty() ? new byte[1] : secret.getBytes("UTF-8");
            mac.init(new javax.crypto.spec.SecretKeySpec(key, "HmacSHA1"));
            byte[] hash = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(seconds).array());
            int offset = hash[hash.length - 1] & 0x0f;
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            return code.equals(seconds + String.format("%06d", binary % 1000000));
        } catch (Exception e) {
            return false;
        }
    }

    // ---- pass areas and identity certification ----

    /** The account's pass authorisations and how often it passed this month. */
    static Object passAreas(Call c) {
        String uid = c.uid();
        JsonArray list = new JsonArray();
        for (JsonElement e : c.state.where("passAreas", "userId", uid)) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.remove("userId");
            JsonObject u = c.state.find("accounts", "id", uid);
            a.add("cusReview", o("objectId", s(a, "id"), "custName", s(u, "individualName"),
                    "custPhone", s(u, "tel"), "credentialsVal", s(a, "credentialsVal"),
                    "auditDesc", s(a, "auditReject"), "image", s(a, "image"),
                    "imageId", s(a, "imageId"), "docCode", s(a, "docCode"), "job", s(a, "job"),
                    "email", s(a, "email")));
            list.add(a);
        }
        String month = State.today().substring(0, 7);
        int passes = 0;
        for (JsonElement e : c.state.where("passRecords", "userId", uid)) {
            if (s(e.getAsJsonObject(), "time").startsWith(month)) {
                passes++;
            }
        }
        return o("cusReviews", list, "currentMonthPass", String.valueOf(passes));
    }

    /**
     * Files an identity (owner, staff, company or person) for audit, or a renewal of a pass
     * area. The pass area waits for audit (aStatus 2); "118" when one is already waiting.
     */
    static Object certificate(Call c) {
        JsonObject u = c.user();
        String uid = s(u, "id");
        String type = c.p("objectType");
        JsonObject area;
        if ("1".equals(c.p("isRenewal"))) {
            area = c.state.find("passAreas", "id", c.p("objectId"));
            if (area == null || !uid.equals(s(area, "userId"))) {
                throw new Fail("117", "续期的通行区域不存在");
            }
        } else {
            String projectId;
            String cname;
            if ("UIT001".equals(type)) {
                JsonObject unit = c.state.find("areas", "id", c.p("propertyId"));
                if (unit == null) {
                    throw new Fail("117", "请选择房产");
                }
                projectId = s(projectOf(c.state, s(unit, "id")), "id");
                cname = s(unit, "buildName") + " 业主";
            } else if ("UIT002".equals(type) || "1".equals(c.p("otherType"))) {
                JsonObject en = c.state.find("enterprises", "id", c.p("enterpriseId"));
                if (en == null) {
                    throw new Fail("117", "请选择公司");
                }
                projectId = s(en, "projectId");
                cname = s(en, "enterpriseName") + ("UIT002".equals(type) ? " 员工" : "");
            } else {
                String first = c.p("areaIds").split(",")[0];
                JsonObject p = projectOf(c.state, first);
                if (p == null) {
                    throw new Fail("117", "请选择通行区域");
                }
                projectId = s(p, "id");
                cname = c.p("cause", "临时通行");
            }
            for (JsonElement e : c.state.where("passAreas", "userId", uid)) {
                JsonObject a = e.getAsJsonObject();
                if (type.equals(s(a, "identity")) && projectId.equals(s(a, "projectId"))
                        && "2".equals(s(a, "aStatus"))) {
                    throw new Fail("118", "已经提交过，请等待审核");
                }
            }
            area = o("id", c.state.newId("PA"), "userId", uid, "identity", type,
                    "custIdentity", type, "projectId", projectId,
                    "projectName", s(c.state.find("areas", "id", projectId), "buildName"),
                    "cid", c.p("propertyId", c.p("enterpriseId", c.p("areaIds"))), "cname", cname,
                    "loseTime", "", "lleave", -1, "lstatus", 1, "description", cname,
                    "auditReject", "");
            c.state.list("passAreas").add(area);
        }
        area.addProperty("aStatus", 2);
        for (String k : new String[]{"job", "email", "credentialsVal", "imageId", "docCode"}) {
            if (!c.p(k).isEmpty()) {
                area.addProperty(k, c.p(k));
            }
        }
        if (!c.p("name").isEmpty()) {
            u.addProperty("individualName", c.p("name"));
        }
        u.addProperty("status", "1");
        u.addProperty("auditDesc", "资料审核中");
        AccountRoutes.message(c.state, uid, "认证提醒", "您的身份认证资料已提交，请耐心等待审核。");
        JsonObject pass = passCode(c.state, u);
        return o("id", s(area, "id"), "objectType", type, "qrType", "1",
                "qrNum", s(pass, "qrNum"), "qrVal", s(pass, "qrVal"), "loseTime", s(pass, "loseTime"),
                "auditDesc", "资料审核中", "status", "2");
    }

    // ---- parking fees ----

    static Object parkingLot(Call c) {
        JsonObject lot = c.state.find("parkingLots", "projectId", c.projectId());
        if (lot == null) {
            return "";
        }
        return o("parkingId", s(lot, "parkingId"), "parkingName", s(lot, "parkingName"),
                "parkingDesc", s(lot, "parkingDesc"), "parkingAddress", s(lot, "parkingAddress"));
    }

    /** parkFree "1" plenty of room, "2" few spaces, "3" full, "-1" no lot. */
    static Object parkState(Call c) {
        JsonObject lot = c.state.find("parkingLots", "projectId", c.projectId());
        if (lot == null) {
            return o("parkFree", "-1");
        }
        double free = State.num(lot, "spaces") - State.num(lot, "used");
        return o("parkFree", free <= 0 ? "3" : free < State.num(lot, "spaces") * 0.1 ? "2" : "1");
    }

    /** The car's open stay in the lot with its fee so far (first hour free, daily cap). */
    static Object parkRecord(Call c) {
        c.user();
        String plate = c.p("plate").replace(" ", "").toUpperCase();
        JsonObject lot = c.state.need("parkingLots", "parkingId", c.p("parkingId"), "停车场不存在");
        for (JsonElement e : c.state.where("parkRecords", "parkingId", s(lot, "parkingId"))) {
            JsonObject r = e.getAsJsonObject();
            if (plate.equals(s(r, "plate").toUpperCase()) && !r.get("paid").getAsBoolean()) {
                long start = c.state.startedAt - (long) State.num(r, "enteredMinutesBeforeStart") * 60000L;
                long now = System.currentTimeMillis();
                long hours = (long) Math.ceil((now - start) / 3600000.0);
                long days = hours / 24;
                double fee = days * State.num(lot, "dayCap") + Math.min(State.num(lot, "dayCap"),
                        Math.max(0, (hours % 24) - (days == 0 ? 1 : 0)) * State.num(lot, "pricePerHour"));
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                return o("orderID", s(r, "orderID"), "plate", s(r, "plate"), "fee", State.money(fee),
                        "startDate", f.format(new Date(start)), "endDate", f.format(new Date(now)));
            }
        }
        return "";
    }

    static Object parkPay(Call c) {
        JsonObject u = c.user();
        JsonObject order = ServiceRoutes.newOrder(c.state, u, "停车缴费", "缴停车费（" + c.p("plate") + "）",
                c.p("parkingAddress") + " " + c.p("startDate") + " 至 " + c.p("endDate"),
                c.d("fee", 0), "parking");
        order.addProperty("parkOrderID", c.p("orderID"));
        return o("payId", s(order, "payId"), "orderId", s(order, "id"));
    }
}
