/*
 * Stand-in API server: the search box's suggestions (searchs.autoComplete). For the typed prefix
 * (prefixStr) it answers the names of the products of State that hold it, each with its category.
 * The member's online cart: trade.cart.add puts a product in State "cart" ({memberId, productId,
 * quantity}, one per product, the quantity adding up) and answers the cart's count
 * (SimplenessCart.data); trade.cart.get answers the cart (NewCart.data), one group per shop.
 * goods.detailInfo.basicget answers a product's page (GlobalGoodsDetail) by productId or goodsId.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class BrowseMethods {

    private BrowseMethods() {
    }

    static void register(StubServer.Registry r) {
        r.add("searchs.autoComplete", BrowseMethods::autoComplete);
        r.addMember("trade.cart.add", BrowseMethods::addToCart);
        r.addMember("trade.cart.get", BrowseMethods::cart);
        r.add("goods.detailInfo.basicget", BrowseMethods::productDetail);
    }

    /** SearchAutoCompleteBean.data: one suggestion per product whose name holds the prefix. */
    static JsonElement autoComplete(Call call) throws ApiError {
        String prefix = call.str("prefixStr");
        JsonArray suggestions = new JsonArray();
        if (prefix == null || prefix.trim().isEmpty()) {
            return suggestions;
        }
        State state = call.state();
        for (JsonObject product : state.objects("products")) {
            String name = Json.str(product, "productName", "");
            if (!name.contains(prefix.trim())) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("keyword", name);
            item.addProperty("highLight", prefix.trim());
            item.addProperty("count", "1");
            JsonArray cateLink = new JsonArray();
            for (JsonObject cat : state.objects("categories")) {
                if (Json.str(cat, "catId").equals(Json.str(product, "catId"))) {
                    JsonObject link = new JsonObject();
                    link.addProperty("cateId", Json.str(cat, "catId"));
                    link.addProperty("name", Json.str(cat, "catName"));
                    link.addProperty("count", "1");
                    cateLink.add(link);
                }
            }
            item.add("cateLink", cateLink);
            suggestions.add(item);
        }
        return suggestions;
    }

    private static List<JsonObject> cartOf(Call call) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : call.state().objects("cart")) {
            if (Json.num(item, "memberId") == call.session().memberId) {
                items.add(item);
            }
        }
        return items;
    }

    /** SimplenessCart.data: the count of the cart after adding param.quantity of param.productId. */
    static JsonElement addToCart(Call call) throws ApiError {
        JsonObject param = call.object("param");
        JsonObject product = param == null ? null : call.state().product(Json.str(param, "productId"));
        if (product == null) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "商品不存在");
        }
        long quantity = Json.num(param, "quantity");
        if (quantity <= 0) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "quantity不能为空");
        }
        String productId = Json.str(product, "productId");
        synchronized (call.state()) {
            JsonObject found = null;
            for (JsonObject item : cartOf(call)) {
                if (productId.equals(Json.str(item, "productId"))) {
                    found = item;
                }
            }
            if (found == null) {
                found = new JsonObject();
                found.addProperty("memberId", call.session().memberId);
                found.addProperty("productId", productId);
                found.addProperty("quantity", 0);
                call.state().list("cart").add(found);
            }
            found.addProperty("quantity", Json.num(found, "quantity") + quantity);
            long total = 0;
            for (JsonObject item : cartOf(call)) {
                total += Json.num(item, "quantity");
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalQuantity", total);
            data.addProperty("totalType", cartOf(call).size());
            return data;
        }
    }

    /** NewCart.data: the member's cart, its products grouped by shop, all selected. */
    static JsonElement cart(Call call) throws ApiError {
        State state = call.state();
        JsonArray groups = new JsonArray();
        long totalPrice = 0;
        long totalQuantity = 0;
        for (JsonObject shop : state.objects("shops")) {
            JsonArray products = new JsonArray();
            long shopPrice = 0;
            for (JsonObject item : cartOf(call)) {
                JsonObject product = state.product(Json.str(item, "productId"));
                if (product == null || !Json.str(shop, "shopId").equals(Json.str(product, "shopId"))) {
                    continue;
                }
                long quantity = Json.num(item, "quantity");
                JsonObject line = new JsonObject();
                line.addProperty("productId", Json.num(product, "productId"));
                line.addProperty("goodsId", Json.num(product, "goodsId"));
                line.addProperty("productName", Json.str(product, "productName"));
                line.addProperty("productImage", Json.str(product, "imageUrl"));
                line.addProperty("bn", Json.str(product, "bn"));
                line.addProperty("price", Json.num(product, "price"));
                line.addProperty("salePrice", Json.num(product, "price"));
                line.addProperty("crossedPrice", Json.num(product, "crossedPrice"));
                line.addProperty("stock", Json.num(product, "store"));
                line.addProperty("quantity", quantity);
                line.addProperty("shopId", Json.num(shop, "shopId"));
                line.addProperty("selected", 1);
                line.addProperty("sale", true);
                line.add("orderPromotionList", new JsonArray());
                line.add("orderMultiplePromotionList", new JsonArray());
                line.add("specList", new JsonArray());
                products.add(line);
                shopPrice += Json.num(product, "price") * quantity;
                totalQuantity += quantity;
            }
            if (products.size() == 0) {
                continue;
            }
            JsonObject promotionGroup = new JsonObject();
            promotionGroup.addProperty("selected", 1);
            promotionGroup.add("products", products);
            promotionGroup.add("gifts", new JsonArray());
            promotionGroup.add("unableGifts", new JsonArray());
            JsonArray promotionGroups = new JsonArray();
            promotionGroups.add(promotionGroup);
            JsonObject group = new JsonObject();
            group.addProperty("shopId", Json.num(shop, "shopId"));
            group.addProperty("shopName", Json.str(shop, "shopName"));
            group.addProperty("selected", 1);
            group.addProperty("totalPrice", shopPrice);
            group.addProperty("totalRealPrice", shopPrice);
            group.add("promotionGroups", promotionGroups);
            group.add("plasticBagVos", new JsonArray());
            groups.add(group);
            totalPrice += shopPrice;
        }
        JsonObject data = new JsonObject();
        data.add("groups", groups);
        data.add("invalidGroups", new JsonArray());
        data.addProperty("selected", groups.size() > 0 ? 1 : 0);
        data.addProperty("totalPrice", totalPrice);
        data.addProperty("totalRealPrice", totalPrice);
        data.addProperty("totalQuantity", totalQuantity);
        return data;
    }

    /** GlobalGoodsDetail: the product that query.productId (else query.goodsId) names. */
    static JsonElement productDetail(Call call) throws ApiError {
        JsonObject query = call.object("query");
        State state = call.state();
        JsonObject product = null;
        for (JsonObject p : state.objects("products")) {
            if (query != null && (Json.str(p, "productId").equals(Json.str(query, "productId"))
                    || Json.str(p, "goodsId").equals(Json.str(query, "goodsId")))) {
                product = p;
            }
        }
        if (product == null) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "商品不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("productId", Json.num(product, "productId"));
        data.addProperty("goodsId", Json.num(product, "goodsId"));
        data.addProperty("productName", Json.str(product, "productName"));
        data.addProperty("bn", Json.str(product, "bn"));
        data.addProperty("price", Json.num(product, "price"));
        data.addProperty("crossedPrice", Json.num(product, "crossedPrice"));
        data.addProperty("unCrossedPrice", Json.num(product, "price"));
        data.addProperty("store", Json.num(product, "store"));
        data.addProperty("onLineProductStore", Json.num(product, "store"));
        data.addProperty("saleCount", Json.str(product, "saleCount"));
        data.addProperty("salePoint", Json.str(product, "salePoint"));
        data.addProperty("shopId", Json.num(product, "shopId"));
        data.addProperty("goodsStatus", "1");
        data.addProperty("sysDate", System.currentTimeMillis());
        JsonArray images = new JsonArray();
        JsonObject image = new JsonObject();
        image.addProperty("imageUrl", Json.str(product, "imageUrl"));
        images.add(image);
        data.add("goodsImages", images);
        for (String list : new String[]{"promotionActivities", "backCateVos", "expectServiceRuleList", "tabLabelProxyVos",
                "goodsPropsVos", "skuNames", "topics", "selectTopic", "labels", "videoList"}) {
            data.add(list, new JsonArray());
        }
        return data;
    }
}
