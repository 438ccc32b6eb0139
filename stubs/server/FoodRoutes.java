// Stands in for the app's server: shops, products, cart, food orders, coupons and welfare lists.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import server.AppServer.Call;
import server.AppServer.Fail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.State.o;
import static server.State.s;

/** Handlers for the life-service shops: catalogue, cart, pricing, orders, coupons, flats. */
class FoodRoutes {

    static void register(AppServer sv) {
        // catalogue
        sv.on("/food/business/getBusByProject",
                c -> c.state.where("businesses", "parentCode", c.p("busCode")));
        sv.on("/food/product/getProductSpecList", FoodRoutes::productList);
        sv.on("/food/company/getCompanyList", FoodRoutes::shopList);
        sv.on("/food/company/getCompanyProductList", FoodRoutes::shopProducts);
        sv.on("/food/product/getProductDetail", c -> productDetail(c, c.p("productId")));
        sv.on("/food/product/getPushProductDetail", FoodRoutes::pushProductDetail);
        sv.on("/food/product/getEvaluationList", c -> State.page(State.reversed(
                c.state.where("evaluations", "productId", c.p("productId"))),
                c.i("pageNo", 1), c.i("pageSize", 20)));
        sv.on("/food/product/changeLoveState", FoodRoutes::changeLike);
        sv.on("/food/group/getGroupProductList", c -> c.state.obj("groupProduct"));
        sv.on("/food/group/checkProductCanBuy", FoodRoutes::checkCanBuy);
        sv.on("/food/group/remindCrazyBuy", FoodRoutes::remind);
        sv.on("/food/welfare/getWelfareList", c -> c.state.list("welfareList"));
        // cart
        sv.on("/food/commodity/getShoppingCartNum1", FoodRoutes::cartCount);
        sv.on("/food/commodity/getShoppingCart", c -> cartByShop(c.state, c.uid()));
        sv.on("/food/commodity/addShoppingCart", FoodRoutes::cartAdd);
        sv.on("/food/commodity/updateShoppingCart", c -> cartChange(c, false));
        sv.on("/food/commodity/deleteShoppingCart", c -> cartChange(c, true));
        // prices and orders
        sv.on("/food/commodity/interalToMoneyCompanyNew", c -> price(c, "1".equals(c.p("flag"))));
        sv.on("/food/group/interalToMoneyCompanyNew", c -> price(c, false));
        sv.on("/food/commodity/payOrder", c -> payOrder(c, false));
        sv.on("/food/group/payGroupOrder", c -> payOrder(c, true));
        sv.on("/food/wx/pay/getPrepayid", FoodRoutes::wechatPrepay);
        // coupons
        sv.on("/food/courtesy/getProductCourtesy", FoodRoutes::productCoupons);
        sv.on("/food/courtesy/achieveCourtesy", FoodRoutes::achieveCoupon);
        sv.on("/food/courtesy/getOrderCourtesy", FoodRoutes::orderCoupons);
        sv.on("/food/courtesy/addOrderCourtesy", FoodRoutes::addOrderCoupon);
        sv.on("/food/courtesy/getMyProductCourtesy", FoodRoutes::myCoupons);
        sv.on("/food/courtesy/getMyGiftCourtesy", FoodRoutes::myGifts);
        sv.on("/food/courtesy/getCourtesyDetail", FoodRoutes::couponDetail);
        // the older dish screens
        sv.on("/food/food/getFoodList", FoodRoutes::foodList);
        sv.on("/food/food/getFoodDetails", FoodRoutes::foodDetails);
        sv.on("/food/food/pay", FoodRoutes::foodPay);
        // flats
        sv.on("/welfare/flat/getFlatList", FoodRoutes::flatList);
        sv.on("/welfare/flat/getFlatDeposit", FoodRoutes::flatDeposit);
        sv.on("/welfare/flat/reserveFlat", FoodRoutes::flatReserve);
    }

    // ---- catalogue ----

    /** The shop's delivery days: today and the next two, each with its time slots. */
    static JsonArray deliveryList(JsonObject shop) {
        JsonArray out = new JsonArray();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < 3; i++) {
            out.add(o("date", ymd.format(cal.getTime()), "hours", s(shop, "sendHours")));
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return out;
    }

    static JsonObject shop(State st, String companyId) {
        return st.need("shops", "companyId", companyId, "商家不存在");
    }

    static JsonObject product(State st, String id) {
        return st.need("products", "id", id, "商品不存在");
    }

    static String firstPicture(JsonObject p) {
        return s(p, "productImage").split(",")[0];
    }

