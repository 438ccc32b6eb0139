// Stands in for the app's server: invitations, repairs and complaints, bookings and orders.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.AppServer.Call;
import server.AppServer.Fail;

import static server.State.o;
import static server.State.s;

/** Handlers for visitor invitations, incidents, welfare reservations and the order book. */
class ServiceRoutes {

    static void register(AppServer sv) {
        // visitor invitations and their parking
        sv.on("/identity/invitation/getInvitation", ServiceRoutes::invitationDetail);
        sv.on("/identity/invitation/getParking", ServiceRoutes::parkingFull);
        sv.on("/identity/WePlusInvitation/getReserveParkingTime",
                c -> o("num", c.state.obj("settings").get("parkingMaxHours")));
        sv.on("/identity/WePlusInvitation/countReserveParkingCost", ServiceRoutes::parkingCost);
        sv.on("/identity/WePlusInvitation/saveInvitation", ServiceRoutes::saveInvitation);
        sv.on("/identity/WePlusInvitation/getInvitationInfo", ServiceRoutes::invitationOrder);
        sv.on("/identity/WePlusInvitation/getActualAmount", ServiceRoutes::invitationPrice);
        sv.on("/identity/invitation/sendEmail", c -> sendInvitation(c, "email"));
        sv.on("/identity/invitation/sendSms", c -> sendInvitation(c, "phone"));
        // repairs and complaints
        sv.on("/subscribe/incident/getIncident", c -> incidentDetail(c, false));
        sv.on("/subscribe/incident/getIncidentNew", c -> incidentDetail(c, false));
        sv.on("/subscribe/incident/getIncidentNewOrderEngine", c -> incidentDetail(c, true));
        // welfare reservations
        sv.on("/welfare/reservation/getReservationList", ServiceRoutes::vendors);
        sv.on("/welfare/reservation/getVendorTime", ServiceRoutes::vendorTimes);
        sv.on("/welfare/reservation/reserveNow", ServiceRoutes::reserveNow);
    }

    // ---- the order book ----

    /**
     * A new order of the account: to pay (proStatus "2") when amount > 0, else in progress
     * ("1"). Its steps and buttons follow its state.
     */
    static JsonObject newOrder(State st, JsonObject u, String businessName, String subject,
                               String desc, double amount, String kind) {
        String id = st.newId("SUB");
        JsonObject order = o("id", id, "userId", s(u, "id"), "source", "NO" + System.currentTimeMillis(),
                "subject", subject, "desc", desc, "businessName", businessName, "kind", kind,
                "payPrice", State.money(amount), "notPay", State.money(amount),
                "proStatus", amount > 0 ? "2" : "1", "appraisalType", "1", "cancelStatus", "1",
                "returnable", "0", "isComment", "0", "bussId", "BUS_" + kind, "woId", "WO" + id,
                "busStepId", "STEP" + id, "isNewCreate", "1", "createTime", State.now(),
                "payId", "PAY" + id, "actualId", "ACT" + id, "steps", new JsonArray());
        step(order, "提交订单", subject + "，订单已提交");
        if (amount > 0) {
            step(order, "待支付", "请支付 " + State.money(amount) + " 元");
        }
        st.list("orders").add(order);
        return order;
    }

    /** Adds a step (as the detail screens list them) to an order or incident. */
    static void step(JsonObject order, String name, String desc) {
        JsonArray steps = order.getAsJsonArray("steps");
        for (JsonElement e : steps) {
            e.getAsJsonObject().addProperty("currStep", "0");
        }
        steps.add(o("stepName", name, "desc", desc, "processTime", State.now(),
                "createTime", State.now(), "currStep", "1", "woStep", String.valueOf(steps.size() + 1),
                "individualName", "物业服务中心", "contactVal", s(order, "contactTel")));
    }

    /** "amount,payId,orderId" as the booking callers split it. */
    static String payTriple(JsonObject order) {
        return s(order, "notPay") + "," + s(order, "payId") + "," + s(order, "id");
    }

    static JsonObject myOrder(Call c, String id) {
        JsonObject order = c.state.find("orders", "id", id);
        if (order == null || !c.uid().equals(s(order, "userId"))) {
            throw new Fail("001", "订单不存在");
        }
        return order;
    }

    // ---- invitations ----

    static JsonObject myInvitation(Call c, String id) {
        JsonObject inv = c.state.find("invitations", "id", id);
        if (inv == null || !c.uid().equals(s(inv, "userId"))) {
            throw new Fail("001", "邀请不存在");
        }
        return inv;
    }

    static Object invitationDetail(Call c) {
        JsonObject inv = myInvitation(c, c.p("subId"));
        // expired once the visit day is over
        if (s(inv, "period").compareTo(State.now()) < 0) {
            inv.addProperty("status", "0");
        }
        return inv;
    }

