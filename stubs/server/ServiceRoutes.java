// Stands in for the app's server: invitations, repairs and complaints, bookings and orders.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import server.AppServer.Call;
import server.AppServer.Fail;

import java.text.SimpleDateFormat;
import java.util.Date;

import static server.State.o;
import static server.State.s;

/**
 * Handlers for visitor invitations, incidents (repairs, complaints), the order book and the
 * bookings that make orders: meeting rooms, showers, desks, visits, tables, courses, cars.
 */
class ServiceRoutes {

    static final String RENT_CAR = "宜维租车";

    static void register(AppServer sv) {
        // visitor invitations and their parking
        sv.on("/identity/invitation/getInvitation", ServiceRoutes::invitationDetail);
        sv.on("/identity/invitation/getSubDetails", ServiceRoutes::invitationSubDetails);
        sv.on("/identity/invitation/newInvitation", ServiceRoutes::newInvitation);
        sv.on("/identity/invitation/cancelInvitation", ServiceRoutes::cancelInvitation);
        sv.on("/identity/invitation/getParking", ServiceRoutes::parkingFull);
        sv.on("/identity/invitation/sendEmail", c -> sendInvitation(c, "email"));
        sv.on("/identity/invitation/sendSms", c -> sendInvitation(c, "phone"));
        sv.on("/identity/WePlusInvitation/getReserveParkingTime",
                c -> o("num", c.state.obj("settings").get("parkingMaxHours")));
        sv.on("/identity/WePlusInvitation/countReserveParkingCost", ServiceRoutes::parkingCost);
        sv.on("/identity/WePlusInvitation/saveInvitation", ServiceRoutes::saveInvitation);
        sv.on("/identity/WePlusInvitation/getInvitationInfo", ServiceRoutes::invitationOrder);
        sv.on("/identity/WePlusInvitation/getActualAmount", ServiceRoutes::invitationPrice);
        sv.on("/identity/WePlusInvitation/getParkingCouponList", ServiceRoutes::parkingCoupons);
        sv.on("/identity/WePlusInvitation/payInvitationOrder", ServiceRoutes::payInvitation);
        // repairs and complaints
        sv.on("/subscribe/incident/getIncidentList", ServiceRoutes::incidentList);
        sv.on("/subscribe/incident/getIncident", c -> incidentDetail(c, false));
        sv.on("/subscribe/incident/getIncidentNew", c -> incidentDetail(c, false));
        sv.on("/subscribe/incident/getIncidentNewOrderEngine", c -> incidentDetail(c, true));
        sv.on("/subscribe/incident/releaseIncident", ServiceRoutes::releaseIncident);
        sv.on("/subscribe/incident/praiseOrStamp", ServiceRoutes::praiseOrStamp);
        sv.on("/subscribe/incident/getComplainTypeList", c -> c.state.list("complainTypes"));
        sv.on("/subscribe/evaluate/getEvaluateTemplate", c -> c.state.list("evaluateTemplates"));
        sv.on("/subscribe/evaluate/addAppraisal", ServiceRoutes::addAppraisal);
        // the order book
        sv.on("/subscribe/subscribe/getSubscribeList", ServiceRoutes::orderList);
        sv.on("/subscribe/subscribe/getSubscribeDetail", ServiceRoutes::orderDetail);
        sv.on("/subscribe/subscribe/getSubscribeDetailNew", ServiceRoutes::orderDetail);
        sv.on("/subscribe/subscribe/getSubscribeDetailNewOrderEngine", ServiceRoutes::orderDetail);
        sv.on("/subscribe/subscribe/cancelSubscribe", ServiceRoutes::cancelOrder);
        sv.on("/subscribe/subscribe/confirmSubscribe", ServiceRoutes::confirmOrder);
        sv.on("/subscribe/subscribe/operateSubscribe", ServiceRoutes::operate);
        sv.on("/subscribe/subscribe/aftermarket", ServiceRoutes::aftermarket);
        sv.on("/subscribe/subscribe/deleteSubscribe", ServiceRoutes::delete);
        // meeting rooms
        sv.on("/subscribe/boardroom/getBoardroomList", ServiceRoutes::roomList);
        sv.on("/subscribe/boardroom/getBoardroomDetail", ServiceRoutes::roomDetail);
        sv.on("/subscribe/boardroom/getBoardroomTime", ServiceRoutes::roomTimes);
        sv.on("/subscribe/boardroom/order", ServiceRoutes::roomOrder);
        sv.on("/welfare/ework/boardroom/getBoardroomList", ServiceRoutes::eworkRoomList);
        sv.on("/welfare/ework/boardroom/book", ServiceRoutes::eworkRoomBook);
        // showers, desks, visits
        sv.on("/welfare/ework/bathroom/getRemark", ServiceRoutes::bathRemark);
        sv.on("/welfare/ework/bathroom/getTimeList", ServiceRoutes::bathTimes);
        sv.on("/welfare/ework/bathroom/book", ServiceRoutes::bathBook);
        sv.on("/welfare/ework/table/getPMService", c -> c.state.obj("pmService"));
        sv.on("/welfare/ework/table/getSearchCondition", c -> c.state.obj("tableSearch"));
        sv.on("/welfare/ework/table/getTableList", ServiceRoutes::tableList);
        sv.on("/welfare/ework/table/getTableDetails",
                c -> c.state.need("tables", "id", c.p("id"), "工位不存在"));
        sv.on("/welfare/ework/table/book", ServiceRoutes::tableBook);
        sv.on("/welfare/ework/visit/book", ServiceRoutes::visitBook);
        // welfare: tables at restaurants, courses
        sv.on("/welfare/reservation/getReservationList", ServiceRoutes::vendors);
        sv.on("/welfare/reservation/getVendorTime", ServiceRoutes::vendorTimes);
        sv.on("/welfare/reservation/reserveNow", ServiceRoutes::reserveNow);
        sv.on("/welfare/education/signUp", ServiceRoutes::educationSignUp);
        // car rental
        sv.on("/welfare/rentcar/getCityList", c -> c.state.list("rentCities"));
        sv.on("/welfare/rentcar/getStoreList", c -> c.state.where("rentStores", "cityId", c.p("cityId")));
        sv.on("/welfare/rentcar/getCarTypeList", ServiceRoutes::carTypes);
        sv.on("/welfare/rentcar/book", ServiceRoutes::rentBook);
        sv.on("/welfare/rentcar/dealCar", ServiceRoutes::rentDeal);
        sv.on("/welfare/rentcar/cancel", c -> {
            cancel(c, myOrder(c, c.p("id")));
            return "";
        });
        sv.on("/welfare/rentcar/pay", ServiceRoutes::rentPay);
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
                "proStatus", amount > 0 ? "2" : "1", "appraisalType", "1", "cancelStatus", "0",
                "returnable", "0", "isComment", "", "bussId", "BUS_" + kind, "woId", "WO" + id,
                "busStepId", "STEP" + id, "isNewCreate", "1", "createTime", State.now(),
                "payId", "PAY" + id, "actualId", "ACT" + id, "contactTel",
                s(st.obj("settings"), "servicePhone"), "steps", new JsonArray());
        order.addProperty("status", s(order, "proStatus"));
        step(order, "提交订单", subject + "，订单已提交");
        if (amount > 0) {
            step(order, "待支付", "请支付 " + State.money(amount) + " 元");
        }
        st.list("orders").add(order);
        return order;
    }

    static void setStatus(JsonObject order, String status) {
        order.addProperty("proStatus", status);
        order.addProperty("status", status);
        order.addProperty("isComment", "3".equals(status) ? "0" : s(order, "isComment").equals("1") ? "1" : "");
    }

    /** Adds a step (as the detail screens list them) to an order or incident. */
    static void step(JsonObject work, String name, String desc) {
        JsonArray steps = work.getAsJsonArray("steps");
        for (JsonElement e : steps) {
            e.getAsJsonObject().addProperty("currStep", "0");
        }
        String now = State.now();
        steps.add(o("appraisalId", "", "woStep", String.valueOf(steps.size() + 1), "currStep", "1",
                "stepName", name, "processTime", now, "createTime", now,
                "individualName", "物业服务中心", "headImg", "", "appraisalComment", "",
                "appraisalVal", "", "appraisalImg", "", "appraisalCount", "0",
                "contactVal", s(work, "contactTel"),
                "desc", o("deac", desc, "conName", "物业服务中心", "conTel", s(work, "contactTel"))));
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

    /** An order or an incident (repairs and complaints open in the order screens too). */
    static JsonObject work(Call c, String id) {
        JsonObject order = c.state.find("orders", "id", id);
        if (order != null) {
            if (!c.uid().equals(s(order, "userId"))) {
                throw new Fail("001", "订单不存在");
            }
            return order;
        }
        return c.state.need("incidents", "subId", id, "订单不存在");
    }

    static boolean isIncident(JsonObject work) {
        return work.has("subId");
    }

    static String statusText(String status, boolean rental) {
        if (rental) {
            return "0".equals(status) ? "待取车" : "1".equals(status) ? "用车中"
                    : "2".equals(status) ? "待付款" : statusText(status, false);
        }
        switch (status) {
            case "1": return "处理中";
            case "2": return "待付款";
            case "3": return "待评价";
            case "4": return "售后处理中";
            case "5": return "已完成";
            case "6": return "待确认";
            case "7": return "已取消";
            default: return "处理中";
        }
    }

    /** subscribeStatus "ALL", "2" to pay, "6" to confirm, "3" to rate. */
    static Object orderList(Call c) {
        String want = c.p("subscribeStatus", "ALL");
        JsonArray out = new JsonArray();
        for (JsonElement e : State.reversed(c.state.where("orders", "userId", c.uid()))) {
            JsonObject order = e.getAsJsonObject();
            String status = s(order, "proStatus");
            if (!"ALL".equals(want) && !want.equals(status)) {
                continue;
            }
            out.add(o("id", s(order, "id"), "source", s(order, "source"), "subject", s(order, "subject"),
                    "subscribeName", s(order, "businessName"), "status", status,
                    "statusDesc", statusText(status, RENT_CAR.equals(s(order, "businessName"))),
                    "price", s(order, "payPrice"), "createTime", s(order, "createTime"),
                    "isNewCreate", s(order, "isNewCreate")));
        }
        return State.page(out, c.i("pageIndex", 1), c.i("pageSize", 10));
    }

    /** {detailsInfo, appraisalList, buttonList} of an order, or of a repair or complaint. */
    static Object orderDetail(Call c) {
        JsonObject w = work(c, c.p("id"));
        JsonObject info;
        if (isIncident(w)) {
            String status = s(w, "status");
            boolean repair = "Repair".equalsIgnoreCase(s(w, "incidentType"));
            info = o("id", s(w, "subId"), "source", s(w, "incidentCode"), "subject", s(w, "subject"),
                    "desc", s(w, "description"), "status", status, "notPay", s(w, "notPay"),
                    "payPrice", s(w, "payPrice"), "proStatus", status,
                    "appraisalType", repair ? "repair" : "cmplain",
                    "businessName", repair ? "报修" : "投诉",
                    "cancelStatus", "1".equals(status) ? "0" : "1", "returnable", "0",
                    "isComment", "3".equals(status) ? "0" : "1", "bussId", s(w, "busId"),
                    "woId", s(w, "woId"), "busStepId", s(w, "busStepId"));
            return o("detailsInfo", info, "appraisalList", w.get("steps"),
                    "buttonList", incidentButtons(w, c.uid()));
        }
        info = w.deepCopy();
        for (String k : new String[]{"steps", "userId", "kind", "payId", "actualId", "companyId"}) {
            info.remove(k);
        }
        // the detail head shows status as text; proStatus keeps the code
        info.addProperty("status", statusText(s(w, "proStatus"), RENT_CAR.equals(s(w, "businessName"))));
        return o("detailsInfo", info, "appraisalList", w.get("steps"), "buttonList", orderButtons(w));
    }

    static JsonObject button(String name, String type, String operateId, boolean red) {
        return o("operateName", name, "buttonColour", red ? "1" : "0", "buttonType", type,
                "operateId", operateId);
    }

    /** The order's buttons: 01 operate, 02 pay, 03 rate, 04 after-sales, 05 cancel. */
    static JsonArray orderButtons(JsonObject order) {
        JsonArray b = new JsonArray();
        String status = s(order, "proStatus");
        if (RENT_CAR.equals(s(order, "businessName"))) {
            if ("0".equals(status)) {
                b.add(button("取消订单", "05", "OP_CANCEL", false));
                b.add(button("取车", "01", "RENT_GET", true));
            } else if ("1".equals(status)) {
                b.add(button("还车", "01", "RENT_DROP", true));
            } else if ("2".equals(status)) {
                b.add(button("去支付", "02", "OP_PAY", true));
            }
            return b;
        }
        if ("1".equals(status)) {
            b.add(button("取消订单", "05", "OP_CANCEL", false));
        } else if ("2".equals(status)) {
            b.add(button("取消订单", "05", "OP_CANCEL", false));
            b.add(button("去支付", "02", "OP_PAY", true));
        } else if ("6".equals(status)) {
            b.add(button("确认完成", "01", "OP_CONFIRM", true));
        } else if ("3".equals(status)) {
            if ("1".equals(s(order, "returnable"))) {
                b.add(button("申请售后", "04", "OP_AFTER", false));
            }
            b.add(button("去评价", "03", "OP_RATE", true));
        }
        return b;
    }

    /** Cancels an order or incident that has not been served yet. */
    static String cancel(Call c, JsonObject w) {
        if (isIncident(w)) {
            if (!c.uid().equals(s(w, "userId"))) {
                throw new Fail("105", "不能取消他人的工单");
            }
            if (!"1".equals(s(w, "status"))) {
                return "1";
            }
            w.addProperty("status", 7);
            w.addProperty("incidentState", "已取消");
            step(w, "已取消", "工单已取消");
            return "0";
        }
        String status = s(w, "proStatus");
        boolean rental = RENT_CAR.equals(s(w, "businessName"));
        if ("6".equals(status) || (rental && "1".equals(status))) {
            return "1";
        }
        if (!("1".equals(status) || "2".equals(status) || (rental && "0".equals(status)))) {
            return "2";
        }
        setStatus(w, "7");
        w.addProperty("notPay", "0.00");
        step(w, "已取消", "订单已取消");
        if ("reservation".equals(s(w, "kind"))) {
            c.state.remove("reservations", "orderId", s(w, "id"));
        }
        c.state.remove("roomBookings", "orderId", s(w, "id"));
        c.state.remove("bathBookings", "orderId", s(w, "id"));
        return "0";
    }

    static Object cancelOrder(Call c) {
        return cancel(c, work(c, c.p("id")));
    }

    /** The user confirms the service was done: "0", and the order waits for a rating. */
    static String confirm(Call c, JsonObject w) {
        if (isIncident(w)) {
            if (!"6".equals(s(w, "status"))) {
                throw new Fail("001", "当前状态不能确认");
            }
            w.addProperty("status", 3);
            w.addProperty("incidentState", "待评价");
            step(w, "已确认", "您已确认完成，欢迎评价");
            return "0";
        }
        if (!"6".equals(s(w, "proStatus"))) {
            throw new Fail("001", "当前状态不能确认");
        }
        setStatus(w, "3");
        step(w, "已确认", "您已确认完成，欢迎评价");
        return "0";
    }

    static Object confirmOrder(Call c) {
        return confirm(c, work(c, c.p("subId")));
    }

    /** A detail screen's 01/05 button: cancel, confirm, or pick up / drop off a rental car. */
    static Object operate(Call c) {
        JsonObject w = work(c, c.p("subId"));
        switch (c.p("operateId")) {
            case "OP_CANCEL":
                String r = cancel(c, w);
                return "0".equals(r) ? "订单已取消" : "1".equals(r) ? "服务已派出，无法取消" : "当前状态不能取消";
            case "OP_CONFIRM":
                confirm(c, w);
                return "已确认完成";
            case "RENT_GET":
                rentStep(c, w, "1");
                return "取车成功，祝您用车愉快";
            case "RENT_DROP":
                rentStep(c, w, "3");
                return "还车成功，请支付租金";
            default:
                throw new Fail("105", "不支持的操作");
        }
    }

    static Object aftermarket(Call c) {
        JsonObject order = myOrder(c, c.p("subId"));
        if (!"1".equals(s(order, "returnable"))) {
            throw new Fail("001", "该订单不支持售后");
        }
        order.addProperty("returnable", "0");
        step(order, "1".equals(c.p("type")) ? "申请发票" : "申请退货退款", c.p("describe"));
        c.state.list("afterSales").add(o("orderId", s(order, "id"), "type", c.p("type"),
                "describe", c.p("describe"), "tel", c.p("tel"), "imgIds", c.p("imgIds"),
                "time", State.now()));
        return "";
    }

    /** type "1" product coupon, "3" finished order, "4" gift coupon. */
    static Object delete(Call c) {
        String uid = c.uid();
        String type = c.p("type");
        if ("1".equals(type) || "4".equals(type)) {
            String list = "1".equals(type) ? "userCoupons" : "giftCoupons";
            String id = "1".equals(type) ? c.p("courtesyCardUseId") : c.p("id");
            JsonObject item = c.state.find(list, "id", id);
            if (item == null || !uid.equals(s(item, "userId"))) {
                throw new Fail("001", "优惠券不存在");
            }
            if (State.num(item, "useStatus") == 1 && "4".equals(type)) {
                throw new Fail("002", "礼品券尚未使用，不能删除");
            }
            c.state.remove(list, "id", id);
            return "";
        }
        JsonObject order = myOrder(c, c.p("subscribeId"));
        if (!"5".equals(s(order, "proStatus")) && !"7".equals(s(order, "proStatus"))) {
            throw new Fail("001", "订单尚未完成，不能删除");
        }
        c.state.remove("orders", "id", s(order, "id"));
        return "";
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
        if ("1".equals(s(inv, "status")) && s(inv, "period").compareTo(State.now()) < 0) {
            inv.addProperty("status", "0");
        }
        return inv;
    }

    static Object invitationSubDetails(Call c) {
        JsonObject inv = myInvitation(c, c.p("subId"));
        return o("id", s(inv, "id"), "guest", s(inv, "guest"), "contactPhone", s(inv, "guestPhone"),
                "subject", s(inv, "subject"), "subscribeTime", s(inv, "subTime"), "addr", s(inv, "addr"),
                "park", s(inv, "licensPlate"), "remark", s(inv, "electricScreenContent"),
                "actualId", s(inv, "payActualId"), "price", s(inv, "actualCost"));
    }

    /** "1" when the visitor car park is full on the visit day, else "0". */
    static Object parkingFull(Call c) {
        String day = c.p("subtime");
        day = day.length() >= 10 ? day.substring(0, 10) : day;
        int used = 0;
        for (JsonElement e : c.state.list("invitations")) {
            JsonObject inv = e.getAsJsonObject();
            if ("1".equals(s(inv, "isParking")) && s(inv, "subTime").startsWith(day)
                    && !"2".equals(s(inv, "status"))) {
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
        return o("cost", parkingCost(c.state, hours));
    }

    /** A new invitation with its guest pass; costs (parking, concierge) go to an order. */
    static JsonObject invitation(Call c, JsonObject u, String guest, String guestPhone, String subject,
                                 String subTime, String projectId, String buildId, String unitId,
                                 String addr, boolean parking, String plate, String hours,
                                 boolean concierge, String screen) {
        if (subTime.compareTo(State.now().substring(0, Math.min(subTime.length(), 19))) < 0) {
            throw new Fail("103", "到访时间小于服务器当前时间");
        }
        String id = c.state.newId("INV");
        JsonObject project = c.state.find("areas", "id", projectId);
        double parkingCost = parking ? parkingCost(c.state, Double.parseDouble(hours.isEmpty() ? "0" : hours)) : 0;
        double conciergeCost = concierge ? c.state.obj("settings").get("conciergeCost").getAsDouble() : 0;
        JsonObject inv = o("id", id, "userId", s(u, "id"), "guest", guest, "guestPhone", guestPhone,
                "subject", subject.isEmpty() ? "拜访" : subject, "subTime", subTime,
                "period", (subTime.length() >= 10 ? subTime.substring(0, 10) : State.today()) + " 23:59:59",
                "addr", addr, "areaId", unitId, "buildId", buildId,
                "projectId", projectId,
                "qrCode", "INVITE" + id + Long.toHexString(c.state.random.nextLong() & 0xffffffL),
                "qrNum", String.format("%08d", c.state.random.nextInt(100000000)),
                "contactPerson", s(u, "userName"), "contactPhone", s(u, "tel"),
                "isParking", parking ? "1" : "0", "parking", parking ? "已预留车位 " + plate : "无",
                "licensPlate", plate, "parkingTime", hours, "parkingCost", State.money(parkingCost),
                "concierge", concierge ? "1" : "0", "conciergeCost", conciergeCost,
                "electricScreenContent", screen, "imgUrl", s(project, "picture"),
                "enterpriseName", s(project, "buildName"), "status", "1", "source", "APP",
                "sourceDesc", "业主邀请", "courtesyCode", "", "createTime", State.now(),
                "paySubId", "", "payActualId", "");
        double total = parkingCost + conciergeCost;
        if (total > 0) {
            JsonObject order = newOrder(c.state, u, "访客邀请", "访客邀请-" + guest,
                    "停车费 " + State.money(parkingCost) + " 元，礼宾服务 " + State.money(conciergeCost) + " 元",
                    total, "invite");
            inv.addProperty("paySubId", s(order, "id"));
            inv.addProperty("payActualId", s(order, "actualId"));
        }
        inv.addProperty("actualCost", total);
        c.state.list("invitations").add(inv);
        AccountRoutes.message(c.state, s(u, "id"), "访客邀请",
                "您已邀请 " + guest + " 于 " + subTime + " 来访。");
        return inv;
    }

    static Object saveInvitation(Call c) {
        JsonObject u = c.user();
        JsonObject inv = invitation(c, u, c.p("subInv.guest"), c.p("subInv.guestPhone"), "拜访",
                c.p("sub.subTime"), c.p("sub.projectId"), c.p("subInv.buildId"), c.p("subInv.areaId"),
                c.p("sub.addr"), "1".equals(c.p("subInv.isParking")), c.p("subpark.licensPlate"),
                c.p("subpark.parkingTime"), "1".equals(c.p("subInv.conciergeService")),
                c.p("subscr.remark"));
        return o("invitationID", s(inv, "id"), "invitationInfoID", s(inv, "id"),
                "paySubId", s(inv, "paySubId"), "payActualId", s(inv, "payActualId"));
    }

    /** The older form: answers {id, payId ("" = nothing to pay), price}. */
    static Object newInvitation(Call c) {
        JsonObject u = c.user();
        boolean concierge = "1".equals(c.p("concierge"));
        String screen = c.p("ledContent");
        JsonObject inv = invitation(c, u, c.p("guest"), c.p("guestPhone"), c.p("subject"),
                c.p("subTime"), c.p("projectId"), c.p("buildId"), c.p("unitId"), c.p("addr"),
                !c.p("carNum").isEmpty(), c.p("carNum"), c.p("carNum").isEmpty() ? "" : "2",
                concierge, screen);
        JsonObject order = c.state.find("orders", "id", s(inv, "paySubId"));
        return o("id", s(inv, "id"), "payId", order == null ? "" : s(order, "payId"),
                "price", order == null ? "0" : s(order, "notPay"));
    }

    static Object cancelInvitation(Call c) {
        JsonObject inv = myInvitation(c, c.p("id"));
        inv.addProperty("status", "2");
        JsonObject order = c.state.find("orders", "id", s(inv, "paySubId"));
        if (order != null) {
            cancel(c, order);
        }
        return "";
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
                "conciergeCost", inv.get("conciergeCost"), "actualCost", inv.get("actualCost"),
                "courtesyCode", s(inv, "courtesyCode"), "elevatorService", s(inv, "concierge"),
                "title", "访客邀请-" + s(inv, "guest"));
    }

    static JsonObject myParkingCoupon(Call c, String code) {
        JsonObject coupon = c.state.find("parkingCoupons", "courtesyCardCode", code);
        if (coupon == null || !c.uid().equals(s(coupon, "userId")) || coupon.get("used").getAsBoolean()) {
            throw new Fail("001", "停车券不可用");
        }
        return coupon;
    }

    /** The amount after a parking coupon (its deduction taken off the parking part). */
    static Object invitationPrice(Call c) {
        double total = c.d("totalAmount", 0);
        double off = 0;
        if (!c.p("courtesyCode").isEmpty()) {
            off = Math.min(c.d("parkingAmount", 0),
                    State.num(myParkingCoupon(c, c.p("courtesyCode")), "deductibleAmount"));
        }
        return o("ActualAmount", Math.max(0, total - off));
    }

    static Object parkingCoupons(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.state.where("parkingCoupons", "userId", c.uid())) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("used").getAsBoolean() && s(p, "ineffectiveTime").compareTo(State.today()) >= 0) {
                out.add(o("title", s(p, "title"), "leftTitle", s(p, "leftTitle"),
                        "describeContent", s(p, "describeContent"), "effectiveTime", s(p, "effectiveTime"),
                        "ineffectiveTime", s(p, "ineffectiveTime"), "courtesyCardCode", s(p, "courtesyCardCode"),
                        "imgUrl", s(p, "imgUrl")));
            }
        }
        return out.size() == 0 ? "" : out;
    }

    /** Applies the coupon to the invitation's order; a zero amount leaves nothing to pay. */
    static Object payInvitation(Call c) {
        JsonObject order = myOrder(c, c.p("paySubId"));
        double amount = State.num(order, "notPay");
        if (!c.p("courtesyCode").isEmpty()) {
            JsonObject coupon = myParkingCoupon(c, c.p("courtesyCode"));
            coupon.addProperty("used", true);
            amount = Math.max(0, amount - State.num(coupon, "deductibleAmount"));
            order.addProperty("notPay", State.money(amount));
            step(order, "使用停车券", "抵扣 " + State.money(State.num(coupon, "deductibleAmount")) + " 元");
            for (JsonElement e : c.state.where("invitations", "paySubId", s(order, "id"))) {
                e.getAsJsonObject().addProperty("courtesyCode", c.p("courtesyCode"));
            }
        }
        if (amount <= 0 && "2".equals(s(order, "proStatus"))) {
            setStatus(order, "1");
            step(order, "已生效", "无需支付，邀请已生效");
        }
        return o("subId", s(order, "id"), "actualPrice", amount, "payActualId", s(order, "actualId"),
                "paySubId", s(order, "id"));
    }

    static Object sendInvitation(Call c, String to) {
        c.user();
        AppServer.log("invitation picture " + c.p("picId") + " sent to " + c.p(to));
        return "";
    }

    // ---- incidents ----

    static Object incidentList(Call c) {
        String uid = c.uid();
        boolean self = c.b("isSelf");
        String type = c.p("incidentType");
        String pid = c.projectId();
        JsonArray out = new JsonArray();
        for (JsonElement e : State.reversed(c.state.list("incidents"))) {
            JsonObject inc = e.getAsJsonObject();
            boolean mine = uid.equals(s(inc, "userId"));
            if (!type.equalsIgnoreCase(s(inc, "incidentType"))
                    || !(mine || (!self && pid.equals(s(inc, "projectId")) && inc.get("isPublic").getAsBoolean()))) {
                continue;
            }
            JsonArray comments = inc.getAsJsonArray("comments");
            JsonArray bean = new JsonArray();
            if (comments.size() > 0) {
                JsonObject last = comments.get(comments.size() - 1).getAsJsonObject();
                bean.add(o("headImg", s(last, "headImg"), "individualName", s(last, "individualName"),
                        "appraisalComment", s(last, "appraisalComment")));
            }
            JsonObject item = o("subId", s(inc, "subId"), "busId", s(inc, "busId"));
            for (String k : new String[]{"subject", "description", "imgId", "incidentCode",
                    "incidentState", "businessCode", "expectedServiceTime", "addr", "appraisalNum",
                    "upNum", "downNum", "creatorHeadPhoto", "cusNickName", "custName", "userName",
                    "headImg", "subscribeTime", "weekDay", "isNewCreate", "appraisalVal"}) {
                item.addProperty(k, s(inc, k));
            }
            item.addProperty("isSelfOrder", mine ? "1" : "0");
            item.addProperty("incidentState", stateCode(inc));
            item.add("appraisalBean", bean);
            out.add(item);
        }
        return State.page(out, c.i("pageIndex", 1), c.i("pageSize", 10));
    }

    /** {subscribes, appraisal[, buttons]} of one repair or complaint. */
    static Object incidentDetail(Call c, boolean withButtons) {
        JsonObject inc = c.state.need("incidents", "subId", c.p("subId"), "工单不存在");
        JsonObject sub = inc.deepCopy();
        sub.remove("steps");
        sub.remove("comments");
        sub.addProperty("isSelfOrder", c.uid().equals(s(inc, "userId")) ? "1" : "0");
        sub.addProperty("upnum", s(inc, "upNum"));
        sub.addProperty("downnum", s(inc, "downNum"));
        sub.addProperty("incidentState", stateCode(inc));
        JsonArray appraisal = "cmplain".equalsIgnoreCase(c.p("incidentType"))
                ? inc.getAsJsonArray("comments") : inc.getAsJsonArray("steps");
        JsonObject out = o("subscribes", sub, "appraisal", appraisal);
        if (withButtons) {
            out.add("buttons", incidentButtons(inc, c.uid()));
        }
        return out;
    }

    /**
     * The state code the app reads from incidentState: "1" followed, "2" to pay, "3" to rate,
     * "4" done, "5" cancelled, "6" to confirm (other codes: waiting to be taken).
     */
    static String stateCode(JsonObject inc) {
        String status = s(inc, "status");
        return "5".equals(status) ? "4" : "7".equals(status) ? "5" : status;
    }

    static JsonArray incidentButtons(JsonObject inc, String uid) {
        JsonArray b = new JsonArray();
        if (!uid.equals(s(inc, "userId"))) {
            return b;
        }
        String status = s(inc, "status");
        if ("1".equals(status)) {
            b.add(button("取消", "05", "OP_CANCEL", false));
        } else if ("2".equals(status)) {
            b.add(button("去支付", "02", "OP_PAY", true));
        } else if ("6".equals(status)) {
            b.add(button("确认完成", "01", "OP_CONFIRM", true));
        } else if ("3".equals(status)) {
            b.add(button("去评价", "03", "OP_RATE", true));
        }
        return b;
    }

    static Object releaseIncident(Call c) {
        JsonObject u = c.user();
        boolean repair = "Repair".equalsIgnoreCase(c.p("incidentType"));
        String id = c.state.newId("INC");
        JsonObject inc = o("subId", id, "userId", s(u, "id"), "incidentType", repair ? "Repair" : "Cmplain",
                "busId", repair ? "BUS_REPAIR" : "BUS_COMPLAIN", "woId", "WO" + id, "busStepId", "ST" + id,
                "subject", c.p("subject"), "description", c.p("description"),
                "imgId", c.p("imgId"), "incidentCode", (repair ? "BX" : "TS") + System.currentTimeMillis(),
                "incidentState", "待处理", "status", 1, "businessCode", c.p("businessCode"),
                "businessName", c.p("businessName", repair ? "维修" : "投诉"),
                "expectedServiceTime", c.p("expectedServiceTime"), "weekDay", c.p("weekDay"),
                "addr", c.p("addr"), "projectId", c.p("projectId"), "areaId", c.p("areaId"),
                "buildId", c.p("buildId"), "appraisalNum", "0", "upNum", "0", "downNum", "0",
                "cusName", s(u, "individualName"), "custName", s(u, "individualName"),
                "cusNickName", s(u, "nickName"), "userName", s(u, "userName"),
                "creatorHeadPhoto", s(u, "headPhoto"), "headImg", s(u, "headPhoto"),
                "subscribeTime", State.now(), "createTime", State.now(), "isSelfOrder", "1",
                "isNewCreate", "1", "isPublic", !repair || c.b("isreleasepublicarea"),
                "notPay", "0", "payPrice", "0", "actualId", "",
                "contactVal", s(c.state.obj("settings"), "servicePhone"),
                "contactTel", s(c.state.obj("settings"), "servicePhone"),
                "vendor", repair ? "物业工程部" : "物业客服部", "appraisalVal", "",
                "steps", new JsonArray(), "comments", new JsonArray());
        step(inc, repair ? "提交报修" : "提交投诉", repair ? "报修已提交，等待派单" : "投诉已提交，等待处理");
        c.state.list("incidents").add(inc);
        AccountRoutes.message(c.state, s(u, "id"), repair ? "报修提醒" : "投诉提醒",
                (repair ? "您的报修" : "您的投诉") + "「" + c.p("subject") + "」已提交。");
        return "";
    }

    /** Like (isPraise true) or dislike an incident or a comment, once per account and day. */
    static Object praiseOrStamp(Call c) {
        String uid = c.uid();
        boolean up = c.b("isPraise");
        String id = c.p("objectId");
        JsonObject target = c.state.find("incidents", "subId", id);
        String field = up ? "upNum" : "downNum";
        if (target == null) {
            for (JsonElement e : c.state.list("incidents")) {
                JsonObject comment = findComment(e.getAsJsonObject(), id);
                if (comment != null) {
                    target = comment;
                }
            }
            if (target == null || !up) {
                throw new Fail("105", "不支持的操作");
            }
            field = "appraisalCount";
        }
        String key = uid + "|" + id + "|" + State.today();
        JsonArray done = c.state.list("praises");
        for (JsonElement e : done) {
            if (key.equals(e.getAsString())) {
                return "0";
            }
        }
        done.add(key);
        int n = (int) State.num(target, field) + 1;
        target.addProperty(field, String.valueOf(n));
        return String.valueOf(n);
    }

    static JsonObject findComment(JsonObject inc, String appraisalId) {
        for (JsonElement e : inc.getAsJsonArray("comments")) {
            if (appraisalId.equals(s(e.getAsJsonObject(), "appraisalId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A rating or comment: on a complaint (appraisalNode "2") a comment anyone may post; on a
     * repair or order the owner's rating once it waits for one ("105" otherwise).
     */
    static Object addAppraisal(Call c) {
        JsonObject u = c.user();
        String uid = s(u, "id");
        String id = c.p("subId");
        double score = 0;
        int n = 0;
        for (JsonElement e : JsonParser.parseString(c.p("saveEvaluateInfoList", "[]")).getAsJsonArray()) {
            score += State.num(e.getAsJsonObject(), "evaluateVal");
            n++;
        }
        String val = n == 0 ? "5" : String.valueOf(Math.round(score / n));
        JsonObject inc = c.state.find("incidents", "subId", id);
        if (inc != null && ("2".equals(c.p("appraisalNode")) || "cmplain".equalsIgnoreCase(c.p("incidentType")))
                && "Cmplain".equals(s(inc, "incidentType"))) {
            inc.getAsJsonArray("comments").add(o("appraisalId", c.state.newId("AP"), "woStep", "1",
                    "currStep", "1", "stepName", "", "processTime", State.now(), "createTime", State.now(),
                    "individualName", s(u, "nickName"), "headImg", s(u, "headPhoto"),
                    "appraisalComment", c.p("content"), "appraisalVal", val,
                    "appraisalImg", c.p("imgIds"), "appraisalCount", "0", "contactVal", "",
                    "desc", o("deac", "", "conName", "", "conTel", "")));
            inc.addProperty("appraisalNum", String.valueOf((int) State.num(inc, "appraisalNum") + 1));
            return "";
        }
        JsonObject w = inc != null ? inc : c.state.find("orders", "id", id);
        if (w == null || !uid.equals(s(w, "userId"))) {
            throw new Fail("105", "不能评价该订单");
        }
        String status = isIncident(w) ? s(w, "status") : s(w, "proStatus");
        if (!"3".equals(status)) {
            throw new Fail("105", "当前状态不能评价");
        }
        if (isIncident(w)) {
            w.addProperty("status", 5);
            w.addProperty("incidentState", "已完成");
            w.addProperty("appraisalVal", val);
        } else {
            setStatus(w, "5");
            w.addProperty("isComment", "1");
        }
        step(w, "已评价", c.p("content", "用户已评价") + "（" + val + "分）");
        JsonObject ev = o("id", c.state.newId("EV"), "userImage", s(u, "headPhoto"),
                "userName", s(u, "nickName"), "tel", s(u, "tel"), "evaluationContent", c.p("content"),
                "evaluationVal", Double.parseDouble(val), "evaluationImage", c.p("imgIds"),
                "createTime", String.valueOf(System.currentTimeMillis()));
        if ("food".equals(s(w, "kind"))) {
            for (JsonElement e : c.state.where("products", "companyId", s(w, "companyId"))) {
                if (s(w, "subject").contains(s(e.getAsJsonObject(), "productName"))) {
                    JsonObject copy = ev.deepCopy();
                    copy.addProperty("productId", s(e.getAsJsonObject(), "id"));
                    c.state.list("evaluations").add(copy);
                }
            }
        }
        AccountRoutes.addPoints(c.state, u, 10, "评价订单");
        return "";
    }

    // ---- meeting rooms ----

    static JsonObject room(Call c, String id) {
        return c.state.need("meetingRooms", "id", id, "会议室不存在");
    }

    static Object roomList(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.state.where("meetingRooms", "projectId", c.projectId())) {
            JsonObject r = e.getAsJsonObject();
            out.add(o("id", s(r, "id"), "name", s(r, "name"), "maxNum", s(r, "maxNum"),
                    "unitName", s(r, "unitName"), "boardroomLabel2", s(r, "boardroomLabel2")));
        }
        return State.page(out, c.i("pageIndex", 1), c.i("pageSize", 10));
    }

    static Object roomDetail(Call c) {
        JsonObject r = room(c, c.p("id"));
        return o("boardroom", o("id", s(r, "id"), "code", s(r, "code"), "name", s(r, "name"),
                "unitName", s(r, "unitName"), "maxNum", s(r, "maxNum"), "price", s(r, "price"),
                "boardroomLabel1", s(r, "boardroomLabel1"), "boardroomLabel3", s(r, "boardroomLabel3"),
                "productId", s(r, "id"),
                "priceUnit", s(r, "priceUnit"), "originalPriceUnit", s(r, "originalPriceUnit"),
                "boardroomImages", s(r, "boardroomImages")), "reminds", r.get("reminds"));
    }

    /** Start times (each half hour in opening hours) and durations in hours. */
    static Object roomTimes(Call c) {
        room(c, c.p("id"));
        JsonArray times = new JsonArray();
        for (int m = 8 * 60; m <= 20 * 60; m += 30) {
            times.add(o("content", String.format("%02d:%02d", m / 60, m % 60)));
        }
        return o("times", times, "hours", State.arr("1", "2", "3", "4"));
    }

    static int minutes(String hm) {
        String[] p = hm.trim().split(":");
        return Integer.parseInt(p[0]) * 60 + (p.length > 1 ? Integer.parseInt(p[1]) : 0);
    }

    /** Whether the room is free on the day between the times (HH:mm). */
    static boolean roomFree(State st, String roomId, String date, String start, String end) {
        int a = minutes(start);
        int b = minutes(end);
        if (b <= a) {
            b += 24 * 60;
        }
        for (JsonElement e : st.where("roomBookings", "roomId", roomId)) {
            JsonObject bk = e.getAsJsonObject();
            int x = minutes(s(bk, "start"));
            int y = minutes(s(bk, "end"));
            if (y <= x) {
                y += 24 * 60;
            }
            if (date.equals(s(bk, "date")) && a < y && x < b) {
                return false;
            }
        }
        return true;
    }

    static JsonObject bookRoom(Call c, JsonObject u, JsonObject r, String date, String start,
                               String end, String subject, String desc) {
        if (!roomFree(c.state, s(r, "id"), date, start, end)) {
            throw new Fail("001", "该时段已被预订，请选择其他时间");
        }
        int mins = minutes(end) - minutes(start);
        if (mins <= 0) {
            mins += 24 * 60;
        }
        double cost = State.num(r, "price") * mins / 60.0;
        JsonObject order = newOrder(c.state, u, s(r, "name"), subject,
                date + " " + start + "-" + end + (desc.isEmpty() ? "" : "，" + desc), cost, "meeting");
        c.state.list("roomBookings").add(o("roomId", s(r, "id"), "date", date, "start", start,
                "end", end, "orderId", s(order, "id")));
        return order;
    }

    static Object roomOrder(Call c) {
        JsonObject u = c.user();
        JsonObject r = room(c, c.p("id"));
        JsonObject order = bookRoom(c, u, r, c.p("date"), c.p("startTime"), c.p("endTime"),
                s(r, "name") + "预订", c.p("subject") + (c.p("invoiceTitle").isEmpty() ? ""
                        : "，发票抬头：" + c.p("invoiceTitle")));
        return o("actualPrice", s(order, "notPay"), "actualId", s(order, "actualId"),
                "subscribeId", s(order, "id"));
    }

    /** The e-work rooms of the project that seat enough people and are free in the period. */
    static Object eworkRoomList(Call c) {
        String beg = c.p("begDate");
        String end = c.p("endDate");
        JsonArray out = new JsonArray();
        for (JsonElement e : c.state.where("meetingRooms", "projectId", c.projectId())) {
            JsonObject r = e.getAsJsonObject();
            if (!r.get("ework").getAsBoolean() || State.num(r, "maxNum") < c.d("maxNum", 0)) {
                continue;
            }
            if (beg.length() >= 16 && end.length() >= 16
                    && !roomFree(c.state, s(r, "id"), beg.substring(0, 10), beg.substring(11, 16),
                    end.substring(11, 16))) {
                continue;
            }
            out.add(o("id", s(r, "id"), "name", s(r, "name"), "maxNum", s(r, "maxNum"),
                    "priceUnit", s(r, "priceUnit"), "originalPriceUnit", s(r, "originalPriceUnit"),
                    "boardroomImages", s(r, "boardroomImages")));
        }
        return State.page(out, c.i("pageIndex", 1), c.i("pageSize", 20));
    }

    static Object eworkRoomBook(Call c) {
        JsonObject u = c.user();
        JsonObject r = room(c, c.p("id", c.p("productId")));
        JsonObject order = bookRoom(c, u, r, c.p("sDate"), c.p("bTime"), c.p("eTime"),
                s(r, "name") + "预订", "联系人 " + c.p("custName") + " " + c.p("custTel")
                        + (c.p("leaveMessage").isEmpty() ? "" : "，" + c.p("leaveMessage")));
        return o("successMsg", "您已成功预订" + s(r, "name") + "（" + c.p("sDate") + " " + c.p("bTime")
                + "-" + c.p("eTime") + "）", "actualPrice", State.num(order, "notPay"),
                "subscribeId", s(order, "id"), "actualId", s(order, "actualId"));
    }

    // ---- showers, desks, visits ----

    static Object bathRemark(Call c) {
        JsonObject b = c.state.obj("bathroom");
        return o("price", s(b, "price"), "gender", s(b, "gender"), "desc", s(b, "desc"));
    }

    static int bathBooked(State st, String date, String gender, String slotId) {
        int n = 0;
        for (JsonElement e : st.list("bathBookings")) {
            JsonObject bk = e.getAsJsonObject();
            if (date.equals(s(bk, "date")) && gender.equals(s(bk, "gender")) && slotId.equals(s(bk, "slotId"))) {
                n++;
            }
        }
        return n;
    }

    /** The day's slots; click false when the slot is full or already over. */
    static Object bathTimes(Call c) {
        JsonObject b = c.state.obj("bathroom");
        String date = c.p("subDate", State.today());
        String nowHm = new SimpleDateFormat("HH:mm").format(new Date());
        JsonArray out = new JsonArray();
        JsonArray slots = b.getAsJsonArray("slots");
        for (int i = 0; i < slots.size(); i++) {
            String slot = slots.get(i).getAsString();
            String id = "BT" + (i + 1);
            boolean over = date.equals(State.today()) && slot.substring(0, 5).compareTo(nowHm) <= 0;
            boolean full = bathBooked(c.state, date, c.p("gender"), id) >= State.num(b, "perSlot");
            out.add(o("id", id, "content", slot, "click", !over && !full));
        }
        return out;
    }

    static Object bathBook(Call c) {
        JsonObject u = c.user();
        JsonObject b = c.state.obj("bathroom");
        String date = c.p("subDate");
        String id = c.p("timerangeId");
        JsonArray slots = b.getAsJsonArray("slots");
        int index = id.startsWith("BT") ? Integer.parseInt(id.substring(2)) - 1 : -1;
        if (index < 0 || index >= slots.size()) {
            throw new Fail("e01", "请选择预约时段");
        }
        if (bathBooked(c.state, date, c.p("gender"), id) >= State.num(b, "perSlot")) {
            throw new Fail("e01", "该时段已约满，请选择其他时段");
        }
        String slot = slots.get(index).getAsString();
        JsonObject order = newOrder(c.state, u, "淋浴间预约", "淋浴间预约",
                date + " " + slot + ("1".equals(c.p("gender")) ? "，男士淋浴间" : "，女士淋浴间"),
                State.num(b, "price"), "shower");
        c.state.list("bathBookings").add(o("date", date, "gender", c.p("gender"), "slotId", id,
                "orderId", s(order, "id")));
        return o("successMsg", "您已成功预约 " + date + " " + slot + " 的淋浴间",
                "actualPrice", State.num(order, "notPay"), "subscribeId", s(order, "id"),
                "actualId", s(order, "actualId"));
    }

    static Object tableList(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.state.where("tables", "projectId", c.projectId())) {
            JsonObject t = e.getAsJsonObject();
            if (c.p("area").isEmpty() || c.p("area").equals(s(t, "area"))) {
                out.add(t);
            }
        }
        return State.page(out, c.i("pageIndex", 1), c.i("pageSize", 10));
    }

    static Object tableBook(Call c) {
        JsonObject u = c.user();
        JsonObject t = c.state.need("tables", "id", c.p("id"), "工位不存在");
        c.state.list("tableBookings").add(o("userId", s(u, "id"), "tableId", s(t, "id"),
                "area", c.p("area"), "beginTime", c.p("beginTime"), "tenancy", c.p("tenancy"),
                "name", c.p("name"), "phone", c.p("phone"), "time", State.now()));
        AccountRoutes.message(c.state, s(u, "id"), "工位预约",
                "您已预约" + s(t, "officeName") + "，工作人员将在24小时内与您联系。");
        return "";
    }

    static Object visitBook(Call c) {
        JsonObject u = c.user();
        c.state.list("visitBookings").add(o("userId", s(u, "id"), "projectId", c.projectId(),
                "number", c.p("number"), "date", c.p("date"), "time", c.p("time"),
                "name", c.p("name"), "phone", c.p("phone")));
        AccountRoutes.message(c.state, s(u, "id"), "预约参观",
                "您已预约 " + c.p("date") + " " + c.p("time") + " 参观，共 " + c.p("number") + " 人。");
        return "";
    }

    // ---- welfare reservations and courses ----

    static Object vendors(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.state.where("vendors", "projectId", c.projectId())) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            v.remove("periods");
            v.remove("tablesPerPeriod");
            v.remove("projectId");
            out.add(v);
        }
        return State.page(out, c.i("pageIndex", 1), c.i("pageSize", 0));
    }

    /** The vendor's time slots on the day, without full ones. */
    static Object vendorTimes(Call c) {
        JsonObject v = c.state.need("vendors", "enterpriseId", c.p("vendorId"), "商家不存在");
        JsonArray out = new JsonArray();
        for (JsonElement e : v.getAsJsonArray("periods")) {
            JsonObject p = e.getAsJsonObject();
            int booked = 0;
            for (JsonElement r : c.state.list("reservations")) {
                JsonObject res = r.getAsJsonObject();
                if (s(res, "periodId").equals(s(p, "id")) && s(res, "seatTime").equals(c.p("date"))) {
                    booked++;
                }
            }
            if (booked < State.num(v, "tablesPerPeriod")) {
                out.add(o("id", s(p, "id"), "periodTime", s(p, "periodTime")));
            }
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
                        + c.p("name") + " " + c.p("cellPhone")
                        + (c.p("note").isEmpty() ? "" : "，" + c.p("note")), State.num(v, "deposit"),
                "reservation");
        c.state.list("reservations").add(o("orderId", s(order, "id"), "userId", s(u, "id"),
                "enterpriseId", s(v, "enterpriseId"), "periodId", s(period, "id"),
                "seatTime", c.p("seatTime"), "name", c.p("name"), "sex", c.p("sex"),
                "size", c.p("size"), "cellPhone", c.p("cellPhone"), "note", c.p("note"),
                "type", c.p("type")));
        return payTriple(order);
    }

    static Object educationSignUp(Call c) {
        JsonObject u = c.user();
        JsonObject course = c.state.find("educationCourses", "productId", c.p("productId"));
        double price = course == null ? 0 : State.num(course, "price");
        String subject = c.p("subject", s(course, "subject"));
        JsonObject order = newOrder(c.state, u, "教育培训", subject,
                c.p("trainAddress", s(course, "trainAddress")) + " " + c.p("begTime") + " 至 "
                        + c.p("endTime") + "，报名人 " + c.p("contactName", s(u, "userName")) + " "
                        + c.p("contactTel", s(u, "tel")), price, "education");
        return payTriple(order);
    }

    // ---- car rental ----

    static Object carTypes(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.state.list("rentCarTypes")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            int booked = 0;
            for (JsonElement r : c.state.list("orders")) {
                JsonObject ord = r.getAsJsonObject();
                if (s(t, "id").equals(s(ord, "carTypeId")) && RENT_CAR.equals(s(ord, "businessName"))
                        && ("0".equals(s(ord, "proStatus")) || "1".equals(s(ord, "proStatus")))) {
                    booked++;
                }
            }
            t.addProperty("carNum", String.valueOf(Math.max(0, (int) State.num(t, "carNum") - booked)));
            out.add(t);
        }
        return out;
    }

    /** Books a car (nothing to pay yet: the rent is counted from pick-up to drop-off). */
    static Object rentBook(Call c) {
        JsonObject u = c.user();
        JsonObject type = c.state.need("rentCarTypes", "id", c.p("carTypeId"), "车型不存在");
        for (JsonElement e : ((JsonArray) carTypes(c))) {
            if (s(type, "id").equals(s(e.getAsJsonObject(), "id")) && State.num(e.getAsJsonObject(), "carNum") <= 0) {
                throw new Fail("001", "该车型已无可租车辆");
            }
        }
        JsonObject order = newOrder(c.state, u, RENT_CAR, s(type, "categoryName"),
                "租车订单" + ("1".equals(c.p("insurance")) ? "，含驾乘险" : ""), 0, "rentcar");
        setStatus(order, "0");
        order.addProperty("carTypeId", s(type, "id"));
        order.addProperty("insurance", c.p("insurance"));
        step(order, "待取车", "请到门店取车");
        return o("orderId", s(order, "id"));
    }

    /** type "1" pick-up, "3" drop-off (the rent becomes due). */
    static void rentStep(Call c, JsonObject order, String type) {
        if (!RENT_CAR.equals(s(order, "businessName"))) {
            throw new Fail("105", "不支持的操作");
        }
        String status = s(order, "proStatus");
        if ("1".equals(type) && "0".equals(status)) {
            setStatus(order, "1");
            order.addProperty("pickedAt", System.currentTimeMillis());
            step(order, "已取车", "取车位置 " + c.p("lat") + "," + c.p("lon"));
        } else if ("3".equals(type) && "1".equals(status)) {
            JsonObject t = c.state.find("rentCarTypes", "id", s(order, "carTypeId"));
            long mins = Math.max(1, (System.currentTimeMillis() - order.get("pickedAt").getAsLong()) / 60000);
            long days = (mins + 1439) / 1440;
            double rent = mins * State.num(t, "minutePrice")
                    + ("1".equals(s(order, "insurance")) ? days * State.num(t, "driverInsurancePrice") : 0);
            order.addProperty("notPay", State.money(rent));
            order.addProperty("payPrice", State.money(rent));
            setStatus(order, "2");
            step(order, "已还车", "用车 " + mins + " 分钟，租金 " + State.money(rent) + " 元");
        } else {
            throw new Fail("001", "当前状态不能操作");
        }
    }

    static Object rentDeal(Call c) {
        rentStep(c, myOrder(c, c.p("id")), c.p("type"));
        return "";
    }

    static Object rentPay(Call c) {
        JsonObject order = myOrder(c, c.p("id"));
        if (!"2".equals(s(order, "proStatus"))) {
            throw new Fail("001", "订单无需支付");
        }
        return o("payId", s(order, "payId"));
    }
}
