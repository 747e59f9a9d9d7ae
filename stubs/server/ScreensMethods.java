/*
 * Stand-in API server: the physical stores of the offline (O2O) screens. shop.physical.all.get.v2
 * answers the stores of State ("stores") whose name or address holds the keyWord, grouped by city
 * (the city's name from "areas"), each with its straight-line distance when the request gives the
 * user's lat/lng. Fields as OfflineAllStoreBean / ShopGroupBean read them.
 * community.getArticleDetailByArticleId answers one article of ARTICLES (ArticleDetailBean.data):
 * its app body marks each picture's place with [#imgN], and img_list (JSON text) lists them.
 * goods.product.query looks a typed or scanned barcode up among the products (their "bn") for a
 * store (OfflineProductBean.data); trade.cart.direct.add (member) puts a product, named by id or
 * barcode, in the member's bag for the store: State "bag" records {memberId, productId, quantity,
 * shopId, channelType}, one per product and store, the quantity adding up.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class ScreensMethods {

    private ScreensMethods() {
    }

    static void register(StubServer.Registry r) {
        r.add("shop.physical.all.get.v2", ScreensMethods::storesByKeyword);
        r.add("community.getArticleDetailByArticleId", ScreensMethods::article);
        r.add("goods.product.query", ScreensMethods::productByBarcode);
        r.addMember("trade.cart.direct.add", ScreensMethods::addToBag);
    }

    private static JsonObject productByCode(State state, String code) {
        for (JsonObject product : state.objects("products")) {
            if (code.equals(Json.str(product, "bn")) || code.equals(Json.str(product, "productId"))) {
                return product;
            }
        }
        return null;
    }

    /** OfflineProductBean.data of the product whose barcode param.barCode is. */
    static JsonElement productByBarcode(Call call) throws ApiError {
        JsonObject param = call.object("param");
        String code = Json.str(param, "barCode");
        JsonObject product = code == null ? null : productByCode(call.state(), code);
        if (product == null) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "输入的条形码不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("productId", Json.num(product, "productId"));
        data.addProperty("goodsId", Json.num(product, "goodsId"));
        data.addProperty("productName", Json.str(product, "productName"));
        data.addProperty("productImageUrl", Json.str(product, "imageUrl"));
        data.addProperty("barcode", Json.str(product, "bn"));
        data.addProperty("price", Json.num(product, "price"));
        data.addProperty("unCrossedPrice", Json.num(product, "crossedPrice"));
        data.addProperty("stock", Json.num(product, "store"));
        data.addProperty("quantity", 1);
        data.addProperty("canJoinCart", Json.num(product, "store") > 0);
        return data;
    }

    /** Adds param.quantity of the product to the member's bag for param.shopId. */
    static JsonElement addToBag(Call call) throws ApiError {
        JsonObject param = call.object("param");
        JsonObject product = productByCode(call.state(), Json.str(param, "productId") + "");
        if (product == null) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "商品不存在");
        }
        long quantity = Json.num(param, "quantity");
        if (quantity <= 0) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "quantity不能为空");
        }
        long memberId = call.session().memberId;
        String productId = Json.str(product, "productId");
        String shopId = Json.str(param, "shopId", "0");
        synchronized (call.state()) {
            for (JsonObject item : call.state().objects("bag")) {
                if (Json.num(item, "memberId") == memberId && productId.equals(Json.str(item, "productId"))
                        && shopId.equals(Json.str(item, "shopId"))) {
                    item.addProperty("quantity", Json.num(item, "quantity") + quantity);
                    return new JsonObject();
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("memberId", memberId);
            item.addProperty("productId", productId);
            item.addProperty("quantity", quantity);
            item.addProperty("shopId", shopId);
            item.addProperty("channelType", Json.str(param, "channelType"));
            call.state().list("bag").add(item);
        }
        return new JsonObject();
    }

    /** The articles of the community pages: id, title, author, time, app body, pictures. */
    static final String[][] ARTICLES = {
            {"1001", "夏季防晒指南", "小编阿美", "2026-06-01 10:00:00",
                    "<p>出门前二十分钟涂防晒。</p>[#img0]<p>每两小时补涂一次。</p>[#img1]",
                    "[{\"index\":0,\"src\":\"{base}/img/article-1001-0.png\",\"width\":750,\"height\":500},"
                            + "{\"index\":1,\"src\":\"{base}/img/article-1001-1.png\",\"width\":750,\"height\":750}]"},
    };

    /** ArticleDetailBean.data of the article that articleId names; 0001 for an unknown id. */
    static JsonElement article(Call call) throws ApiError {
        String id = call.required("articleId");
        for (String[] a : ARTICLES) {
            if (a[0].equals(id)) {
                JsonObject data = new JsonObject();
                data.addProperty("id", a[0]);
                data.addProperty("title", a[1]);
                data.addProperty("author", a[2]);
                data.addProperty("create_time", a[3]);
                data.addProperty("content_app", a[4]);
                data.addProperty("img_list", a[5]);
                data.addProperty("isPublish", "1");
                return data;
            }
        }
        throw new ApiError(StubServer.CODE_BAD_PARAMS, "文章不存在");
    }

    /** OfflineAllStoreBean.data: one entry per city, its matching stores under shopGroup. */
    static JsonElement storesByKeyword(Call call) throws ApiError {
        String keyword = call.str("keyWord");
        JsonObject params = call.params();
        boolean located = params.has("lat") && params.has("lng");
        double lat = located ? params.get("lat").getAsDouble() : 0;
        double lng = located ? params.get("lng").getAsDouble() : 0;
        State state = call.state();
        Map<String, JsonArray> byCity = new LinkedHashMap<>();
        for (JsonObject store : state.objects("stores")) {
            String name = Json.str(store, "name");
            String address = Json.str(store, "address");
            if (keyword != null && !keyword.isEmpty() && !name.contains(keyword) && !address.contains(keyword)) {
                continue;
            }
            JsonObject shop = new JsonObject();
            shop.addProperty("shopId", Integer.parseInt(Json.str(store, "storeId")));
            shop.addProperty("physicalShopName", name);
            shop.addProperty("completeAddress", address);
            shop.addProperty("physicalShopLatitude", Double.parseDouble(Json.str(store, "latitude")));
            shop.addProperty("physicalShopLongitude", Double.parseDouble(Json.str(store, "longitude")));
            shop.addProperty("imgUrl", Json.str(store, "img"));
            String city = cityName(state, Json.str(store, "cityCode"));
            shop.addProperty("city", city);
            if (located) {
                double km = distanceKm(lat, lng, shop.get("physicalShopLatitude").getAsDouble(), shop.get("physicalShopLongitude").getAsDouble());
                shop.addProperty("distanceKm", km);
                shop.addProperty("distance", km * 1000);
            }
            if (!byCity.containsKey(city)) {
                byCity.put(city, new JsonArray());
            }
            byCity.get(city).add(shop);
        }
        JsonArray cities = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : byCity.entrySet()) {
            JsonObject city = new JsonObject();
            city.addProperty("cityName", entry.getKey());
            city.add("shopGroup", entry.getValue());
            cities.add(city);
        }
        return cities;
    }

    private static String cityName(State state, String cityCode) {
        for (JsonObject area : state.objects("areas")) {
            if (cityCode.equals(Json.str(area, "id"))) {
                return Json.str(area, "name");
            }
        }
        return "";
    }

    /** Great-circle distance in kilometres. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
