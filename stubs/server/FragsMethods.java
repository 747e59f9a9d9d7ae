/*
 * Stand-in API server: the filtered product list (searchs.groupsearch) and its filter panel
 * (searchs.getFacet). Both search the products of State by keywords (in the name), top category
 * (fCate), sub-categories (backCates, "id|id"), brands (brandIds, "id|id") and price (leftPrice /
 * rightPrice, in cents, 0 = open); the list is sorted (sortFile price / salecount, sortType asc /
 * desc) and paged (pageIndex from 1, pageSize). The facet counts the matches by category and brand.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FragsMethods {

    private FragsMethods() {
    }

    static void register(StubServer.Registry r) {
        r.add("searchs.groupsearch", FragsMethods::groupSearch);
        r.add("searchs.getFacet", FragsMethods::facet);
    }

    /** GoodsListBean.data: one page of the matches (one product per group), their count and facet. */
    static JsonElement groupSearch(Call call) throws ApiError {
        List<JsonObject> found = search(call);
        sort(found, call.str("sortFile"), call.str("sortType"));
        int pageIndex = Math.max(1, call.integer("pageIndex", 1));
        int pageSize = Math.max(1, call.integer("pageSize", 20));
        JsonArray groups = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < found.size() && i < pageIndex * pageSize; i++) {
            JsonArray group = new JsonArray();
            group.add(goods(found.get(i)));
            groups.add(group);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", found.size());
        data.addProperty("step", 0);
        data.add("goodsGroup", groups);
        data.add("facet", facetOf(call.state(), found));
        data.add("hideSpecNames", new JsonArray());
        return data;
    }

    /** GoodsListFacetBean.data: the facet of all matches. */
    static JsonElement facet(Call call) throws ApiError {
        return facetOf(call.state(), search(call));
    }

    private static List<JsonObject> search(Call call) throws ApiError {
        State state = call.state();
        String keywords = call.str("keywords");
        String fCate = call.str("fCate");
        List<String> backCates = ids(call.str("backCates"));
        List<String> brandIds = ids(call.str("brandIds"));
        long left = call.integer("leftPrice", 0);
        long right = call.integer("rightPrice", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : state.objects("products")) {
            String catId = Json.str(product, "catId");
            long price = Json.num(product, "price");
            if (keywords != null && !keywords.trim().isEmpty()
                    && !Json.str(product, "productName", "").contains(keywords.trim())) {
                continue;
            }
            if (fCate != null && !fCate.isEmpty() && !fCate.equals(parentOf(state, catId))) {
                continue;
            }
            if (!backCates.isEmpty() && !backCates.contains(catId)) {
                continue;
            }
            if (!brandIds.isEmpty() && !brandIds.contains(Json.str(product, "brandId"))) {
                continue;
            }
            if ((left > 0 && price < left) || (right > 0 && price > right)) {
                continue;
            }
            found.add(product);
        }
        return found;
    }

    private static void sort(List<JsonObject> products, String field, String type) {
        Comparator<JsonObject> order = Json.byNum("sort");
        if ("price".equals(field)) {
            order = Json.byNum("price");
        } else if ("salecount".equals(field)) {
            order = Json.byNum("saleCount");
        }
        if ("desc".equalsIgnoreCase(type)) {
            order = order.reversed();
        }
        products.sort(order);
    }

    /** GoodsListBean.GoodsBean; prices in cents as text, as the list formats them. */
    private static JsonObject goods(JsonObject product) {
        JsonObject g = new JsonObject();
        String price = String.valueOf(Json.num(product, "price"));
        g.addProperty("productId", Json.str(product, "productId"));
        g.addProperty("goodsId", Json.str(product, "goodsId"));
        g.addProperty("goodsName", Json.str(product, "productName"));
        g.addProperty("goodsImageUrl", Json.str(product, "imageUrl"));
        g.addProperty("salePrice", price);
        g.addProperty("umpPrice", price);
        g.addProperty("mktPrice", price);
        g.addProperty("unCrossedPrice", String.valueOf(Json.num(product, "crossedPrice")));
        g.addProperty("saleCount", String.valueOf(Json.num(product, "saleCount")));
        g.addProperty("storeCount", String.valueOf(Json.num(product, "store")));
        g.addProperty("marketable", Json.num(product, "store") > 0 ? "1" : "0");
        g.addProperty("salePoint", Json.str(product, "salePoint", ""));
        g.addProperty("shopId", Json.str(product, "shopId"));
        g.addProperty("commentCount", Json.num(product, "commentCount"));
        g.addProperty("praiseCount", Json.num(product, "praiseCount"));
        g.addProperty("goodsStatus", Json.num(product, "store") > 0 ? 0 : 1);
        return g;
    }

    /** GoodsListBean.Facet: the matches' top categories with their sub-categories, and brands. */
    private static JsonObject facetOf(State state, List<JsonObject> products) {
        Map<String, Map<String, Integer>> cates = new LinkedHashMap<>();
        Map<String, Integer> brands = new LinkedHashMap<>();
        for (JsonObject product : products) {
            String catId = Json.str(product, "catId");
            cates.computeIfAbsent(parentOf(state, catId), k -> new LinkedHashMap<>()).merge(catId, 1, Integer::sum);
            brands.merge(Json.str(product, "brandId"), 1, Integer::sum);
        }
        JsonArray facetCate = new JsonArray();
        for (Map.Entry<String, Map<String, Integer>> top : cates.entrySet()) {
            JsonObject entry = new JsonObject();
            int total = 0;
            JsonArray children = new JsonArray();
            for (Map.Entry<String, Integer> sub : top.getValue().entrySet()) {
                children.add(cate(sub.getKey(), name(state, "categories", "catId", sub.getKey(), "catName"), sub.getValue()));
                total += sub.getValue();
            }
            entry.add("parentCate", cate(top.getKey(), name(state, "categories", "catId", top.getKey(), "catName"), total));
            entry.add("childrenCate", children);
            facetCate.add(entry);
        }
        JsonArray facetBrand = new JsonArray();
        for (Map.Entry<String, Integer> brand : brands.entrySet()) {
            facetBrand.add(cate(brand.getKey(), name(state, "brands", "brandId", brand.getKey(), "brandName"), brand.getValue()));
        }
        JsonObject facet = new JsonObject();
        facet.add("facetCate", facetCate);
        facet.add("facetBrand", facetBrand);
        facet.add("facetProps", new JsonArray());
        facet.add("facetSpec", new JsonArray());
        return facet;
    }

    private static JsonObject cate(String id, String name, int count) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("name", name);
        c.addProperty("count", String.valueOf(count));
        return c;
    }

    private static String parentOf(State state, String catId) {
        JsonObject cat = state.find("categories", "catId", catId);
        return cat == null ? "" : Json.str(cat, "parentId", "");
    }

    private static String name(State state, String kind, String idKey, String id, String nameKey) {
        JsonObject o = state.find(kind, idKey, id);
        return o == null ? "" : Json.str(o, nameKey, "");
    }

    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        if (joined != null) {
            for (String id : Arrays.asList(joined.split("[|,]"))) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }
}
