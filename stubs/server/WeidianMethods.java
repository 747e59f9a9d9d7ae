/*
 * Stand-in API server, the micro-shop (weidian) of a promoter: the shop (micro.shop.get, save), its
 * statistics (microShopFans.getShopStatData: type "5" the dashboard's survey of the last 1, 7 and
 * 30 days, "1" traffic, "2" sales, "3" fans between beginDate and endDate), its goods
 * (microShopGoodsList, microShop.goodsStatus.change.batch), the goods to add
 * (searchs.hotgoodsList.get, microShopGoods.add, microShop.goods.shelf.all), its orders
 * (microShopOrderList, filterOrder), its fans (fans.getList), its messages (msg.getAll), the
 * promoter's bank data (getByUid) and the help questions (microShopFans.getQuestionList). All
 * these records are seeded from server/weidian-data.json into State the first time they are
 * needed after each reset (a day's statistics are dated daysAgo before today); goods join the
 * products of data.json. Prices of data.json are in fen, the micro-shop beans read yuan. The answers
 * use the field names of the weidian beans (WDInfoBean, WDSurveyBean, WDCommoditrBean, WdDataBean,
 * WDSearchsHotgoodsListGetBean, WDMicroShopGoodsAddBean, WDMicroShopGoodsShelfAllBean,
 * WDIndentListBean, WDFansBean, WDMsgBean, WDFinancialGetBean, WDQuestionBean).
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
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class WeidianMethods {

    static final String CODE_NO_SHOP = "61001";

    private WeidianMethods() {
    }

    static void register(StubServer.Registry r) {
        r.addMember("micro.shop.get", WeidianMethods::shop);
        r.addMember("micro.shop.save", WeidianMethods::saveShop);
        r.addMember("microShopFans.getShopStatData", WeidianMethods::stats);
        r.addMember("microShopGoodsList", WeidianMethods::shopGoods);
        r.addMember("microShop.goodsStatus.change.batch", WeidianMethods::changeStatus);
        r.addMember("searchs.hotgoodsList.get", WeidianMethods::hotGoods);
        r.addMember("microShopGoods.add", WeidianMethods::addGoods);
        r.addMember("microShop.goods.shelf.all", WeidianMethods::addAllGoods);
        r.addMember("microShopOrderList", WeidianMethods::orders);
        r.addMember("filterOrder", WeidianMethods::filteredOrders);
        r.addMember("fans.getList", WeidianMethods::fans);
        r.addMember("msg.getAll", WeidianMethods::messages);
        r.addMember("getByUid", WeidianMethods::finance);
        r.addMember("microShopFans.getQuestionList", WeidianMethods::questions);
    }

    // ---------------------------------------------------------------- seed data

    private static void seed(State state) throws ApiError {
        synchronized (state) {
            JsonObject marks = state.section("weidian");
            if (Json.bool(marks, "seeded")) {
                return;
            }
            JsonObject seed;
            try (Reader reader = new InputStreamReader(open(), StandardCharsets.UTF_8)) {
                seed = new JsonParser().parse(reader).getAsJsonObject();
            } catch (Exception e) {
                throw new ApiError(StubServer.CODE_SERVER_ERROR, "weidian-data.json could not be read");
            }
            for (String kind : new String[]{"microShops", "microShopGoods", "microShopOrders", "microShopFans", "microShopStats",
                    "microShopFinance", "microShopMessages", "microShopQuestions"}) {
                for (JsonElement record : Json.arr(seed, kind)) {
                    state.list(kind).add(record.deepCopy());
                }
            }
            marks.addProperty("seeded", true);
        }
    }

    private static InputStream open() throws Exception {
        InputStream in = WeidianMethods.class.getClassLoader().getResourceAsStream("server/weidian-data.json");
        return in != null ? in : Files.newInputStream(Paths.get("stubs/server/weidian-data.json"));
    }

    /** The shop of the signed-in member; 61001 when he has none. */
    private static JsonObject myShop(Call call) throws ApiError {
        State state = call.state();
        seed(state);
        JsonObject shop = state.find("microShops", "memberId", String.valueOf(call.session().memberId));
        if (shop == null) {
            throw new ApiError(CODE_NO_SHOP, "您还没有微店");
        }
        return shop;
    }

    private static List<JsonObject> ofShop(State state, String kind, JsonObject shop) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : state.objects(kind)) {
            if (Json.num(o, "shopId") == Json.num(shop, "shopId")) {
                mine.add(o);
            }
        }
        return mine;
    }

    private static double yuan(JsonObject product, String key) {
        return Json.num(product, key) / 100.0;
    }

    /** A page of rows in the beans' paging fields (total, pageSize, pages, currentPage, rows). */
    private static JsonObject page(List<JsonObject> rows, int pageNo, int pageSize) {
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.addProperty("pageSize", pageSize);
        data.addProperty("pages", pageSize <= 0 ? 1 : (rows.size() + pageSize - 1) / pageSize);
        data.addProperty("currentPage", pageNo);
        data.add("rows", Json.array(Json.page(rows, pageNo, pageSize)));
        return data;
    }

    private static JsonObject done(String code, String msg) {
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("msg", msg);
        return data;
    }

    // ---------------------------------------------------------------- shop

    static JsonElement shop(Call call) throws ApiError {
        JsonObject data = myShop(call).deepCopy();
        data.addProperty("unReadCount", 0);
        data.add("unReadMessageVos", new JsonArray());
        return data;
    }

    /** {"microShopVo":{shopName?, shopIntro?, shopBackground?}}: changes what is given. */
    static JsonElement saveShop(Call call) throws ApiError {
        JsonObject shop = myShop(call);
        JsonObject vo = call.object("microShopVo");
        String name = Json.str(vo, "shopName");
        if (name != null && name.trim().isEmpty()) {
            return done("101", "店铺名称不能为空");
        }
        for (String key : new String[]{"shopName", "shopIntro", "shopBackground"}) {
            if (vo.has(key)) {
                shop.addProperty(key, Json.str(vo, key));
            }
        }
        return done("100", "保存成功");
    }

    // ---------------------------------------------------------------- statistics

    static JsonElement stats(Call call) throws ApiError {
        JsonObject shop = myShop(call);
        List<JsonObject> days = ofShop(call.state(), "microShopStats", shop);
        days.sort(Json.byNum("daysAgo"));
        String type = call.str("type");
        JsonArray list = new JsonArray();
        if ("5".equals(type)) {
            int[] ranges = {1, 7, 30};
            String[] labels = {"昨日", "近7日", "近30日"};
            for (int i = 0; i < ranges.length; i++) {
                JsonObject sum = new JsonObject();
                long orders = 0;
                long fans = 0;
                double sales = 0;
                for (JsonObject day : days.subList(0, Math.min(ranges[i], days.size()))) {
                    orders += Json.num(day, "orders_num");
                    fans += Json.num(day, "fans_incr");
                    sales += day.get("sales_amount").getAsDouble();
                }
                sum.addProperty("day_range", ranges[i]);
                sum.addProperty("date_time_label", labels[i]);
                sum.addProperty("orders_num", orders);
                sum.addProperty("sales_amount", sales);
                sum.addProperty("fans_incr", fans);
                list.add(sum);
            }
        } else if ("1".equals(type) || "2".equals(type) || "3".equals(type)) {
            String begin = call.required("beginDate");
            String end = call.required("endDate");
            for (int i = days.size() - 1; i >= 0; i--) {
                JsonObject day = days.get(i);
                String date = LocalDate.now().minusDays(Json.num(day, "daysAgo")).toString();
                if (date.compareTo(begin) < 0 || date.compareTo(end) > 0) {
                    continue;
                }
                JsonObject row = "1".equals(type) ? Json.pick(day, "uv", "pv") : "2".equals(type)
                        ? Json.pick(day, "orders_num", "sales_amount") : Json.pick(day, "fans_incr", "fans_total");
                row.addProperty("1".equals(type) ? "count_data" : "date_time", date);
                list.add(row);
            }
        } else {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "不支持的type: " + type);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    // ---------------------------------------------------------------- goods of the shop

    /** {"query":{goodsStatus?, pageNo, pageSize}}: the shop's goods, latest sortTime first. */
    static JsonElement shopGoods(Call call) throws ApiError {
        JsonObject shop = myShop(call);
        JsonObject query = call.object("query");
        String status = Json.str(query, "goodsStatus");
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> goods = ofShop(call.state(), "microShopGoods", shop);
        goods.sort(Json.byNum("sortTime").reversed());
        for (JsonObject g : goods) {
            if (status != null && !status.equals(Json.str(g, "goodsStatus"))) {
                continue;
            }
            JsonObject product = call.state().product(Json.str(g, "productId"));
            JsonObject row = Json.pick(g, "keyId", "goodsStatus", "isRecommend", "sortTime");
            row.addProperty("productId", Json.num(product, "productId"));
            row.addProperty("productName", Json.str(product, "productName"));
            row.addProperty("imageUrl", Json.str(product, "imageUrl"));
            row.addProperty("price", yuan(product, "price"));
            row.addProperty("commissionRate", 10);
            row.addProperty("goodsSource", 1);
            row.addProperty("saleCount", Json.num(product, "saleCount"));
            row.addProperty("storeTotal", Json.num(product, "store"));
            rows.add(row);
        }
        return page(rows, (int) Json.num(query, "pageNo"), (int) Json.num(query, "pageSize"));
    }

    /** {"keyIds":"[1,2]","goodsStatus":n}: sets the status of those goods of the shop. */
    static JsonElement changeStatus(Call call) throws ApiError {
        JsonObject shop = myShop(call);
        JsonArray ids = new JsonParser().parse(call.required("keyIds")).getAsJsonArray();
        int status = call.integer("goodsStatus", -1);
        int changed = 0;
        for (JsonObject g : ofShop(call.state(), "microShopGoods", shop)) {
            if (Json.contains(ids, Json.str(g, "keyId"))) {
                g.addProperty("goodsStatus", status);
                changed++;
            }
        }
        return changed == 0 ? done("101", "商品不存在") : done("100", "操作成功");
    }

    // ---------------------------------------------------------------- goods to add

    /** {pageNo, pageSize}: every product, best-selling first. */
    static JsonElement hotGoods(Call call) throws ApiError {
        myShop(call);
        List<JsonObject> products = new ArrayList<>(call.state().objects("products"));
        products.sort(Json.byNum("saleCount").reversed());
        JsonArray hot = new JsonArray();
        for (JsonObject p : Json.page(products, call.integer("pageNo", 1), call.integer("pageSize", 20))) {
            JsonObject row = new JsonObject();
            row.addProperty("productId", Json.num(p, "productId"));
            row.addProperty("productName", Json.str(p, "productName"));
            row.addProperty("price", yuan(p, "price"));
            row.addProperty("commissionRate", 10.0);
            row.addProperty("commission", yuan(p, "price") / 10);
            row.addProperty("saleTotal", Json.num(p, "saleCount"));
            row.addProperty("cateId", Json.str(p, "catId"));
            row.addProperty("goodsImgUrl", Json.str(p, "imageUrl"));
            hot.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("hotProducts", hot);
        data.add("imgUrls", new JsonArray());
        return data;
    }

    /** {"productId":id}: puts the product on the shop's shelf; data.code "1" when done. */
    static JsonElement addGoods(Call call) throws ApiError {
        JsonObject shop = myShop(call);
        String productId = call.required("productId");
        JsonObject data = new JsonObject();
        if (call.state().product(productId) == null) {
            data.addProperty("code", "0");
            data.addProperty("retMsg", "商品不存在");
            return data;
        }
        long top = 0;
        for (JsonObject g : ofShop(call.state(), "microShopGoods", shop)) {
            if (productId.equals(Json.str(g, "productId")) && Json.num(g, "goodsStatus") == 1) {
                data.addProperty("code", "0");
                data.addProperty("retMsg", "该商品已在店铺中");
                return data;
            }
            top = Math.max(top, Json.num(g, "sortTime"));
        }
        JsonObject g = new JsonObject();
        g.addProperty("keyId", call.state().nextId("microShopGoods", "keyId"));
        g.addProperty("shopId", Json.num(shop, "shopId"));
        g.addProperty("productId", productId);
        g.addProperty("goodsStatus", 1);
        g.addProperty("isRecommend", 0);
        g.addProperty("sortTime", top + 1);
        call.state().list("microShopGoods").add(g);
        data.addProperty("code", "1");
        data.addProperty("retMsg", "上架成功");
        return data;
    }

    /** {}: puts every product not yet on the shop's shelf there; data.code "100" when done. */
    static JsonElement addAllGoods(Call call) throws ApiError {
        JsonObject shop = myShop(call);
        List<JsonObject> goods = ofShop(call.state(), "microShopGoods", shop);
        long top = 0;
        for (JsonObject g : goods) {
            top = Math.max(top, Json.num(g, "sortTime"));
        }
        for (JsonObject p : call.state().objects("products")) {
            JsonObject mine = null;
            for (JsonObject g : goods) {
                if (Json.str(p, "productId").equals(Json.str(g, "productId"))) {
                    mine = g;
                }
            }
            if (mine == null) {
                mine = new JsonObject();
                mine.addProperty("keyId", call.state().nextId("microShopGoods", "keyId"));
                mine.addProperty("shopId", Json.num(shop, "shopId"));
                mine.addProperty("productId", Json.str(p, "productId"));
                mine.addProperty("isRecommend", 0);
                mine.addProperty("sortTime", ++top);
                call.state().list("microShopGoods").add(mine);
            }
            mine.addProperty("goodsStatus", 1);
        }
        return done("100", "一键上架成功");
    }

    // ---------------------------------------------------------------- orders and fans

    /** {"query":{pageNo, pageSize, state?}}: the shop's orders, newest first. */
    static JsonElement orders(Call call) throws ApiError {
        JsonObject query = call.object("query");
        return orderPage(call, Json.str(query, "state"), null, null);
    }

    /**
     * {"query":{begin?, end?, pageNo, pageSize, status}}: status 1 is every order, another its
     * state; begin and end (yyyy-MM-dd) bound the order's day.
     */
    static JsonElement filteredOrders(Call call) throws ApiError {
        JsonObject query = call.object("query");
        String status = Json.str(query, "status", "1");
        return orderPage(call, "1".equals(status) ? null : status, Json.str(query, "begin"), Json.str(query, "end"));
    }

    private static JsonElement orderPage(Call call, String state, String begin, String end) throws ApiError {
        JsonObject shop = myShop(call);
        JsonObject query = call.object("query");
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> orders = ofShop(call.state(), "microShopOrders", shop);
        orders.sort(Json.byNum("recordId").reversed());
        for (JsonObject o : orders) {
            String day = Json.str(o, "recordTime").substring(0, 10);
            if (state != null && !state.isEmpty() && !state.equals(Json.str(o, "state"))
                    || begin != null && day.compareTo(begin) < 0 || end != null && day.compareTo(end) > 0) {
                continue;
            }
            JsonObject row = Json.pick(o, "recordId", "orderId", "commission", "recordTime", "buyerMemberId", "orderStatus");
            JsonArray lines = new JsonArray();
            long num = 0;
            long pay = 0;
            for (JsonObject line : Json.objects(Json.arr(o, "lines"))) {
                JsonObject p = call.state().product(Json.str(line, "productId"));
                JsonObject item = Json.pick(line, "num", "specText");
                item.addProperty("productId", Json.num(p, "productId"));
                item.addProperty("productName", Json.str(p, "productName"));
                item.addProperty("imageUrl", Json.str(p, "imageUrl"));
                item.addProperty("buyPrice", String.format("%.2f", yuan(p, "price")));
                num += Json.num(line, "num");
                pay += Json.num(line, "num") * Json.num(p, "price");
                lines.add(item);
            }
            row.addProperty("totalNum", num);
            row.addProperty("orderPay", String.format("%.2f", pay / 100.0));
            row.add("productList", lines);
            rows.add(row);
        }
        return page(rows, (int) Json.num(query, "pageNo"), (int) Json.num(query, "pageSize"));
    }

    /** {pageNo, pageSize, queryString?, type?}: the shop's fans; a queryString matches name or mobile. */
    static JsonElement fans(Call call) throws ApiError {
        JsonObject shop = myShop(call);
        String text = call.str("queryString");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject fan : ofShop(call.state(), "microShopFans", shop)) {
            JsonObject user = call.state().user(Json.num(fan, "memberId"));
            String name = Json.str(user, "nickName");
            String mobile = Json.str(user, "mobile");
            if (text != null && !text.isEmpty() && !name.contains(text) && !mobile.contains(text)) {
                continue;
            }
            JsonObject row = Json.pick(fan, "memberId", "orderCount", "orderAmount", "incomeAmount", "lastRecordTime");
            row.addProperty("nickName", name);
            row.addProperty("mobile", mobile);
            row.addProperty("headImg", Json.str(user, "headImg"));
            rows.add(row);
        }
        return page(rows, call.integer("pageNo", 1), call.integer("pageSize", 20));
    }

    // ---------------------------------------------------------------- messages, finance, help

    /**
     * {"msgQuery":{msgGroup, pageIndex, pageSize}}: the shop's messages, newest first, in the group
     * lists (5 notices, 6 orders, 7 settlements, and all of them); msgUnReaderReturnVo tells which
     * groups hold unread ones.
     */
    static JsonElement messages(Call call) throws ApiError {
        JsonObject shop = myShop(call);
        JsonObject query = call.object("msgQuery");
        int pageNo = (int) Math.max(1, Json.num(query, "pageIndex"));
        int pageSize = (int) Json.num(query, "pageSize");
        List<JsonObject> all = ofShop(call.state(), "microShopMessages", shop);
        all.sort(Json.byNum("messageId").reversed());
        String[] names = {"microNotice", "microOrder", "microSettlement"};
        JsonObject data = new JsonObject();
        JsonObject unread = new JsonObject();
        JsonArray everything = new JsonArray();
        for (int group = 5; group <= 7; group++) {
            List<JsonObject> rows = new ArrayList<>();
            boolean unreadOnes = false;
            for (JsonObject m : all) {
                if (Json.num(m, "group") == group) {
                    rows.add(Json.pick(m, "shopId", "messageId", "showContent", "hideContent", "readState", "msgdisTime"));
                    unreadOnes |= Json.num(m, "readState") == 0;
                }
            }
            data.add(names[group - 5], Json.array(Json.page(rows, pageNo, pageSize)));
            unread.addProperty(names[group - 5], unreadOnes);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : all) {
            rows.add(Json.pick(m, "shopId", "messageId", "showContent", "hideContent", "readState", "msgdisTime"));
            unread.addProperty("microAll", Json.bool(unread, "microAll") || Json.num(m, "readState") == 0);
        }
        data.add("microAllMsg", Json.array(Json.page(rows, pageNo, pageSize)));
        data.add("msgUnReaderReturnVo", unread);
        return data;
    }

    /** {"uid":memberId}: the member's bank data for the commission; empty fields when none is kept. */
    static JsonElement finance(Call call) throws ApiError {
        myShop(call);
        JsonObject data = call.state().find("microShopFinance", "memberId", String.valueOf(call.session().memberId));
        JsonObject answer = data == null ? new JsonObject() : data.deepCopy();
        answer.remove("memberId");
        answer.addProperty("uid", String.valueOf(call.session().memberId));
        return answer;
    }

    /** The help center's questions, with their answers. */
    static JsonElement questions(Call call) throws ApiError {
        myShop(call);
        JsonObject data = new JsonObject();
        data.add("list", Json.array(call.state().objects("microShopQuestions")));
        return data;
    }
}
