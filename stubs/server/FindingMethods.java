/*
 * Stand-in API server: the category page's tree (goods.categories.type.get). For the category
 * page (categoryType 6) it answers two roots, named as the page's two tabs (the app's
 * finding_order_tabs): the categories, each top category holding its sub-categories (type 0)
 * and the brands of its products (type 1); and the countries, each holding its brands (type 1).
 * Built from the categories, brands, countries and products of State.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class FindingMethods {

    static final String CATEGORY_ROOT = "分类";
    static final String COUNTRY_ROOT = "国家";

    private FindingMethods() {
    }

    static void register(StubServer.Registry r) {
        r.add("goods.categories.type.get", FindingMethods::categories);
    }

    /** CategoryBean.data: the roots of the page that categoryType names. */
    static JsonElement categories(Call call) throws ApiError {
        int type = call.integer("categoryType", -1);
        if (type != 6) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "不支持的categoryType: " + type);
        }
        State state = call.state();
        JsonArray roots = new JsonArray();
        roots.add(categoryRoot(state));
        roots.add(countryRoot(state));
        return roots;
    }

    private static JsonObject categoryRoot(State state) {
        JsonObject root = node("0", CATEGORY_ROOT, "", 0);
        JsonArray tops = new JsonArray();
        for (JsonObject cat : sorted(state.objects("categories"))) {
            if (!"0".equals(Json.str(cat, "parentId"))) {
                continue;
            }
            String catId = Json.str(cat, "catId");
            JsonObject top = node(catId, Json.str(cat, "catName"), Json.str(cat, "catImg"), 0);
            top.addProperty("parentId", "0");
            JsonArray children = new JsonArray();
            List<String> subIds = new ArrayList<>();
            for (JsonObject sub : sorted(state.objects("categories"))) {
                if (catId.equals(Json.str(sub, "parentId"))) {
                    subIds.add(Json.str(sub, "catId"));
                    JsonObject child = node(Json.str(sub, "catId"), Json.str(sub, "catName"), Json.str(sub, "catImg"), 0);
                    child.addProperty("parentId", catId);
                    child.addProperty("catPath", catId + "," + Json.str(sub, "catId"));
                    children.add(child);
                }
            }
            List<String> brandIds = new ArrayList<>();
            for (JsonObject product : state.objects("products")) {
                String productCat = Json.str(product, "catId");
                if ((catId.equals(productCat) || subIds.contains(productCat)) && !brandIds.contains(Json.str(product, "brandId"))) {
                    brandIds.add(Json.str(product, "brandId"));
                }
            }
            for (JsonObject brand : sorted(state.objects("brands"))) {
                if (brandIds.contains(Json.str(brand, "brandId"))) {
                    children.add(node(Json.str(brand, "brandId"), Json.str(brand, "brandName"), Json.str(brand, "brandImg"), 1));
                }
            }
            top.add("childCategories", children);
            tops.add(top);
        }
        root.add("childCategories", tops);
        return root;
    }

    private static JsonObject countryRoot(State state) {
        JsonObject root = node("0", COUNTRY_ROOT, "", 0);
        JsonArray countries = new JsonArray();
        for (JsonObject country : sorted(state.objects("countries"))) {
            String countryId = Json.str(country, "id");
            JsonObject item = node(countryId, Json.str(country, "name"), Json.str(country, "flag"), 0);
            JsonArray brands = new JsonArray();
            for (JsonObject brand : sorted(state.objects("brands"))) {
                if (countryId.equals(Json.str(brand, "countryId"))) {
                    brands.add(node(Json.str(brand, "brandId"), Json.str(brand, "brandName"), Json.str(brand, "brandImg"), 1));
                }
            }
            item.add("childCategories", brands);
            countries.add(item);
        }
        root.add("childCategories", countries);
        return root;
    }

    private static JsonObject node(String id, String name, String image, int type) {
        JsonObject node = new JsonObject();
        node.addProperty("catId", id);
        node.addProperty("catName", name);
        node.addProperty("imageUrl", image);
        node.addProperty("type", type);
        return node;
    }

    private static List<JsonObject> sorted(List<JsonObject> items) {
        List<JsonObject> copy = new ArrayList<>(items);
        Collections.sort(copy, Json.byNum("sort"));
        return copy;
    }
}
