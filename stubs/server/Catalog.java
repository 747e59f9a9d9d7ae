/*
 * Stand-in API server: product records of the data file as the app's list beans read them
 * (HomeProductBean, ProductAdItem), and the product filters the methods share. Prices in fen.
 */
package server;

import com.google.gson.JsonObject;

public final class Catalog {

    private Catalog() {
    }

    /** Whether a product passes a filter: tag, catId (its own or its parent), parentCatId, brandId, countryId, shopId. */
    public static boolean matches(State state, JsonObject product, JsonObject filter) {
        String tag = Json.str(filter, "tag");
        if (!StubServer.isEmpty(tag) && !Json.contains(Json.arr(product, "tags"), tag)) {
            return false;
        }
        String catId = Json.str(product, "catId");
        JsonObject category = state.find("categories", "catId", catId);
        String parentId = category == null ? null : Json.str(category, "parentId");
        String wantCat = Json.str(filter, "catId");
        if (!StubServer.isEmpty(wantCat) && !wantCat.equals(catId) && !wantCat.equals(parentId)) {
            return false;
        }
        String wantParent = Json.str(filter, "parentCatId");
        if (!StubServer.isEmpty(wantParent) && !wantParent.equals(parentId)) {
            return false;
        }
        for (String key : new String[]{"brandId", "countryId", "shopId"}) {
            String want = Json.str(filter, key);
            if (!StubServer.isEmpty(want) && !want.equals(Json.str(product, key))) {
                return false;
            }
        }
        return true;
    }

    /** Whether a product can be bought now: in stock. */
    public static boolean canShop(JsonObject product) {
        return Json.num(product, "store") > 0;
    }

    /** HomeProductBean of a product record. */
    public static JsonObject homeProduct(State state, JsonObject p) {
        JsonObject item = Json.pick(p, "productId", "productName", "imageUrl", "price", "crossedPrice", "store", "salePoint");
        item.addProperty("bn", Json.str(p, "bn"));
        item.addProperty("originImg", Json.str(p, "imageUrl"));
        item.addProperty("unCrosedPrice", Json.num(p, "price"));
        item.addProperty("saleCount", Json.str(p, "saleCount"));
        item.addProperty("commentCount", Json.str(p, "commentCount"));
        item.addProperty("praiseCount", Json.str(p, "praiseCount"));
        item.addProperty("canShop", canShop(p));
        item.addProperty("marketable", "true");
        item.addProperty("productType", 1);
        item.addProperty("goodsStatus", canShop(p) ? 1 : 2);
        JsonObject country = state.find("countries", "id", Json.str(p, "countryId"));
        if (country != null) {
            item.addProperty("produceCountry", Json.str(country, "name"));
            item.addProperty("countryFlag", Json.str(country, "flag"));
        }
        return item;
    }

    /** ProductAdItem of a product record (the list of a product floor). */
    public static JsonObject productAdItem(State state, JsonObject p) {
        JsonObject item = Json.pick(p, "productId", "goodsId", "productName", "imageUrl", "crossedPrice");
        item.addProperty("goodsStatus", canShop(p) ? 1 : 2);
        item.addProperty("productImg", Json.str(p, "imageUrl"));
        item.addProperty("price", Json.str(p, "price"));
        item.addProperty("payPrice", Json.str(p, "price"));
        item.addProperty("mkPrice", Json.str(p, "crossedPrice"));
        item.addProperty("unCrosedPrice", Json.num(p, "price"));
        item.addProperty("store", Json.str(p, "store"));
        item.addProperty("payNum", Json.num(p, "saleCount"));
        return item;
    }
}