    /** "1" when the visitor car park is full on the visit day, else "0". */
    static Object parkingFull(Call c) {
        String day = c.p("subtime");
        day = day.length() >= 10 ? day.substring(0, 10) : day;
        int used = 0;
        for (JsonElement e : c.state.list("invitations")) {
            JsonObject inv = e.getAsJsonObject();
            if ("1".equals(s(inv, "isParking")) && s(inv, "subTime").startsWith(day)) {
                used++;
            }
        }
        return used >= c.state.obj("settings").get("parkingSpaces").getAsInt() ? "1" : "0";
    }

    static double parkingCost(State st, double hours) {
        return hours * st.obj("settings").get("parkingPricePerHour").getAsDouble();
    }

    static Object parkingCost(Call c) {
        c.user();
        double hours = c.d("hours", 0);
        if (hours <= 0) {
            return o();
        }
        return o("cost", State.money(parkingCost(c.state, hours)));
    }

    /** Saves an invitation; with parking or concierge service it also makes an order to pay. */
    static Object saveInvitation(Call c) {
        JsonObject u = c.user();
        String id = c.state.newId("INV");
        String subTime = c.p("sub.subTime");
        boolean parking = "1".equals(c.p("subInv.isParking"));
        boolean concierge = "1".equals(c.p("subInv.conciergeService"));
        double parkingCost = parking ? parkingCost(c.state, c.d("subpark.parkingTime", 0)) : 0;
        double conciergeCost = concierge ? c.state.obj("settings").get("conciergeCost").getAsDouble() : 0;
        JsonObject project = c.state.find("areas", "id", c.p("sub.projectId"));
        JsonObject inv = o("id", id, "userId", s(u, "id"), "guest", c.p("subInv.guest"),
                "guestPhone", c.p("subInv.guestPhone"), "subject", "访客邀请",
                "subTime", subTime, "period", subTime.length() >= 10 ? subTime.substring(0, 10) + " 23:59:59" : subTime,
                "addr", s(project, "buildName") + c.p("sub.addr"), "areaId", c.p("subInv.areaId"),
                "buildId", c.p("subInv.buildId"), "projectId", c.p("sub.projectId"),
                "qrCode", "INVITE" + id + Long.toHexString(c.state.random.nextLong() & 0xffffffL),
                "qrNum", String.format("%08d", c.state.random.nextInt(100000000)),
                "contactPerson", s(u, "userName"), "contactPhone", s(u, "tel"),
                "isParking", parking ? "1" : "0", "parking", parking ? "预留车位" : "无",
                "licensPlate", c.p("subpark.licensPlate"), "parkingTime", c.p("subpark.parkingTime"),
                "parkingCost", State.money(parkingCost), "concierge", concierge ? "1" : "0",
                "conciergeCost", State.money(conciergeCost),
                "electricScreenContent", c.p("subscr.remark"),
                "imgUrl", s(project, "picture"), "enterpriseName", s(project, "buildName"),
                "status", "1", "source", "APP", "sourceDesc", "手机邀请", "courtesyCode", "",
                "createTime", State.now(), "paySubId", "", "payActualId", "");
        double total = parkingCost + conciergeCost;
        if (total > 0) {
            JsonObject order = newOrder(c.state, u, "访客邀请", "访客邀请-" + c.p("subInv.guest"),
                    "停车费 " + State.money(parkingCost) + " 元，礼宾服务 " + State.money(conciergeCost) + " 元",
                    total, "invite");
            inv.addProperty("paySubId", s(order, "id"));
            inv.addProperty("payActualId", s(order, "actualId"));
        }
        inv.addProperty("actualCost", State.money(total));
        c.state.list("invitations").add(inv);
        return o("invitationID", id, "invitationInfoID", id, "paySubId", s(inv, "paySubId"),
                "payActualId", s(inv, "payActualId"));
    }

    static Object invitationOrder(Call c) {
        JsonObject inv = myInvitation(c, c.p("invitationId"));
        return o("id", s(inv, "id"), "projectId", s(inv, "projectId"), "buildId", s(inv, "buildId"),
                "unitId", s(inv, "areaId"), "guestName", s(inv, "guest"), "tel", s(inv, "guestPhone"),
                "createTime", s(inv, "createTime"), "createBy", s(inv, "userId"),
                "status", s(inv, "status"), "visitingAddr", s(inv, "addr"),
                "visitingTime", s(inv, "subTime"), "parkingTime", s(inv, "parkingTime"),
                "visitingCarNum", s(inv, "licensPlate"), "parkingCost", s(inv, "parkingCost"),
                "electricScreenContent", s(inv, "electricScreenContent"), "userId", s(inv, "userId"),
                "conciergeCost", s(inv, "conciergeCost"), "actualCost", s(inv, "actualCost"),
                "courtesyCode", s(inv, "courtesyCode"), "elevatorService", s(inv, "concierge"),
                "title", "访客邀请-" + s(inv, "guest"));
    }

