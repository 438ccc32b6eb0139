/*
 * Talks to the food server over HTTP so tests can set up and read back the account's cart. post
 * sends a form carrying the cached token and returns the reply's data field. cart uses post to
 * read the cart, delete every line and then add the given products.
 */
package com.bravalin.o.food;

/** Steps of the food tests only: the account's cart, set through the server replacement. */
final class FoodTestUtil {

    private FoodTestUtil() {
    }

    /** Posts a form to the server replacement as the logged-in account; answers the reply's data. */
    static String post(String path, String... keyValues) throws Exception {
        // The token always comes first. Values are URL-encoded as UTF-8, but keys are appended as
        // given.
        StringBuilder form = new StringBuilder("token=" + com.bravalin.o.utils.CacheUtils.getToken());
        // keyValues must alternate key and value. An odd count makes keyValues[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append('&').append(keyValues[i]).append('=')
                    .append(java.net.URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection con = (java.net.HttpURLConnection) new java.net.URL(
                com.bravalin.o.utils.ConfigUtils.SERVER_FOOD + path).openConnection();
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        con.getOutputStream().write(form.toString().getBytes("UTF-8"));
        // The \A delimiter matches only at the start of the input, so next() returns the whole
        // body. An empty body gives an empty string.
        java.util.Scanner in = new java.util.Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A");
        String body = in.hasNext() ? in.next() : "";
        in.close();
        com.google.gson.JsonElement data = com.google.gson.JsonParser.parseString(body)
                .getAsJsonObject().get("data");
        // Missing or null data gives "". A primitive gives its plain text, so the number 2 becomes
        // "2" and a string loses its quotes. Arrays and objects give their JSON, such as "[]" for
        // an empty cart.
        return data == null || data.isJsonNull() ? "" : data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }

    /** Empties the account's cart, then puts the products in it: id, number, id, number... */
    static void cart(String... productNumbers) throws Exception {
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        // The cart answer is an array of shops, each holding its lines under
        // shoppingCartProductAppBean.
        for (com.google.gson.JsonElement shop : com.google.gson.JsonParser.parseString(
                post("/commodity/getShoppingCart")).getAsJsonArray()) {
            for (com.google.gson.JsonElement line : shop.getAsJsonObject()
                    .getAsJsonArray("shoppingCartProductAppBean")) {
                com.google.gson.JsonObject o = new com.google.gson.JsonObject();
                o.addProperty("id", line.getAsJsonObject().get("id").getAsString());
                // Every existing line is listed with num 0 and sent in one delete call. With no
                // arguments, cart only empties the cart.
                o.addProperty("num", "0");
                ids.add(o);
            }
        }
        post("/commodity/deleteShoppingCart", "products", ids.toString());
        for (int i = 0; i < productNumbers.length; i += 2) {
            post("/commodity/addShoppingCart", "productId", productNumbers[i], "productNum", productNumbers[i + 1]);
        }
    }
}
