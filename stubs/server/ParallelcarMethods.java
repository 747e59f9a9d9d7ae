/*
 * Stand-in API server, the parallel-import car channel (com.rendanix.parallelcar): its home page
 * (parallelcar.home.get), the brand list of the buy-car channel (parallelcar.brand.list), the news
 * (parallelcar.article.list, parallelcar.article.detail), a car's detail
 * (parallelcar.product.detail) and the car search with its filter options
 * (parallelcar.search.goods, parallelcar.search.facet). The showroom, its brands, cars and news
 * are read from server/parallelcar-data.json and only read. The answers use the field names of
 * the parallelcar beans (PCHomeBean, PCCarBrandListBean, PCCarMoreArticleListGetBean,
 * PCCarArticleDetailGetBean, PCProductDetailBean, PCGoodsListBean, PCGoodsListFacetBean).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class ParallelcarMethods {

    private static JsonObject seed;

    private ParallelcarMethods() {
    }

    static void register(StubServer.Registry r) {
        r.add("parallelcar.home.get", ParallelcarMethods::home);
        r.add("parallelcar.brand.list", ParallelcarMethods::brands);
        r.add("parallelcar.article.list", ParallelcarMethods::articles);
        r.add("parallelcar.article.detail", ParallelcarMethods::article);
        r.add("parallelcar.product.detail", ParallelcarMethods::product);
        r.add("parallelcar.search.goods", ParallelcarMethods::searchGoods);
        r.add("parallelcar.search.facet", ParallelcarMethods::searchFacet);
    }

    // ---------------------------------------------------------------- seed data

    private static synchronized JsonObject seed() throws ApiError {
        if (seed == null) {
            try (Reader reader = new InputStreamReader(open(), StandardCharsets.UTF_8)) {
                seed = new JsonParser().parse(reader).getAsJsonObject();
            } catch (Exception e) {
                throw new ApiError(StubServer.CODE_SERVER_ERROR, "parallelcar-data.json could not be read");
            }
        }
        return seed;
    }

    private static InputStream open() throws Exception {
        InputStream in = ParallelcarMethods.class.getClassLoader().getResourceAsStream("server/parallelcar-data.json");
        return in != null ? in : Files.newInputStream(Paths.get("stubs/server/parallelcar-data.json"));
    }

    private static List<JsonObject> cars() throws ApiError {
        return Json.objects(Json.arr(seed(), "cars"));
    }

    private static JsonObject car(String productId) throws ApiError {
        for (JsonObject car : cars()) {
            if (Json.str(car, "productId").equals(productId)) {
                return car;
            }
        }
        throw new ApiError(StubServer.CODE_BAD_PARAMS, "车辆不存在");
    }

    // ---------------------------------------------------------------- home, brands

    /** The showroom's telephone and every car (productId, goodsName, goodsImageUrl, unCrossedPrice). */
    static JsonElement home(Call call) throws ApiError {
        JsonObject data = new JsonObject();
        data.addProperty("telePhone", Json.str(seed(), "telePhone"));
        JsonArray list = new JsonArray();
        for (JsonObject car : cars()) {
            JsonObject item = Json.pick(car, "productId", "goodsName", "unCrossedPrice");
            item.addProperty("goodsImageUrl", Json.arr(car, "images").get(0).getAsString());
            list.add(item);
        }
        data.add("cars", list);
        return data;
    }

    /** All brands as categorys, the "hot" ones also as hotBrands, and the showroom's telephone. */
    static JsonElement brands(Call call) throws ApiError {
        JsonObject data = new JsonObject();
        data.addProperty("telePhone", Json.str(seed(), "telePhone"));
        JsonArray categorys = new JsonArray();
        JsonArray hotBrands = new JsonArray();
        for (JsonObject brand : Json.objects(Json.arr(seed(), "brands"))) {
            JsonObject item = Json.pick(brand, "catId", "catName", "catImage");
            categorys.add(item);
            if (Json.bool(brand, "hot")) {
                hotBrands.add(item.deepCopy());
            }
        }
        data.add("categorys", categorys);
        data.add("hotBrands", hotBrands);
        return data;
    }

    // ---------------------------------------------------------------- news

    /** {pageNo, pageSize}: a page of the news, newest first, as {total, list}. */
    static JsonElement articles(Call call) throws ApiError {
        List<JsonObject> all = new ArrayList<>(Json.objects(Json.arr(seed(), "articles")));
        all.sort(Comparator.comparing((JsonObject a) -> Json.str(a, "create_time")).reversed());
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.add("list", Json.array(Json.page(all, call.integer("pageNo", 1), call.integer("pageSize", 10))));
        return data;
    }

    /** {articleId}: the article as data.info; 0001 for an unknown id. */
    static JsonElement article(Call call) throws ApiError {
        String id = call.required("articleId");
        for (JsonObject a : Json.objects(Json.arr(seed(), "articles"))) {
            if (id.equals(Json.str(a, "articleId"))) {
                JsonObject data = new JsonObject();
                data.add("info", a.deepCopy());
                return data;
            }
        }
        throw new ApiError(StubServer.CODE_BAD_PARAMS, "文章不存在");
    }

    // ---------------------------------------------------------------- car detail

    /** {productId}: the car in PCProductDetailBean.data; isPraise false. */
    static JsonElement product(Call call) throws ApiError {
        JsonObject car = car(call.required("productId"));
        JsonObject data = Json.pick(car, "productId", "goodsName", "unCrossedPrice", "crossedPrice", "settingid");
        String cover = Json.arr(car, "images").get(0).getAsString();
        data.addProperty("productName", Json.str(car, "goodsName"));
        data.addProperty("productImageUrl", cover);
        data.addProperty("goodsImageUrl", cover);
        data.addProperty("isPraise", false);
        JsonObject pageConfig = new JsonObject();
        pageConfig.addProperty("carConfigTabName", "车辆配置");
        pageConfig.addProperty("introduceFieldName", "车型说明");
        pageConfig.addProperty("isNowCarFieldName", "现车");
        data.add("pageConfig", pageConfig);
        JsonArray images = new JsonArray();
        for (JsonElement image : Json.arr(car, "images")) {
            JsonObject item = new JsonObject();
            item.addProperty("imageUrl", image.getAsString());
            images.add(item);
        }
        data.add("goodsImages", images);
        JsonArray videos = new JsonArray();
        if (Json.str(car, "video") != null) {
            JsonObject video = new JsonObject();
            video.addProperty("previewImage", cover);
            video.addProperty("mediaUrl", Json.str(car, "video"));
            videos.add(video);
        }
        data.add("videoList", videos);
        data.add("goodsPropsVos", Json.arr(car, "props").deepCopy());
        data.add("tabLabelProxyVos", Json.arr(car, "tabs").deepCopy());
        return data;
    }

    // ---------------------------------------------------------------- search

    /** The facet props: one per car prop name other than the two the detail page shows apart. */
    private static final List<String> PROPS = Arrays.asList("排量", "颜色");

    /**
     * {keywords?, fCate?, backCates?, brandIds? ("id|id"), facetProps? ("prop|value_prop|value"),
     * leftPrice?/rightPrice? (hundredths of a yuan, 0 none), hasStore (only cars in stock),
     * pageIndex, pageSize, sortFile (default, price, salecount), sortType (asc, desc)}: one
     * goods per group, and the filter options in facet.
     */
    static JsonElement searchGoods(Call call) throws ApiError {
        String keywords = call.str("keywords");
        String cate = call.str("fCate");
        String backCates = call.str("backCates");
        String brandIds = call.str("brandIds");
        String props = call.str("facetProps");
        long left = call.integer("leftPrice", 0);
        long right = call.integer("rightPrice", 0);
        boolean hasStore = "true".equals(call.str("hasStore"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject car : cars()) {
            String catId = Json.str(car, "catId");
            long price = Json.num(car, "unCrossedPrice") * 100;
            if (keywords != null && !keywords.isEmpty() && !Json.str(car, "goodsName").contains(keywords)
                    && !Json.str(car, "brandName").contains(keywords)) {
                continue;
            }
            if (cate != null && !cate.isEmpty() && !cate.equals(catId)) {
                continue;
            }
            if (backCates != null && !backCates.isEmpty() && !backCates.equals(catId)) {
                continue;
            }
            if (brandIds != null && !brandIds.isEmpty() && !Arrays.asList(brandIds.split("\\|")).contains(catId)) {
                continue;
            }
            if ((left > 0 && price < left) || (right > 0 && price > right)) {
                continue;
            }
            if (hasStore && !"现车".equals(Json.str(car, "nowCar"))) {
                continue;
            }
            if (props != null && !props.isEmpty() && !hasProps(car, props)) {
                continue;
            }
            found.add(car);
        }
        sort(found, call.str("sortFile"), call.str("sortType"));
        JsonArray groups = new JsonArray();
        for (JsonObject car : Json.page(found, call.integer("pageIndex", 1), call.integer("pageSize", 20))) {
            JsonObject goods = Json.pick(car, "productId", "goodsName", "produceCountry", "countryFlag");
            goods.addProperty("goodsImageUrl", Json.arr(car, "images").get(0).getAsString());
            goods.addProperty("unCrossedPrice", Json.str(car, "unCrossedPrice"));
            if (Json.num(car, "crossedPrice") > 0) {
                goods.addProperty("crossedPrice", Json.str(car, "crossedPrice"));
            }
            JsonArray group = new JsonArray();
            group.add(goods);
            groups.add(group);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", found.size());
        data.add("goodsGroup", groups);
        data.add("facet", facet(cate));
        return data;
    }

    /** {lastKWs?, lastFCate?, backCate?}: the filter options alone, as data. */
    static JsonElement searchFacet(Call call) throws ApiError {
        return facet(call.str("lastFCate"));
    }

    private static boolean hasProps(JsonObject car, String props) {
        for (String pair : props.split("_")) {
            String[] parts = pair.split("\\|");
            if (parts.length != 2) {
                continue;
            }
            boolean match = false;
            for (JsonObject prop : Json.objects(Json.arr(car, "props"))) {
                if (propId(Json.str(prop, "name")).equals(parts[0]) && Json.str(prop, "value").equals(parts[1])) {
                    match = true;
                }
            }
            if (!match) {
                return false;
            }
        }
        return true;
    }

    private static String propId(String name) {
        return "p" + (PROPS.indexOf(name) + 1);
    }

    private static void sort(List<JsonObject> cars, String field, String order) {
        Comparator<JsonObject> by;
        if ("price".equals(field)) {
            by = Json.byNum("unCrossedPrice");
        } else if ("salecount".equals(field)) {
            by = Json.byNum("sales");
        } else {
            return;
        }
        cars.sort("desc".equals(order) ? Collections.reverseOrder(by) : by);
    }

    /** Brands (id catId) as facetBrand and as the children of the "品牌" category, and the props. */
    private static JsonObject facet(String checkedCate) throws ApiError {
        JsonArray brands = new JsonArray();
        for (JsonObject brand : Json.objects(Json.arr(seed(), "brands"))) {
            JsonObject option = new JsonObject();
            option.addProperty("id", Json.str(brand, "catId"));
            option.addProperty("name", Json.str(brand, "catName"));
            option.addProperty("checked", Json.str(brand, "catId").equals(checkedCate));
            brands.add(option);
        }
        JsonObject parent = new JsonObject();
        parent.addProperty("id", "0");
        parent.addProperty("name", "品牌");
        JsonObject cate = new JsonObject();
        cate.add("parentCate", parent);
        cate.add("childrenCate", brands.deepCopy());
        JsonArray facetCate = new JsonArray();
        facetCate.add(cate);
        JsonArray facetProps = new JsonArray();
        for (String name : PROPS) {
            List<String> values = new ArrayList<>();
            for (JsonObject car : cars()) {
                for (JsonObject prop : Json.objects(Json.arr(car, "props"))) {
                    if (name.equals(Json.str(prop, "name")) && !values.contains(Json.str(prop, "value"))) {
                        values.add(Json.str(prop, "value"));
                    }
                }
            }
            JsonArray propsValues = new JsonArray();
            for (String value : values) {
                JsonObject option = new JsonObject();
                option.addProperty("id", value);
                option.addProperty("name", value);
                option.addProperty("checked", false);
                propsValues.add(option);
            }
            JsonObject item = new JsonObject();
            item.addProperty("propsId", propId(name));
            item.addProperty("propsName", name);
            item.add("propsValues", propsValues);
            facetProps.add(item);
        }
        JsonObject facet = new JsonObject();
        facet.add("facetCate", facetCate);
        facet.add("facetBrand", brands);
        facet.add("facetProps", facetProps);
        facet.add("facetSpec", new JsonArray());
        return facet;
    }
}
