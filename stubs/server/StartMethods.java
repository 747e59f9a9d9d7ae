/*
 * Stand-in API server: the methods of the app's start path: the loading config and ad
 * (sysParamAndLoading.get), the channel activities (channelLoading.get), the device report
 * (idfa.deal), the area database update (area.incremental.update), error logs (applogs.add), BI
 * records (bidata.save), the home page and its floors (index.*), hot words, system ads, action
 * buttons, the theme and the interest categories (member.cat.config). Each answer is computed from
 * the request and State, in the JSON names of the beans that the app parses it into.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class StartMethods {

    private StartMethods() {
    }

    static void register(StubServer.Registry r) {
        r.add("sysParamAndLoading.get", StartMethods::loadingConfig);
        r.add("channelLoading.get", StartMethods::channelLoading);
        r.add("idfa.deal", StartMethods::idfa);
        r.add("area.incremental.update", StartMethods::areaUpdate);
        r.add("applogs.add", StartMethods::appLogs);
        r.add("bidata.save", StartMethods::biData);
        r.add("index.recommend.getNewIndexBase.v2", StartMethods::homePage);
        r.add("index.product.getGeneralProduct", StartMethods::generalProducts);
        r.add("index.recommend.geTabRecommend", StartMethods::tabRecommend);
        r.add("index.recommend.getNewRecommend.v2", StartMethods::recommend);
        r.add("index.recommend.getCountry", StartMethods::countries);
        r.add("index.actBtn.get", StartMethods::actionButtons);
        r.add("index.themeConfig.get", StartMethods::theme);
        r.add("recommendSearchWord.get", StartMethods::hotWords);
        r.add("addata.get", call -> systemAds(call, false));
        r.add("addata.get.new", call -> systemAds(call, true));
        r.add("member.cat.config", StartMethods::interests);
        r.add("member.cat.config.save", StartMethods::saveInterests);
        r.add("member.recharge.activity", StartMethods::rechargeActivity);
        r.addMember("trade.member.share.first", StartMethods::redPacket);
    }

    // ---------------------------------------------------------------- loading and config

    /** LoadingAdBean.Data: load (ads running now), bmms (config), global, isUpdate, tabVos. */
    static JsonElement loadingConfig(Call call) throws ApiError {
        State state = call.state();
        JsonObject data = new JsonObject();
        List<JsonObject> ads = state.activeObjects(state.objects("loadingAds"), "beginTime", "endTime");
        Collections.sort(ads, Json.byNum("sort"));
        JsonArray load = new JsonArray();
        for (JsonObject ad : ads) {
            JsonObject item = Json.pick(ad, "id", "name", "img", "url");
            item.addProperty("beginTime", State.time(Json.str(ad, "beginTime"), 0));
            item.addProperty("endTime", State.time(Json.str(ad, "endTime"), 0));
            load.add(item);
        }
        data.add("load", load);
        JsonArray bmms = new JsonArray();
        for (JsonObject entry : state.objects("config")) {
            bmms.add(entry.deepCopy());
        }
        // The area database's version is the newest change in the area records.
        long areaVersion = 0;
        for (JsonObject area : state.objects("areas")) {
            areaVersion = Math.max(areaVersion, Json.num(area, "version"));
        }
        JsonObject addressVersion = new JsonObject();
        addressVersion.addProperty("id", "addressVersion");
        addressVersion.addProperty("name", "addressVersion");
        addressVersion.addProperty("value", String.valueOf(areaVersion));
        addressVersion.addProperty("isAndroid", "1");
        addressVersion.addProperty("isIos", "1");
        bmms.add(addressVersion);
        data.add("bmms", bmms);
        data.add("global", state.list("globalParams").deepCopy());
        JsonObject app = state.section("app");
        long clientVersion = parseLong(call.field("versionCode"), 0);
        data.addProperty("isUpdate", Json.num(app, "latestVersionCode") > clientVersion);
        data.add("tabVos", Json.array(homeTabs(state)));
        data.addProperty("adTrakcingSwitch", Json.bool(app, "adTrackingSwitch"));
        return data;
    }

    private static List<JsonObject> homeTabs(State state) {
        List<JsonObject> tabs = new ArrayList<>();
        for (JsonObject tab : Json.objects(Json.arr(state.section("home"), "tabs"))) {
            tabs.add(tab.deepCopy());
        }
        Collections.sort(tabs, Json.byNum("sort"));
        return tabs;
    }

    /** ChannelLoadingBean.DataBean: the channel activities running now, by sort. */
    static JsonElement channelLoading(Call call) throws ApiError {
        State state = call.state();
        List<JsonObject> acts = state.activeObjects(state.objects("channelActs"), "startTime", "endTime");
        Collections.sort(acts, Json.byNum("sort"));
        JsonArray list = new JsonArray();
        for (JsonObject act : acts) {
            list.add(act.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /**
     * IdfaBean.DataEntity: the device (common parameter idfa, else uuId) is registered once and
     * gets its A/B group for good; code "1" the first time, "0" after.
     */
    static JsonElement idfa(Call call) throws ApiError {
        State state = call.state();
        String device = call.field("idfa");
        if (StubServer.isEmpty(device)) {
            device = call.device();
        }
        if (StubServer.isEmpty(device)) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "idfa不能为空");
        }
        boolean first = !state.devices.containsKey(device);
        if (first) {
            state.devices.put(device, String.valueOf(Math.abs(device.hashCode() % 2)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("code", first ? "1" : "0");
        data.addProperty("msg", first ? "新设备已登记" : "设备已登记");
        data.addProperty("appAB", state.devices.get(device));
        return data;
    }

    /** AddressBean.data: the area changes newer than the client's version, oldest first. */
    static JsonElement areaUpdate(Call call) throws ApiError {
        String text = call.str("version");
        long version;
        try {
            version = StubServer.isEmpty(text) ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "version不是数字: " + text);
        }
        List<JsonObject> changes = new ArrayList<>();
        for (JsonObject area : call.state().objects("areas")) {
            if (Json.num(area, "version") > version) {
                JsonObject item = Json.pick(area, "id", "name", "parentid", "operator", "level");
                item.addProperty("version", Json.str(area, "version"));
                changes.add(item);
            }
        }
        Collections.sort(changes, Json.byNum("version"));
        return Json.array(changes);
    }

    /** Keeps the error logs sent as {"applogsJson":{"errorList":[...]}}; data: how many. */
    static JsonElement appLogs(Call call) throws ApiError {
        JsonElement list = call.object("applogsJson").get("errorList");
        if (list == null || !list.isJsonArray()) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "errorList不能为空");
        }
        int kept = 0;
        for (JsonElement log : list.getAsJsonArray()) {
            if (log.isJsonObject()) {
                JsonObject entry = log.getAsJsonObject().deepCopy();
                entry.addProperty("device", call.device());
                call.state().appLogs.add(entry);
                kept++;
            }
        }
        StubServer.log("applogs.add: kept " + kept + " error log(s)");
        return new com.google.gson.JsonPrimitive(kept);
    }

    /**
     * Keeps the BI records sent as {"biData":"[...]"} (BiUploader); data "1" tells the uploader
     * that they are saved and may be dropped from its queue.
     */
    static JsonElement biData(Call call) throws ApiError {
        String text = call.required("biData");
        JsonElement records;
        try {
            records = new JsonParser().parse(text);
        } catch (RuntimeException e) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "biData不是JSON");
        }
        if (!records.isJsonArray()) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "biData不是JSON数组");
        }
        for (JsonElement record : records.getAsJsonArray()) {
            call.state().biRecords.add(record.deepCopy());
        }
        StubServer.log("bidata.save: kept " + records.getAsJsonArray().size() + " record(s) from " + call.field("eCode"));
        return new com.google.gson.JsonPrimitive("1");
    }

    // ---------------------------------------------------------------- home page

    /** The page of a home tab; without tagName, the first tab's. */
    private static JsonObject homePageOf(Call call, String tagName) throws ApiError {
        JsonObject pages = Json.obj(call.state().section("home"), "pages");
        String tag = tagName;
        if (StubServer.isEmpty(tag)) {
            for (JsonObject tab : homeTabs(call.state())) {
                if (pages.has(Json.str(tab, "mark"))) {
                    tag = Json.str(tab, "mark");
                    break;
                }
            }
        }
        if (tag == null || !pages.has(tag)) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "频道不存在: " + tagName);
        }
        return pages.getAsJsonObject(tag);
    }

    /**
     * HomePageBean.Data of one tab (params tagName): announcements (acs), banners (chars),
     * buttons (configures), the navigation groups (newConfigureVOs) and the floors (tabContent),
     * each with what is running now.
     */
    static JsonElement homePage(Call call) throws ApiError {
        State state = call.state();
        JsonObject page = homePageOf(call, call.str("tagName"));
        JsonObject data = new JsonObject();
        JsonArray acs = new JsonArray();
        for (JsonObject a : state.activeObjects(Json.objects(Json.arr(page, "announcements")), "beginTime", "endTime")) {
            acs.add(Json.pick(a, "title", "info"));
        }
        data.add("acs", acs);
        data.add("chars", Json.array(banners(state, page)));
        JsonArray configures = new JsonArray();
        List<JsonObject> buttons = state.activeObjects(Json.objects(Json.arr(page, "buttons")), "startTime", "endTime");
        Collections.sort(buttons, Json.byNum("sort"));
        for (JsonObject b : buttons) {
            configures.add(b.deepCopy());
        }
        data.add("configures", configures);
        JsonObject nav = new JsonObject();
        for (String group : new String[]{"tagName", "brand", "cat", "activite"}) {
            nav.add(group, new JsonArray());
        }
        List<JsonObject> navItems = Json.objects(Json.arr(page, "nav"));
        Collections.sort(navItems, Json.byNum("sort"));
        for (JsonObject item : navItems) {
            JsonObject copy = item.deepCopy();
            String group = Json.str(copy, "group");
            copy.remove("group");
            copy.addProperty("bpmAdId", Json.str(item, "id"));
            if (nav.has(group)) {
                nav.getAsJsonArray(group).add(copy);
            }
        }
        data.add("newConfigureVOs", nav);
        JsonArray tabContent = new JsonArray();
        List<JsonObject> floors = Json.objects(Json.arr(page, "floors"));
        Collections.sort(floors, Json.byNum("sort"));
        for (JsonObject floor : floors) {
            JsonObject content = floor(state, page, floor);
            if (content.getAsJsonArray("list").size() > 0) {
                tabContent.add(content);
            }
        }
        data.add("tabContent", tabContent);
        return data;
    }

    /** The banners of a page running now, by sort, as HomePageBean.SlidAdv / HomeBannerBean. */
    private static List<JsonObject> banners(State state, JsonObject page) {
        List<JsonObject> banners = state.activeObjects(Json.objects(Json.arr(page, "banners")), "beginTime", "endTime");
        Collections.sort(banners, Json.byNum("sort"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject b : banners) {
            JsonObject item = Json.pick(b, "id", "adName", "adImg", "adUrl", "pointType", "productId", "catId", "brandId", "searchWords", "shopId");
            item.addProperty("bpmAdId", Json.str(b, "id"));
            item.addProperty("newAdImg", Json.str(b, "adImg"));
            items.add(item);
        }
        return items;
    }

    /** One floor (TabContentBean): its list is built from the records that its kind names. */
    private static JsonObject floor(State state, JsonObject page, JsonObject floor) {
        JsonObject content = Json.pick(floor, "subtab", "subtabType", "subtabTitle", "titleShow", "sort", "tabStyle");
        content.addProperty("tab", Json.str(floor, "subtabTitle"));
        JsonArray list = new JsonArray();
        String kind = Json.str(floor, "kind", "");
        if ("banners".equals(kind)) {
            for (JsonObject banner : banners(state, page)) {
                list.add(banner);
            }
        } else if ("categories".equals(kind)) {
            JsonObject ad = new JsonObject();
            ad.addProperty("adName", Json.str(floor, "subtabTitle"));
            JsonArray catList = new JsonArray();
            for (JsonObject cat : sorted(state.objects("categories"), "sort")) {
                if ("0".equals(Json.str(cat, "parentId"))) {
                    JsonObject item = Json.pick(cat, "catId", "catName", "catImg");
                    item.addProperty("sort", Json.str(cat, "sort"));
                    item.addProperty("bpmAdId", "cat" + Json.str(cat, "catId"));
                    catList.add(item);
                }
            }
            ad.add("catList", catList);
            list.add(ad);
        } else if ("brands".equals(kind)) {
            JsonObject ad = new JsonObject();
            ad.addProperty("adName", Json.str(floor, "subtabTitle"));
            JsonArray brandList = new JsonArray();
            for (JsonObject brand : sorted(state.objects("brands"), "sort")) {
                JsonObject item = Json.pick(brand, "brandId", "brandName", "brandImg", "sort");
                JsonObject country = state.find("countries", "id", Json.str(brand, "countryId"));
                item.addProperty("configName", country == null ? "" : Json.str(country, "name"));
                brandList.add(item);
            }
            ad.add("brandList", brandList);
            list.add(ad);
        } else if ("countries".equals(kind)) {
            JsonObject ad = new JsonObject();
            ad.addProperty("adName", Json.str(floor, "subtabTitle"));
            ad.addProperty("type", "1");
            JsonArray countryList = new JsonArray();
            for (JsonObject country : sorted(state.objects("countries"), "sort")) {
                JsonObject item = Json.pick(country, "id", "name", "img", "sort");
                item.addProperty("url", "{base}/h5/country/" + Json.str(country, "id"));
                countryList.add(item);
            }
            ad.add("countryList", countryList);
            list.add(ad);
        } else if ("products".equals(kind)) {
            JsonObject ad = new JsonObject();
            ad.addProperty("adName", Json.str(floor, "adName"));
            ad.addProperty("adImg", Json.str(floor, "adImg"));
            JsonArray productList = new JsonArray();
            for (JsonObject product : products(state, Json.obj(floor, "filter"), "sort")) {
                productList.add(Catalog.productAdItem(state, product));
            }
            ad.add("productList", productList);
            list.add(ad);
        } else if ("goods".equals(kind)) {
            List<JsonObject> all = products(state, Json.obj(floor, "filter"), "sort");
            int pageSize = (int) Math.max(1, Json.num(floor, "pageSize"));
            for (JsonObject product : Json.page(all, 1, pageSize)) {
                list.add(Catalog.homeProduct(state, product));
            }
            content.addProperty("page", 1);
            content.addProperty("pageSize", pageSize);
            content.addProperty("totalNum", all.size());
            content.addProperty("totalPage", (all.size() + pageSize - 1) / pageSize);
        }
        content.add("list", list);
        return content;
    }

    private static List<JsonObject> sorted(List<JsonObject> items, String key) {
        List<JsonObject> copy = new ArrayList<>(items);
        Collections.sort(copy, Json.byNum(key));
        return copy;
    }

    /**
     * The products that match a filter (tag, catId, parentCatId, brandId, countryId), in an order:
     * "sort", "saleCount" (most sold first) or "onSaleTime" (newest first).
     */
    static List<JsonObject> products(State state, JsonObject filter, String order) {
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject p : state.objects("products")) {
            if (Catalog.matches(state, p, filter)) {
                matches.add(p);
            }
        }
        Comparator<JsonObject> comparator;
        if ("saleCount".equals(order)) {
            comparator = Collections.reverseOrder(Json.byNum("saleCount"));
        } else if ("onSaleTime".equals(order)) {
            comparator = new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Long.compare(State.time(Json.str(b, "onSaleTime"), 0), State.time(Json.str(a, "onSaleTime"), 0));
                }
            };
        } else {
            comparator = Json.byNum("sort");
        }
        Collections.sort(matches, comparator);
        return matches;
    }

    /** NormalProductBean.DataBean: one page (pageIndex from 1) of a tab's general product list. */
    static JsonElement generalProducts(Call call) throws ApiError {
        JsonObject page = homePageOf(call, call.str("tagName"));
        JsonObject general = Json.obj(page, "general");
        JsonObject filter = new JsonObject();
        if (general.has("tag")) {
            filter.add("tag", general.get("tag"));
        }
        List<JsonObject> all = products(call.state(), filter, Json.str(general, "order", "sort"));
        JsonArray productList = new JsonArray();
        for (JsonObject product : Json.page(all, call.integer("pageIndex", 1), call.integer("pageSize", 10))) {
            productList.add(Catalog.homeProduct(call.state(), product));
        }
        JsonObject data = new JsonObject();
        data.add("productList", productList);
        data.add("articleList", new JsonArray());
        return data;
    }

    /**
     * OtherTabProductBean.data: a page of a tab's products (tabFlag), leaving out those the tab
     * already shows (productIds, comma separated).
     */
    static JsonElement tabRecommend(Call call) throws ApiError {
        String tabFlag = call.required("tabFlag");
        JsonObject filter = new JsonObject();
        filter.addProperty("tag", tabFlag);
        String shown = call.str("productIds");
        List<String> exclude = new ArrayList<>();
        if (!StubServer.isEmpty(shown)) {
            for (String id : shown.split(",")) {
                exclude.add(id.trim());
            }
        }
        List<JsonObject> rest = new ArrayList<>();
        for (JsonObject product : products(call.state(), filter, "saleCount")) {
            if (!exclude.contains(Json.str(product, "productId"))) {
                rest.add(product);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject product : Json.page(rest, call.integer("pageNo", 1), call.integer("pageSize", 10))) {
            list.add(Catalog.homeProduct(call.state(), product));
        }
        return list;
    }

    /**
     * NormalProductBean.DataBean of "recommended for you" (cart, product, order and payment
     * pages): a page of the products that share a category or brand with those shown
     * (productIds), then the best sellers, leaving out the ones shown.
     */
    static JsonElement recommend(Call call) throws ApiError {
        State state = call.state();
        List<String> shown = new ArrayList<>();
        String ids = call.str("productIds");
        if (!StubServer.isEmpty(ids)) {
            for (String id : ids.split(",")) {
                shown.add(id.trim());
            }
        }
        List<String> cats = new ArrayList<>();
        List<String> brands = new ArrayList<>();
        for (String id : shown) {
            JsonObject product = state.product(id);
            if (product != null) {
                cats.add(Json.str(product, "catId"));
                brands.add(Json.str(product, "brandId"));
            }
        }
        List<JsonObject> related = new ArrayList<>();
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject product : products(state, new JsonObject(), "saleCount")) {
            if (shown.contains(Json.str(product, "productId"))) {
                continue;
            }
            if (cats.contains(Json.str(product, "catId")) || brands.contains(Json.str(product, "brandId"))) {
                related.add(product);
            } else {
                others.add(product);
            }
        }
        related.addAll(others);
        JsonArray productList = new JsonArray();
        for (JsonObject product : Json.page(related, call.integer("pageNo", 1), call.integer("pageSize", 10))) {
            productList.add(Catalog.homeProduct(state, product));
        }
        JsonObject data = new JsonObject();
        data.add("productList", productList);
        data.add("articleList", new JsonArray());
        return data;
    }

    /** GlobeCountryBean.DataEntity: the country pavilions, by sort. */
    static JsonElement countries(Call call) throws ApiError {
        JsonArray list = new JsonArray();
        for (JsonObject country : sorted(call.state().objects("countries"), "sort")) {
            JsonObject item = Json.pick(country, "id", "name", "enName", "img", "latitude", "longitude");
            item.addProperty("sort", Json.str(country, "sort"));
            item.addProperty("type", "1");
            item.addProperty("url", "{base}/h5/country/" + Json.str(country, "id"));
            list.add(item);
        }
        JsonObject earth = new JsonObject();
        earth.addProperty("adName", "国家馆");
        earth.add("list", list);
        JsonObject data = new JsonObject();
        data.add("countryEarth", earth);
        return data;
    }

    /** ActivityDetailBean.data: the action buttons running now. */
    static JsonElement actionButtons(Call call) throws ApiError {
        State state = call.state();
        JsonArray list = new JsonArray();
        for (JsonObject button : state.activeObjects(state.objects("actBtns"), "beginTime", "endTime")) {
            list.add(Json.pick(button, "btnId", "name", "title", "imgUrl", "page", "type", "url"));
        }
        return list;
    }

    /** HomeThemeBean.Data: the theme, shown only while its time runs. */
    static JsonElement theme(Call call) throws ApiError {
        JsonObject theme = call.state().section("theme");
        boolean running = State.active(theme, "startTime", "endTime", System.currentTimeMillis());
        JsonObject data = Json.pick(theme, "startTime", "endTime", "tabImg", "bottomShow", "bottomImg", "btnImg", "noticeImg");
        data.addProperty("appThemeConfig", running ? "1" : "0");
        data.addProperty("isShow", running ? "1" : "0");
        JsonObject content = new JsonObject();
        List<JsonObject> buttons = Json.objects(Json.arr(theme, "buttons"));
        for (int i = 0; i < buttons.size() && i < 5; i++) {
            content.add("btn" + (i + 1), buttons.get(i).deepCopy());
        }
        data.add("themeContent", content);
        return data;
    }

    /** SearchHotWordsBean.data: the hot words, by sort. */
    static JsonElement hotWords(Call call) throws ApiError {
        JsonArray list = new JsonArray();
        for (JsonObject word : sorted(call.state().objects("hotWords"), "sort")) {
            list.add(word.deepCopy());
        }
        return list;
    }

    /**
     * AdSystemBean / AdSystemNewBean data: the ads of a page (adsParam.page) for the app's
     * channel (or every channel), of the category when one is given, running now, heaviest first.
     */
    static JsonElement systemAds(Call call, boolean newShape) throws ApiError {
        JsonObject adsParam = call.object("adsParam");
        String page = Json.str(adsParam, "page");
        if (StubServer.isEmpty(page)) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "page不能为空");
        }
        String channel = Json.str(adsParam, "channel", "");
        String categoryId = Json.str(adsParam, "categoryId");
        State state = call.state();
        List<JsonObject> ads = new ArrayList<>();
        for (JsonObject ad : state.activeObjects(state.objects("ads"), "beginTime", "endTime")) {
            String adChannel = Json.str(ad, "channel", "*");
            String adCategory = Json.str(ad, "categoryId");
            if (page.equals(Json.str(ad, "page"))
                    && ("*".equals(adChannel) || adChannel.equals(channel))
                    && (StubServer.isEmpty(categoryId) || adCategory == null || categoryId.equals(adCategory))) {
                ads.add(ad);
            }
        }
        Collections.sort(ads, Collections.reverseOrder(Json.byNum("weight")));
        JsonArray list = new JsonArray();
        for (JsonObject ad : ads) {
            JsonObject item = Json.pick(ad, "adId", "adType", "adTitle", "jumpType", "jumpContent", "weight", "mark", "siteId", "isShow", "page");
            JsonObject image = Json.obj(ad, "image").deepCopy();
            if (newShape) {
                item.addProperty("otherId", Json.str(adsParam, "orderIds", ""));
                item.add("images", image);
            } else {
                JsonObject images = new JsonObject();
                images.add(Json.str(image, "size", "1"), image);
                item.add("images", images);
            }
            list.add(item);
        }
        return list;
    }

    /** RechargeActivityBean.Data: the pre-deposit recharge activity running now, if any. */
    static JsonElement rechargeActivity(Call call) throws ApiError {
        State state = call.state();
        JsonObject data = new JsonObject();
        List<JsonObject> running = state.activeObjects(state.objects("rechargeActivities"), "startTime", "endTime");
        data.addProperty("hasRechargeActivity", !running.isEmpty());
        if (!running.isEmpty()) {
            JsonObject act = running.get(0);
            JsonObject copy = Json.pick(act, "activityId", "activityName", "activityRuleCode", "payMethod", "lotteryUrl", "actBtns", "endTime");
            for (java.util.Map.Entry<String, JsonElement> e : copy.entrySet()) {
                data.add(e.getKey(), e.getValue());
            }
            data.addProperty("startITime", Json.str(act, "startTime"));
        }
        return data;
    }

    /**
     * RedPacketBean.Data: the share-for-red-packet activity running now, with the member's own
     * packet; {} when none runs.
     */
    static JsonElement redPacket(Call call) throws ApiError {
        State state = call.state();
        JsonObject data = new JsonObject();
        List<JsonObject> running = state.activeObjects(state.objects("redPackets"), "beginTime", "endTime");
        if (!running.isEmpty()) {
            JsonObject act = running.get(0);
            data = Json.pick(act, "actId", "shareTitle", "shareContent", "ad");
            data.addProperty("packetId", Json.str(act, "actId") + "-" + call.session().memberId);
            data.addProperty("shareUrl", Json.str(act, "shareUrl") + "?packetId=" + Json.str(data, "packetId"));
            data.addProperty("overTime", State.time(Json.str(act, "endTime"), 0));
        }
        return data;
    }

    // ---------------------------------------------------------------- interests

    /**
     * CustomRecommendBean.Data: the top categories, marked selected as the user (or, before a
     * login, the device) chose them, with the chosen sex and age.
     */
    static JsonElement interests(Call call) throws ApiError {
        State state = call.state();
        JsonObject chooser = chooser(call);
        JsonArray chosen = Json.arr(chooser, "catIds");
        JsonArray list = new JsonArray();
        for (JsonObject cat : sorted(state.objects("categories"), "sort")) {
            if ("0".equals(Json.str(cat, "parentId"))) {
                JsonObject item = Json.pick(cat, "catId", "catName", "catImg");
                item.addProperty("sort", Json.str(cat, "sort"));
                item.addProperty("imgWidth", "160");
                item.addProperty("imgHeight", "160");
                item.addProperty("selected", Json.contains(chosen, Json.str(cat, "catId")));
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("sex", chooser.has("sex") ? chooser.get("sex") : JsonNull.INSTANCE);
        data.add("age", chooser.has("age") ? chooser.get("age") : JsonNull.INSTANCE);
        data.add("list", list);
        return data;
    }

    /** Saves {"paramVo":{"categorys":"1,3","sex":"2"}}; SaveCustomRecommendBean.Data {flag}. */
    static JsonElement saveInterests(Call call) throws ApiError {
        JsonObject vo = call.object("paramVo");
        String categorys = Json.str(vo, "categorys", "");
        JsonArray ids = new JsonArray();
        for (String id : categorys.split(",")) {
            String catId = id.trim();
            if (catId.isEmpty()) {
                continue;
            }
            if (call.state().find("categories", "catId", catId) == null) {
                throw new ApiError(StubServer.CODE_BAD_PARAMS, "分类不存在: " + catId);
            }
            ids.add(catId);
        }
        String sex = Json.str(vo, "sex");
        if (sex != null && !sex.isEmpty() && !"1".equals(sex) && !"2".equals(sex) && !"3".equals(sex)) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "sex只能是1、2或3");
        }
        JsonObject chooser = chooser(call);
        chooser.add("catIds", ids);
        if (sex != null && !sex.isEmpty()) {
            chooser.addProperty("sex", sex);
        }
        JsonObject data = new JsonObject();
        data.addProperty("flag", true);
        return data;
    }

    /** The logged-in user's record, or the device's own record of choices. */
    private static JsonObject chooser(Call call) throws ApiError {
        if (call.session() != null) {
            return call.user();
        }
        JsonObject devices = call.state().section("deviceChoices");
        String device = call.device();
        if (!devices.has(device)) {
            devices.add(device, new JsonObject());
        }
        return devices.getAsJsonObject(device);
    }

    private static long parseLong(String text, long fallback) {
        try {
            return text == null ? fallback : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