    /** The amount after a parking coupon (its deduction taken off the parking part). */
    static Object invitationPrice(Call c) {
        c.user();
        double total = c.d("totalAmount", 0);
        double parking = c.d("parkingAmount", 0);
        double off = 0;
        String code = c.p("courtesyCode");
        if (!code.isEmpty()) {
            JsonObject coupon = c.state.find("parkingCoupons", "courtesyCardCode", code);
            if (coupon == null) {
                throw new Fail("001", "优惠券不存在");
            }
            off = Math.min(parking, State.num(coupon, "deductibleAmount"));
        }
        return o("ActualAmount", State.money(Math.max(0, total - off)));
    }

    static Object sendInvitation(Call c, String to) {
        c.user();
        AppServer.log("invitation picture " + c.p("picId") + " sent to " + c.p(to));
        return "";
    }

    // ---- incidents ----

    /** {subscribes, appraisal[, buttons]} of one repair or complaint. */
    static Object incidentDetail(Call c, boolean withButtons) {
        JsonObject inc = c.state.need("incidents", "subId", c.p("subId"), "工单不存在");
        JsonObject sub = inc.deepCopy();
        sub.remove("steps");
        sub.remove("comments");
        sub.addProperty("isSelfOrder", c.uid().equals(s(inc, "userId")) ? "1" : "0");
        JsonArray appraisal = "cmplain".equalsIgnoreCase(c.p("incidentType"))
                ? inc.getAsJsonArray("comments") : inc.getAsJsonArray("steps");
        JsonObject out = o("subscribes", sub, "appraisal", appraisal);
        if (withButtons) {
            out.add("buttons", incidentButtons(inc, c.uid()));
        }
        return out;
    }

    static JsonArray incidentButtons(JsonObject inc, String uid) {
        JsonArray b = new JsonArray();
        if (!uid.equals(s(inc, "userId"))) {
            return b;
        }
        String status = s(inc, "status");
        if ("1".equals(status)) {
            b.add(o("operateName", "取消报修", "buttonColour", "0", "buttonType", "05",
                    "operateId", "OP_CANCEL"));
        } else if ("6".equals(status)) {
            b.add(o("operateName", "确认完成", "buttonColour", "1", "buttonType", "01",
                    "operateId", "OP_CONFIRM"));
        } else if ("3".equals(status)) {
            b.add(o("operateName", "去评价", "buttonColour", "1", "buttonType", "03",
                    "operateId", "OP_RATE"));
        }
        return b;
    }

    // ---- welfare reservations ----

    static Object vendors(Call c) {
        return c.state.where("vendors", "projectId", c.projectId());
    }

    /** The vendor's time slots on the day; a slot with no seats left is marked empty. */
    static Object vendorTimes(Call c) {
        JsonObject v = c.state.need("vendors", "enterpriseId", c.p("vendorId"), "商家不存在");
        JsonArray out = new JsonArray();
        for (JsonElement e : v.getAsJsonArray("periods")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            int booked = 0;
            for (JsonElement r : c.state.list("reservations")) {
                JsonObject res = r.getAsJsonObject();
                if (s(res, "periodId").equals(s(p, "id")) && s(res, "seatTime").equals(c.p("date"))) {
                    booked++;
                }
            }
            p.addProperty("isEmpty", booked >= State.num(v, "tablesPerPeriod"));
            out.add(p);
        }
        return out;
    }

    /** Books a table: the deposit is the order's amount; answers "amount,payId,orderId". */
    static Object reserveNow(Call c) {
        JsonObject u = c.user();
        JsonObject v = c.state.need("vendors", "enterpriseId", c.p("enterpriseId"), "商家不存在");
        JsonObject period = null;
        for (JsonElement e : v.getAsJsonArray("periods")) {
            if (s(e.getAsJsonObject(), "id").equals(c.p("periodId"))) {
                period = e.getAsJsonObject();
            }
        }
        if (period == null) {
            throw new Fail("001", "请选择预订时段");
        }
        JsonObject order = newOrder(c.state, u, s(v, "enterpriseName"), "商家订座",
                c.p("seatTime") + " " + s(period, "periodTime") + "，" + c.p("size") + "人，"
                        + c.p("name") + " " + c.p("cellPhone"), State.num(v, "deposit"), "reservation");
        c.state.list("reservations").add(o("orderId", s(order, "id"), "userId", s(u, "id"),
                "enterpriseId", s(v, "enterpriseId"), "periodId", s(period, "id"),
                "seatTime", c.p("seatTime"), "name", c.p("name"), "sex", c.p("sex"),
                "size", c.p("size"), "cellPhone", c.p("cellPhone"), "note", c.p("note"),
                "type", c.p("type")));
        return payTriple(order);
    }
}
