package com.bravalin.o.food;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Finds what the food screens show, for the food tests. */
final class FoodTestUtil {

    private FoodTestUtil() {
    }

    /** Posts a form to the server replacement as the logged-in account; answers the reply's data. */
    static String post(String path, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder("token=" + com.bravalin.o.utils.CacheUtils.getToken());
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append('&').append(keyValues[i]).append('=')
                    .append(java.net.URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection con = (java.net.HttpURLConnection) new java.net.URL(
                com.bravalin.o.utils.ConfigUtils.SERVER_FOOD + path).openConnection();
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        con.getOutputStream().write(form.toString().getBytes("UTF-8"));
        java.util.Scanner in = new java.util.Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A");
        String body = in.hasNext() ? in.next() : "";
        in.close();
        com.google.gson.JsonElement data = com.google.gson.JsonParser.parseString(body)
                .getAsJsonObject().get("data");
        return data == null || data.isJsonNull() ? "" : data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }

    /** Empties the account's cart, then puts the products in it: id, number, id, number... */
    static void cart(String... productNumbers) throws Exception {
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement shop : com.google.gson.JsonParser.parseString(
                post("/commodity/getShoppingCart")).getAsJsonArray()) {
            for (com.google.gson.JsonElement line : shop.getAsJsonObject()
                    .getAsJsonArray("shoppingCartProductAppBean")) {
                com.google.gson.JsonObject o = new com.google.gson.JsonObject();
                o.addProperty("id", line.getAsJsonObject().get("id").getAsString());
                o.addProperty("num", "0");
                ids.add(o);
            }
        }
        post("/commodity/deleteShoppingCart", "products", ids.toString());
        for (int i = 0; i < productNumbers.length; i += 2) {
            post("/commodity/addShoppingCart", "productId", productNumbers[i], "productNum", productNumbers[i + 1]);
        }
    }

    /** The shown views of the given id. */
    static List<View> withId(View root, int id) {
        List<View> out = new ArrayList<View>();
        collectId(root, id, out);
        return out;
    }

    private static void collectId(View root, int id, List<View> out) {
        if (root.getVisibility() != View.VISIBLE) {
            return;
        }
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectId(g.getChildAt(i), id, out);
            }
        }
    }

    /** Forgets the last tap, whose time an earlier test's clock set (Utils keeps it in a static). */
    static void freshClicks() throws Exception {
        java.lang.reflect.Field f = com.bravalin.o.utils.Utils.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(null, 0L);
    }

    /** Lays the window out, so lists bind their rows. */
    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 2400);
    }

    /** The first shown view whose text is the given one, or null. */
    static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown views whose tag is of the given type. */
    static List<View> withTag(View root, Class<?> type) {
        List<View> out = new ArrayList<View>();
        collect(root, type, out);
        return out;
    }

    private static void collect(View root, Class<?> type, List<View> out) {
        if (root.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(root.getTag())) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), type, out);
            }
        }
    }
}