    /** A product as the product lists show it, with its shop's name, logo and delivery days. */
    static JsonObject listItem(State st, JsonObject p) {
        JsonObject shop = shop(st, s(p, "companyId"));
        return o("id", s(p, "id"), "companyId", s(p, "companyId"),
                "enterpriseName", s(shop, "companyName"), "enterImgPath", s(shop, "enterImgPath"),
                "deliveryList", deliveryList(shop), "productName", s(p, "productName"),
                "productImgPath", firstPicture(p), "price", s(p, "price"), "sales", s(p, "sales"));
    }

    /** A page of the business's products of one category. */
    static Object productList(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.state.list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (s(p, "busId").equals(c.p("businessID")) && (c.p("classify").isEmpty()
                    || s(p, "classifyId").equals(c.p("classify")))) {
                out.add(listItem(c.state, p));
            }
        }
        return State.page(out, c.i("pageNo", 1), c.i("pageSize", 10));
    }

    static JsonObject shopProduct(JsonObject p) {
        return o("id", s(p, "id"), "productName", s(p, "productName"),
                "productImgPath", firstPicture(p), "price", s(p, "price"),
                "originalPrice", s(p, "originalPrice"), "unit", s(p, "unit"), "sales", s(p, "sales"));
    }

    /** A shop as the shop lists show it (FoodCompanyModel), with its first products. */
    static JsonObject shopItem(State st, JsonObject shop, int products) {
        JsonArray list = new JsonArray();
        for (JsonElement e : st.where("products", "companyId", s(shop, "companyId"))) {
            if (list.size() < products) {
                list.add(shopProduct(e.getAsJsonObject()));
            }
        }
        JsonObject out = shop.deepCopy();
        out.remove("paidItemList");
        out.remove("sendHours");
        out.remove("classify");
        out.remove("businessHours");
        out.add("deliveryList", deliveryList(shop));
        out.add("product", list);
        return out;
    }

    static Object shopList(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.state.list("shops")) {
            JsonObject shop = e.getAsJsonObject();
            if (c.p("classify").isEmpty() || c.p("classify").equals(s(shop, "classify"))) {
                out.add(shopItem(c.state, shop, 3));
            }
        }
        return State.page(out, c.i("pageNo", 1), c.i("pageSize", 10));
    }

    static Object shopProducts(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.state.where("products", "companyId", c.p("companyId"))) {
            JsonObject p = e.getAsJsonObject();
            if (c.p("classify").isEmpty() || c.p("classify").equals(s(p, "classifyId"))
                    || c.p("classify").equals(s(shop(c.state, s(p, "companyId")), "classify"))) {
                out.add(shopProduct(p));
            }
        }
        return State.page(out, c.i("pageNo", 1), c.i("pageSize", 8));
    }

    static boolean liked(State st, String userId, String productId) {
        for (JsonElement e : st.list("likes")) {
            if ((userId + "|" + productId).equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** ProductDetailModel: the product, its specs, labels, shop delivery and first comments. */
    static JsonObject productDetail(Call c, String productId) {
        JsonObject u = c.state.userByToken(c.p("token"));
        JsonObject p = product(c.state, productId);
        JsonObject shop = shop(c.state, s(p, "companyId"));
        JsonObject product = o("id", s(p, "id"), "productName", s(p, "productName"),
                "averageVal", s(p, "averageVal"), "sales", s(p, "sales"),
                "averageTime", s(p, "averageTime"), "price", p.get("price"),
                "originalPrice", p.get("originalPrice"), "lowestPrice", p.get("lowestPrice"),
                "unit", s(p, "unit"), "productImage", s(p, "productImage"),
                "isLike", u != null && liked(c.state, s(u, "id"), productId) ? 1 : 0,
                "paidItemList", shop.get("paidItemList"), "actId", s(p, "actId"),
                "actType", s(p, "actType"));
        JsonArray evaluations = State.reversed(c.state.where("evaluations", "productId", productId));
        boolean hasCoupon = false;
        for (JsonElement e : c.state.list("couponTemplates")) {
            String shopId = s(e.getAsJsonObject(), "companyId");
            hasCoupon |= shopId.isEmpty() || shopId.equals(s(p, "companyId"));
        }
        JsonObject group = p.getAsJsonObject("groupBuy");
        return o("product", product, "spec", p.get("spec"), "deliveryPrj", s(shop, "deliveryPrj"),
                "deliveryPrjName", s(shop, "deliveryPrjName"), "desc", p.get("desc"),
                "hasCourtesy", hasCoupon, "label", p.get("label"), "labels", p.get("labels"),
                "evaluationCount", String.valueOf(evaluations.size()),
                "evaluation", State.page(evaluations, 1, 1),
                "joinedTotal", group == null ? "0" : String.valueOf(soldInGroup(c.state, s(p, "id"))),
                "remindMinite", "10");
    }

    static Object pushProductDetail(Call c) {
        JsonObject detail = productDetail(c, c.p("id"));
        JsonObject p = product(c.state, c.p("id"));
        return o("productDetail", detail,
                "company", shopItem(c.state, shop(c.state, s(p, "companyId")), 0));
    }

    /** flag "1" removes the like, "0" adds it. */
    static Object changeLike(Call c) {
        String key = c.uid() + "|" + product(c.state, c.p("productId")).get("id").getAsString();
        JsonArray likes = c.state.list("likes");
        for (int i = likes.size() - 1; i >= 0; i--) {
            if (key.equals(likes.get(i).getAsString())) {
                likes.remove(i);
            }
        }
        if (!"1".equals(c.p("flag"))) {
            likes.add(key);
        }
        return "";
    }

    static int soldInGroup(State st, String productId) {
        int n = 0;
        for (JsonElement e : st.list("groupSales")) {
            if (productId.equals(s(e.getAsJsonObject(), "productId"))) {
                n += (int) State.num(e.getAsJsonObject(), "num");
            }
        }
        return n;
    }

    static int boughtInGroup(State st, String userId, String productId) {
        int n = 0;
        for (JsonElement e : st.where("groupSales", "userId", userId)) {
            if (productId.equals(s(e.getAsJsonObject(), "productId"))) {
                n += (int) State.num(e.getAsJsonObject(), "num");
            }
        }
        return n;
    }

    /** "001" when the group-buy stock is gone or the account reached its limit. */
    static Object checkCanBuy(Call c) {
        String uid = c.uid();
        JsonObject p = product(c.state, c.p("productId"));
        JsonObject group = p.getAsJsonObject("groupBuy");
        if (group == null) {
            return "";
        }
        if (soldInGroup(c.state, s(p, "id")) >= State.num(group, "stock")) {
            throw new Fail("001", "商品已抢光");
        }
        if (boughtInGroup(c.state, uid, s(p, "id")) >= State.num(group, "limit")) {
            throw new Fail("001", "每人限购" + s(group, "limit") + "件，您已达到购买上限");
        }
        return "";
    }

    /** Sets (flag "0") or cancels (flag "1") a start reminder; answers the minutes before. */
    static Object remind(Call c) {
        String key = c.uid() + "|" + c.p("productId") + "|" + c.p("actId");
        JsonArray reminders = c.state.list("reminders");
        for (int i = reminders.size() - 1; i >= 0; i--) {
            if (key.equals(reminders.get(i).getAsString())) {
                reminders.remove(i);
            }
        }
        if (!"1".equals(c.p("flag"))) {
            reminders.add(key);
        }
        return "10";
    }

    // ---- cart ----

    static Object cartCount(Call c) {
        int n = 0;
        for (JsonElement e : c.state.where("cart", "userId", c.uid())) {
            n += (int) State.num(e.getAsJsonObject(), "productNum");
        }
        return String.valueOf(n);
    }

    /** Adds the product (and spec) to the cart, or raises the quantity of its line. */
    static Object cartAdd(Call c) {
        String uid = c.uid();
        JsonObject p = product(c.state, c.p("productId"));
        int num = Math.max(1, c.i("productNum", 1));
        for (JsonElement e : c.state.where("cart", "userId", uid)) {
            JsonObject line = e.getAsJsonObject();
            if (s(line, "productId").equals(s(p, "id")) && s(line, "specId").equals(c.p("specId"))) {
                line.addProperty("productNum", (int) State.num(line, "productNum") + num);
                return "";
            }
        }
        JsonObject shop = shop(c.state, s(p, "companyId"));
        JsonObject spec = null;
        for (JsonElement e : p.getAsJsonArray("spec")) {
            if (s(e.getAsJsonObject(), "id").equals(c.p("specId"))) {
                spec = e.getAsJsonObject();
            }
        }
        double price = spec != null ? State.num(spec, "price") : State.num(p, "price");
        c.state.list("cart").add(o("id", c.state.newId("CART"), "userId", uid,
                "companyId", s(shop, "companyId"), "companyName", s(shop, "companyName"),
                "companyLogo", s(shop, "enterImgPath"), "productId", s(p, "id"),
                "productName", s(p, "productName"), "productNameExt", spec == null ? "" : s(spec, "specName"),
                "productNum", num, "productPrice", price, "price", State.money(price),
                "originalPrice", spec != null ? State.num(spec, "originalPrice") : State.num(p, "originalPrice"),
                "lowestPrice", price, "specId", c.p("specId"), "specCode", c.p("specCode"),
                "specName", c.p("specName"), "productLogoPath", firstPicture(p),
                "actId", s(p, "actId"), "actType", s(p, "actType"), "isSell", true,
                "businessHours", s(shop, "businessHours"), "deliveryPrj", s(shop, "deliveryPrj"),
                "deliveryPrjName", s(shop, "deliveryPrjName"),
                "isInvoice", shop.get("invoice").getAsBoolean() ? 1 : 0));
        return "";
    }

    /** products = [{id, num}]: new quantities, or the lines to remove. */
    static Object cartChange(Call c, boolean delete) {
        String uid = c.uid();
        for (JsonElement e : JsonParser.parseString(c.p("products", "[]")).getAsJsonArray()) {
            JsonObject req = e.getAsJsonObject();
            JsonObject line = c.state.find("cart", "id", s(req, "id"));
            if (line == null || !uid.equals(s(line, "userId"))) {
                continue;
            }
            int num = (int) State.num(req, "num");
            if (delete || num <= 0) {
                c.state.remove("cart", "id", s(line, "id"));
            } else {
                line.addProperty("productNum", num);
            }
        }
        return "";
    }

    /** Cart lines grouped by shop (ShoppingTrolleyModel). */
    static JsonArray cartByShop(State st, String userId) {
        Map<String, JsonObject> byShop = new LinkedHashMap<String, JsonObject>();
        for (JsonElement e : st.where("cart", "userId", userId)) {
            JsonObject line = e.getAsJsonObject();
            JsonObject shop = shop(st, s(line, "companyId"));
            JsonObject group = byShop.get(s(shop, "companyId"));
            if (group == null) {
                group = o("companyId", s(shop, "companyId"), "companyName", s(shop, "companyName"),
                        "companyLogoPath", s(shop, "enterImgPath"), "invoice", shop.get("invoice"),
                        "deliveryPrj", s(shop, "deliveryPrj"),
                        "deliveryPrjName", s(shop, "deliveryPrjName"),
                        "deliveryList", deliveryList(shop), "isSell", true,
                        "shoppingCartProductAppBean", new JsonArray());
                byShop.put(s(shop, "companyId"), group);
            }
            JsonObject item = line.deepCopy();
            item.remove("userId");
            item.add("deliveryList", deliveryList(shop));
            group.getAsJsonArray("shoppingCartProductAppBean").add(item);
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : byShop.values()) {
            out.add(g);
        }
        return out;
    }

    // ---- pricing and orders ----

    /** An order request's shops, each {companyId, courtesyCode, lines[]}. */
    static List<JsonObject> orderShops(State st, String json) {
        JsonElement e = JsonParser.parseString(json.isEmpty() ? "[]" : json);
        JsonArray items = e.isJsonArray() ? e.getAsJsonArray() : State.arr(e);
        Map<String, JsonObject> byShop = new LinkedHashMap<String, JsonObject>();
        for (JsonElement it : items) {
            JsonObject item = it.getAsJsonObject();
            if (item.has("subProductFood")) {
                JsonObject shop = o("companyId", s(item, "companyId"), "courtesyCode",
                        s(item, "courtesyCode"), "info", item, "lines", item.getAsJsonArray("subProductFood"));
                byShop.put(s(item, "companyId") + "#" + byShop.size(), shop);
            } else {
                // a flat order line: its shop is the product's
                String companyId = s(product(st, s(item, "productId")), "companyId");
                JsonObject shop = byShop.get(companyId);
                if (shop == null) {
                    shop = o("companyId", companyId, "courtesyCode", "", "info", item,
                            "lines", new JsonArray());
                    byShop.put(companyId, shop);
                }
                shop.getAsJsonArray("lines").add(item);
            }
        }
        return new ArrayList<JsonObject>(byShop.values());
    }

    static double goods(JsonObject shop) {
        double sum = 0;
        for (JsonElement l : shop.getAsJsonArray("lines")) {
            JsonObject line = l.getAsJsonObject();
            sum += State.num(line, "price") * State.num(line, "num");
        }
        return sum;
    }

    static double extras(State st, String companyId) {
        JsonObject shop = st.find("shops", "companyId", companyId);
        double sum = 0;
        if (shop != null) {
            for (JsonElement it : shop.getAsJsonArray("paidItemList")) {
                sum += State.num(it.getAsJsonObject(), "price");
            }
        }
        return sum;
    }

    /** Points worth money: 100 points a yuan, at most half the goods. */
    static int usablePoints(JsonObject u, double goods) {
        int points = (int) State.num(u, "integral");
        return (int) Math.min(points / 100, Math.floor(goods / 2)) * 100;
    }

    /**
     * OrderInteralModel: goods plus the shops' paid items (delivery, packing), less points
     * (when asked) and the shops' chosen coupons, with the account's first address.
     */
    static Object price(Call c, boolean usePoints) {
        JsonObject u = c.user();
        double goods = 0;
        double total = 0;
        double couponOff = 0;
        JsonArray paidItems = new JsonArray();
        for (JsonObject shop : orderShops(c.state, c.p("companyProduct"))) {
            String companyId = s(shop, "companyId");
            double g = goods(shop);
            goods += g;
            total += g + extras(c.state, companyId);
            couponOff += couponValue(c.state, s(u, "id"), s(shop, "courtesyCode"), companyId, g);
            JsonObject shopRow = c.state.find("shops", "companyId", companyId);
            paidItems.add(o("companyId", companyId, "liqPaidItems",
                    shopRow == null ? new JsonArray() : shopRow.get("paidItemList")));
        }
        int points = usablePoints(u, goods);
        double actual = Math.max(0, total - couponOff - (usePoints ? points / 100.0 : 0));
        JsonArray addrs = c.state.where("addresses", "userId", s(u, "id"));
        return o("interal", points, "interalPrice", points / 100.0, "actualPrice", actual,
                "totalPrice", total, "courtesyPrice", State.money(couponOff),
                "address", addrs.size() > 0 ? addrs.get(0) : com.google.gson.JsonNull.INSTANCE,
                "currTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
                "liqPaidItemsList", paidItems);
    }

    /**
     * Places the order: one order per shop, the cart lines bought are removed, points and the
     * coupons are used. Answers "amount,payId" plus ",orderId" when there is one order.
     */
    static Object payOrder(Call c, boolean group) {
        JsonObject u = c.user();
        String uid = s(u, "id");
        List<JsonObject> shops = orderShops(c.state, c.p("subProductFood"));
        if (shops.isEmpty()) {
            throw new Fail("001", "请选择商品");
        }
        boolean usePoints = "1".equals(c.p("flag"));
        boolean useCoupon = !"false".equals(c.p("useCoupon", "true"));
        double goodsAll = 0;
        for (JsonObject shop : shops) {
            goodsAll += goods(shop);
        }
        if (group) {
            for (JsonObject shop : shops) {
                for (JsonElement l : shop.getAsJsonArray("lines")) {
                    JsonObject line = l.getAsJsonObject();
                    JsonObject p = product(c.state, s(line, "productId"));
                    JsonObject g = p.getAsJsonObject("groupBuy");
                    if (g != null && soldInGroup(c.state, s(p, "id")) + State.num(line, "num")
                            > State.num(g, "stock")) {
                        throw new Fail("106", "商品库存不足");
                    }
                    if (g != null && boughtInGroup(c.state, uid, s(p, "id")) + State.num(line, "num")
                            > State.num(g, "limit")) {
                        throw new Fail("106", "每人限购" + s(g, "limit") + "件");
                    }
                }
            }
        }
        int points = usePoints ? usablePoints(u, goodsAll) : 0;
        String payId = "PAY" + c.state.newId("F");
        double amountAll = 0;
        List<JsonObject> orders = new ArrayList<JsonObject>();
        for (JsonObject shop : shops) {
            String companyId = s(shop, "companyId");
            JsonObject shopRow = shop(c.state, companyId);
            double g = goods(shop);
            double off = useCoupon ? couponValue(c.state, uid, s(shop, "courtesyCode"), companyId, g) : 0;
            double pointsMoney = goodsAll > 0 ? points / 100.0 * g / goodsAll : 0;
            double amount = Math.max(0, g + extras(c.state, companyId) - off - pointsMoney);
            StringBuilder subject = new StringBuilder();
            for (JsonElement l : shop.getAsJsonArray("lines")) {
                JsonObject line = l.getAsJsonObject();
                JsonObject p = product(c.state, s(line, "productId"));
                subject.append(subject.length() > 0 ? "，" : "").append(s(p, "productName"))
                        .append(s(line, "specName").isEmpty() ? "" : "(" + s(line, "specName") + ")")
                        .append(" x").append(s(line, "num"));
                if (!s(line, "shoppingCartId").isEmpty()) {
                    c.state.remove("cart", "id", s(line, "shoppingCartId"));
                }
                if (group) {
                    c.state.list("groupSales").add(o("userId", uid, "productId", s(p, "id"),
                            "num", s(line, "num")));
                }
            }
            JsonObject info = shop.getAsJsonObject("info");
            JsonObject order = ServiceRoutes.newOrder(c.state, u, s(shopRow, "companyName"),
                    subject.toString(), s(shopRow, "companyName") + (group ? " 团购订单" : " 外卖订单")
                            + (s(info, "addr").isEmpty() ? "" : "，送至" + s(info, "addr")),
                    amount, "food");
            order.addProperty("payId", payId);
            order.addProperty("companyId", companyId);
            order.addProperty("returnable", "1");
            if (off > 0) {
                useCoupon(c.state, uid, s(shop, "courtesyCode"));
            }
            amountAll += amount;
            orders.add(order);
        }
        if (points > 0) {
            AccountRoutes.addPoints(c.state, u, -points, "积分抵扣");
        }
        AccountRoutes.message(c.state, uid, "订单提醒", "您的订单已提交，请在30分钟内完成支付。");
        return State.money(amountAll) + "," + payId
                + (orders.size() == 1 ? "," + s(orders.get(0), "id") : "");
    }

    /** Payment stand-in data for the WeChat screen (the WeChat SDK stand-in answers unpaid). */
    static Object wechatPrepay(Call c) {
        c.user();
        return o("appid", "wx0000000000000000", "partnerid", "1000000000",
                "prepayid", "wx" + System.currentTimeMillis(), "noncestr",
                Long.toHexString(c.state.random.nextLong()), "timestamp",
                String.valueOf(System.currentTimeMillis() / 1000), "sign", "UNPAID");
    }

    // ---- coupons ----

    static JsonObject template(State st, String id) {
        return st.find("couponTemplates", "id", id);
    }

    /** The template as the coupon screens read it (CouponBaseModel). */
    static JsonObject couponBase(JsonObject t, int achievable) {
        return o("id", s(t, "id"), "title", s(t, "title"), "imgUrl", s(t, "imgUrl"),
                "deductibleAmount", s(t, "deductibleAmount"),
                "purchaseAmountString", s(t, "purchaseAmountString"),
                "describeContent", s(t, "describeContent"), "effectiveTime", s(t, "effectiveTime"),
                "ineffectiveTime", s(t, "ineffectiveTime"), "discountCoupon", t.get("discountCoupon"),
                "achievableStatus", achievable);
    }

    static boolean expired(JsonObject t) {
        return s(t, "ineffectiveTime").compareTo(State.today()) < 0;
    }

    /** The account's coupon (ProductCouponPersonalBaseModel); expired ones count as status 3. */
    static JsonObject personal(State st, JsonObject uc) {
        JsonObject t = template(st, s(uc, "templateId"));
        int status = (int) State.num(uc, "useStatus");
        if (status == 1 && expired(t)) {
            status = 3;
        }
        return o("id", s(uc, "id"), "courtesyCardCode", s(uc, "courtesyCardCode"),
                "useStatus", status, "courtesyCardBean", couponBase(t, 1));
    }

    /** Coupons the product's shop offers: type1 still to get, type2 already got. */
    static Object productCoupons(Call c) {
        String uid = c.uid();
        JsonObject p = product(c.state, c.p("productId"));
        JsonArray toGet = new JsonArray();
        JsonArray got = new JsonArray();
        for (JsonElement e : c.state.list("couponTemplates")) {
            JsonObject t = e.getAsJsonObject();
            String shopId = s(t, "companyId");
            if (expired(t) || !(shopId.isEmpty() || shopId.equals(s(p, "companyId")))) {
                continue;
            }
            boolean has = hasTemplate(c.state, uid, s(t, "id"));
            (has ? got : toGet).add(couponBase(t, has ? 1 : 0));
        }
        // a page of the coupons still to get followed by those got
        JsonArray all = new JsonArray();
        all.addAll(toGet);
        all.addAll(got);
        JsonArray pageToGet = new JsonArray();
        JsonArray pageGot = new JsonArray();
        for (JsonElement e : State.page(all, c.i("pageIndex", 1), c.i("pageSize", 0))) {
            (toGet.contains(e) ? pageToGet : pageGot).add(e);
        }
        return o("type1", pageToGet, "type2", pageGot);
    }

    static boolean hasTemplate(State st, String uid, String templateId) {
        for (JsonElement e : st.where("userCoupons", "userId", uid)) {
            if (templateId.equals(s(e.getAsJsonObject(), "templateId"))) {
                return true;
            }
        }
        return false;
    }

    static JsonObject grant(State st, String uid, JsonObject t) {
        JsonObject uc = o("id", st.newId("UC"), "userId", uid, "templateId", s(t, "id"),
                "courtesyCardCode", "YHQ" + st.newId(""), "useStatus", 1);
        st.list("userCoupons").add(uc);
        return uc;
    }

    static Object achieveCoupon(Call c) {
        String uid = c.uid();
        JsonObject t = c.state.need("couponTemplates", "id", c.p("courtesyCardId"), "优惠券不存在");
        if (expired(t)) {
            throw new Fail("001", "优惠券已过期");
        }
        if (hasTemplate(c.state, uid, s(t, "id"))) {
            throw new Fail("002", "您已领取过该优惠券");
        }
        grant(c.state, uid, t);
        return "";
    }

    /** The deduction of the account's coupon (by card code) on a shop's goods; 0 if not usable. */
    static double couponValue(State st, String uid, String code, String companyId, double goods) {
        if (code.isEmpty()) {
            return 0;
        }
        JsonObject uc = st.find("userCoupons", "courtesyCardCode", code);
        if (uc == null || !uid.equals(s(uc, "userId")) || State.num(uc, "useStatus") != 1) {
            return 0;
        }
        JsonObject t = template(st, s(uc, "templateId"));
        if (expired(t) || goods < State.num(t, "purchaseAmount")
                || !(s(t, "companyId").isEmpty() || s(t, "companyId").equals(companyId))) {
            return 0;
        }
        return Math.min(goods, State.num(t, "deductibleAmount"));
    }

    static void useCoupon(State st, String uid, String code) {
        JsonObject uc = st.find("userCoupons", "courtesyCardCode", code);
        if (uc != null && uid.equals(s(uc, "userId"))) {
            uc.addProperty("useStatus", 2);
        }
    }

    /** The account's coupons usable on the order's first shop. */
    static Object orderCoupons(Call c) {
        String uid = c.uid();
        List<JsonObject> shops = orderShops(c.state, c.p("companyProduct"));
        JsonArray out = new JsonArray();
        for (JsonElement e : c.state.where("userCoupons", "userId", uid)) {
            JsonObject uc = e.getAsJsonObject();
            for (JsonObject shop : shops) {
                if (couponValue(c.state, uid, s(uc, "courtesyCardCode"), s(shop, "companyId"),
                        goods(shop)) > 0) {
                    out.add(personal(c.state, uc));
                    break;
                }
            }
        }
        return State.page(out, c.i("pageIndex", 1), c.i("pageSize", 0));
    }

    /** A coupon entered by code: an exchange code is granted, an own card code is looked up. */
    static Object addOrderCoupon(Call c) {
        String uid = c.uid();
        String code = c.p("courtesyCode");
        JsonObject uc = c.state.find("userCoupons", "courtesyCardCode", code);
        if (uc == null) {
            JsonObject t = c.state.find("couponTemplates", "exchangeCode", code);
            if (t == null || code.isEmpty()) {
                throw new Fail("001", "优惠码无效");
            }
            if (hasTemplate(c.state, uid, s(t, "id"))) {
                throw new Fail("002", "您已兑换过该优惠码");
            }
            uc = grant(c.state, uid, t);
        } else if (!uid.equals(s(uc, "userId"))) {
            throw new Fail("001", "优惠码无效");
        }
        List<JsonObject> shops = orderShops(c.state, c.p("companyProduct"));
        for (JsonObject shop : shops) {
            if (couponValue(c.state, uid, s(uc, "courtesyCardCode"), s(shop, "companyId"), goods(shop)) > 0) {
                return personal(c.state, uc);
            }
        }
        throw new Fail("001", "该优惠券不适用于本订单");
    }

    /** type1 usable, type2 used, type3 expired. */
    static Object myCoupons(Call c) {
        JsonArray[] byStatus = {new JsonArray(), new JsonArray(), new JsonArray()};
        for (JsonElement e : c.state.where("userCoupons", "userId", c.uid())) {
            JsonObject pc = personal(c.state, e.getAsJsonObject());
            byStatus[Math.max(1, Math.min(3, (int) State.num(pc, "useStatus"))) - 1].add(pc);
        }
        return o("type1", byStatus[0], "type2", byStatus[1], "type3", byStatus[2]);
    }

    static Object myGifts(Call c) {
        JsonArray[] byStatus = {new JsonArray(), new JsonArray(), new JsonArray()};
        for (JsonElement e : c.state.where("giftCoupons", "userId", c.uid())) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            int status = (int) State.num(g, "useStatus");
            if (status == 1 && s(g, "endTime").compareTo(State.today()) < 0) {
                status = 3;
            }
            g.addProperty("useStatus", status);
            g.remove("userId");
            byStatus[Math.max(1, Math.min(3, status)) - 1].add(g);
        }
        return o("type1", byStatus[0], "type2", byStatus[1], "type3", byStatus[2]);
    }

    static Object couponDetail(Call c) {
        JsonObject uc = c.state.find("userCoupons", "id", c.p("id"));
        if (uc == null || !c.uid().equals(s(uc, "userId"))) {
            throw new Fail("001", "优惠券不存在");
        }
        return personal(c.state, uc);
    }

    // ---- the older dish screens ----

    static JsonObject foodInfo(State st, JsonObject p) {
        return o("id", s(p, "id"), "productName", s(p, "productName"), "price", s(p, "price"),
                "lowestPrice", s(p, "lowestPrice"), "originalPrice", s(p, "originalPrice"),
                "unit", s(p, "unit"), "enterpriseName", s(shop(st, s(p, "companyId")), "companyName"),
                "sales", s(p, "sales"), "averageTime", s(p, "averageTime"),
                "productImage", s(p, "productImage"));
    }

    /** sortType 1 default, 2 sales, 3 price. */
    static Object foodList(Call c) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : c.state.list("products")) {
            list.add(e.getAsJsonObject());
        }
        int sort = c.i("sortType", 1);
        if (sort == 2) {
            list.sort((a, b) -> Double.compare(State.num(b, "sales"), State.num(a, "sales")));
        } else if (sort == 3) {
            list.sort((a, b) -> Double.compare(State.num(a, "price"), State.num(b, "price")));
        }
        JsonArray out = new JsonArray();
        for (JsonObject p : list) {
            out.add(foodInfo(c.state, p));
        }
        return State.page(out, c.i("pageIndex", 1), c.i("pageSize", 20));
    }

    static Object foodDetails(Call c) {
        JsonObject p = product(c.state, c.p("id"));
        JsonArray evaluations = State.reversed(c.state.where("evaluations", "productId", s(p, "id")));
        return o("foodInfo", foodInfo(c.state, p), "labelList", p.get("labels"),
                "evaluationList", State.page(evaluations, 1, 3),
                "evaluationCount", String.valueOf(evaluations.size()));
    }

    static Object foodPay(Call c) {
        JsonObject u = c.user();
        JsonObject p = product(c.state, c.p("productId"));
        JsonObject order = ServiceRoutes.newOrder(c.state, u, s(shop(c.state, s(p, "companyId")), "companyName"),
                s(p, "productName") + " x1", "送至" + c.p("addr") + "，" + c.p("contact") + " " + c.p("phone"),
                State.num(p, "price"), "food");
        return o("payId", s(order, "payId"), "subscribeId", s(order, "id"));
    }

    // ---- flats ----

    static Object flatList(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.state.list("flats")) {
            JsonObject f = e.getAsJsonObject();
            double price = State.num(f, "price");
            boolean ok = (c.p("cityName").isEmpty() || s(f, "cityName").startsWith(c.p("cityName").replace("市", "")))
                    && (c.p("houseRegion").isEmpty() || s(f, "houseRegion").equals(c.p("houseRegion")))
                    && (c.p("houseType").isEmpty() || s(f, "houseType").equals(c.p("houseType")))
                    && (c.p("priceStart").isEmpty() || price >= c.d("priceStart", 0))
                    && (c.p("priceEnd").isEmpty() || price <= c.d("priceEnd", Double.MAX_VALUE));
            if (ok) {
                out.add(f);
            }
        }
        return State.page(out, c.i("pageIndex", 1), c.i("pageSize", 10));
    }

    static Object flatDeposit(Call c) {
        JsonObject f = c.state.need("flats", "id", c.p("roomId"), "房源不存在");
        return o("roomName", s(f, "roomName"), "deposit", s(f, "deposit"));
    }

    static Object flatReserve(Call c) {
        JsonObject u = c.user();
        JsonObject order = ServiceRoutes.newOrder(c.state, u, "人才公寓", "预订 " + c.p("roomName"),
                "联系电话 " + c.p("phone") + "，定金 " + c.p("deposit") + " 元", c.d("deposit", 0), "flat");
        order.addProperty("image", c.p("image"));
        return o("payId", s(order, "payId"), "subscribeId", s(order, "id"));
    }
}
