/*
 * Stand-in API server, account3's jobs: promo code exchange (trade.internalPromoCode.exchange),
 * POS terminal login by scanned key (member.get.toOffline), the pre-deposit bills
 * (member.predeposit.details, from data.json's balanceLog), the tax-refund claims
 * (member.settle.list), and the member's delivery addresses
 * (member.address.getlist, save, del, setDefault). Promo codes, POS keys and tax claims are seeded from
 * server/account3-data.json into State the first time they are needed after each reset.
 * Addresses: Addresses are the "addresses" records of data.json (addressId, memberId, consignee,
 * mobile, provinceId, cityId, districtId, streetId, address, isDefault); a member sees and changes
 * only his own. The answers use the field names of the app's addresslist.AddressBean (addrId, name,
 * mobile, addr, defAddr, memberId) and its areaInfo, "names:ids" as the app's area picker writes it
 * (e.g. "湖南省_长沙市_芙蓉区_:430000_430100_430102_").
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
import java.util.List;

final class Account3Methods {

    /** Addresses a member may keep; the app stops offering "add" at the same count. */
    static final int MAX_ADDRESSES = 10;

    static final String CODE_ADDRESS_NOT_FOUND = "52001";
    static final String CODE_ADDRESS_FULL = "52002";
    static final String CODE_POS_KEY_INVALID = "53001";

    /** Answers of a promo code exchange, in data.code (0 is success). */
    static final int EXCHANGE_OK = 0;
    static final int EXCHANGE_UNKNOWN = 1;
    static final int EXCHANGE_EXPIRED = 2;
    static final int EXCHANGE_TWICE = 3;
    static final int EXCHANGE_GONE = 4;

    private Account3Methods() {
    }

    static void register(StubServer.Registry r) {
        r.addMember("trade.internalPromoCode.exchange", Account3Methods::exchangePromoCode);
        r.addMember("member.get.toOffline", Account3Methods::posLogin);
        r.addMember("member.predeposit.details", Account3Methods::depositBills);
        r.addMember("member.settle.list", Account3Methods::taxClaims);
        r.addMember("member.address.getlist", Account3Methods::addressList);
        r.addMember("member.address.save", Account3Methods::saveAddress);
        r.addMember("member.address.del", Account3Methods::deleteAddress);
        r.addMember("member.address.setDefault", Account3Methods::setDefaultAddress);
    }

    // ---------------------------------------------------------------- seed data

    /** Adds account3-data.json's records to State once per reset (the marker goes with a reset). */
    private static void seed(State state) throws ApiError {
        synchronized (state) {
            JsonObject marks = state.section("account3");
            if (Json.bool(marks, "seeded")) {
                return;
            }
            JsonObject seed;
            try (Reader reader = new InputStreamReader(open(), StandardCharsets.UTF_8)) {
                seed = new JsonParser().parse(reader).getAsJsonObject();
            } catch (Exception e) {
                throw new ApiError(StubServer.CODE_SERVER_ERROR, "account3-data.json could not be read");
            }
            for (String kind : new String[]{"promoCodes", "posKeys", "taxClaims"}) {
                for (JsonElement record : Json.arr(seed, kind)) {
                    state.list(kind).add(record.deepCopy());
                }
            }
            marks.addProperty("seeded", true);
        }
    }

    private static InputStream open() throws Exception {
        InputStream in = Account3Methods.class.getClassLoader().getResourceAsStream("server/account3-data.json");
        return in != null ? in : Files.newInputStream(Paths.get("stubs/server/account3-data.json"));
    }

    // ---------------------------------------------------------------- promo codes

    /**
     * {"code":"...","type":"source"}: adds the promo code to the member's codes. The outcome is in
     * data ({"code":n,"msg":"..."}): unknown, expired, already taken by this member, or none left.
     */
    static JsonElement exchangePromoCode(Call call) throws ApiError {
        State state = call.state();
        seed(state);
        String code = call.str("code");
        code = code == null ? "" : code.trim().toUpperCase();
        if (code.isEmpty()) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "请输入兑换码");
        }
        synchronized (state) {
            JsonObject promo = state.find("promoCodes", "code", code);
            if (promo == null) {
                return outcome(EXCHANGE_UNKNOWN, "兑换码不存在");
            }
            if (State.time(Json.str(promo, "endTime"), Long.MAX_VALUE) < System.currentTimeMillis()) {
                return outcome(EXCHANGE_EXPIRED, "兑换码已过期");
            }
            int taken = 0;
            for (JsonObject o : state.objects("memberPromoCodes")) {
                if (code.equals(Json.str(o, "code"))) {
                    if (Json.num(o, "memberId") == call.session().memberId) {
                        return outcome(EXCHANGE_TWICE, "您已兑换过该兑换码");
                    }
                    taken++;
                }
            }
            if (taken >= Json.num(promo, "total")) {
                return outcome(EXCHANGE_GONE, "兑换码已被领完");
            }
            JsonObject mine = new JsonObject();
            mine.addProperty("memberId", call.session().memberId);
            mine.addProperty("code", code);
            mine.addProperty("time", State.format(System.currentTimeMillis()));
            state.list("memberPromoCodes").add(mine);
            return outcome(EXCHANGE_OK, "兑换成功，" + Json.str(promo, "name", "") + "已放入您的账户");
        }
    }

    private static JsonObject outcome(int code, String msg) {
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("msg", msg);
        return data;
    }

    // ---------------------------------------------------------------- POS login

    /**
     * {"key":"..."}: logs the member in on the POS terminal that shows this key. A key is good
     * once, until its expireTime; the terminal's record then holds the member.
     */
    static JsonElement posLogin(Call call) throws ApiError {
        State state = call.state();
        seed(state);
        synchronized (state) {
            JsonObject key = state.find("posKeys", "key", call.str("key"));
            if (key == null || Json.num(key, "memberId") != 0
                    || State.time(Json.str(key, "expireTime"), Long.MAX_VALUE) < System.currentTimeMillis()) {
                throw new ApiError(CODE_POS_KEY_INVALID, "二维码已失效，请刷新后重试");
            }
            key.addProperty("memberId", call.session().memberId);
            key.addProperty("loginTime", State.format(System.currentTimeMillis()));
            return null;
        }
    }

    // ---------------------------------------------------------------- pre-deposit

    /**
     * {"pageIndex":n,"size":m}: one page of the member's balance entries, newest first, as the
     * app's PersonalAdvanceDetailBean.Data: income in importMoney, spending in explodeMoney, and
     * memberAdvance the balance after the entry (yuan with two decimals).
     */
    static JsonElement depositBills(Call call) throws ApiError {
        List<JsonObject> log = new ArrayList<>();
        for (JsonObject o : call.state().objects("balanceLog")) {
            if (Json.num(o, "memberId") == call.session().memberId) {
                log.add(o);
            }
        }
        log.sort((a, b) -> Long.compare(State.time(Json.str(a, "time"), 0), State.time(Json.str(b, "time"), 0)));
        List<JsonObject> bills = new ArrayList<>();
        long balance = 0;
        for (JsonObject o : log) {
            long amount = Json.num(o, "amount");
            balance += amount;
            JsonObject bill = new JsonObject();
            bill.addProperty("createDate", Json.str(o, "time", ""));
            bill.addProperty("paymethod", Json.str(o, "remark", ""));
            bill.addProperty("importMoney", amount > 0 ? yuan(amount) : "0");
            bill.addProperty("explodeMoney", amount < 0 ? yuan(-amount) : "0");
            bill.addProperty("memberAdvance", yuan(balance));
            bill.addProperty("mark", amount > 0 ? 1 : 2);
            bills.add(0, bill);
        }
        int size = Math.max(1, call.integer("size", 20));
        int pageIndex = Math.max(1, call.integer("pageIndex", 1));
        JsonObject data = new JsonObject();
        data.add("data", Json.array(Json.page(bills, pageIndex, size)));
        data.addProperty("pageNumber", pageIndex);
        data.addProperty("totalPageCount", Math.max(1, (bills.size() + size - 1) / size));
        return data;
    }

    private static String yuan(long fen) {
        return String.format("%.2f", fen / 100.0);
    }

    // ---------------------------------------------------------------- tax refund

    /**
     * {"memberId","pageNo","pageSize"}: one page of the member's tax-refund claims, newest first,
     * as RefundTaxListResponseBean's data (recordDate in milliseconds).
     */
    static JsonElement taxClaims(Call call) throws ApiError {
        seed(call.state());
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : call.state().objects("taxClaims")) {
            if (Json.num(o, "memberId") == call.session().memberId) {
                JsonObject vo = Json.pick(o, "claimNo", "orderId", "claimStatus", "text");
                vo.addProperty("recordDate", State.time(Json.str(o, "recordDate"), 0));
                mine.add(vo);
            }
        }
        mine.sort((a, b) -> Long.compare(Json.num(b, "recordDate"), Json.num(a, "recordDate")));
        int size = Math.max(1, call.integer("pageSize", 10));
        int pageNo = Math.max(1, call.integer("pageNo", 1));
        int pages = (mine.size() + size - 1) / size;
        JsonObject data = new JsonObject();
        data.addProperty("count", mine.size());
        data.addProperty("pageNumber", pageNo);
        data.addProperty("size", size);
        data.addProperty("totalPageCount", pages);
        data.addProperty("hasNext", pageNo < pages);
        data.add("data", Json.array(Json.page(mine, pageNo, size)));
        return data;
    }

    // ---------------------------------------------------------------- addresses

    /** The member's addresses, the default one first, then by addrId. */
    static JsonElement addressList(Call call) throws ApiError {
        return beans(call);
    }

    /**
     * {"addr":{...}}: a new address when addrId is absent or 0, else a change of that one. Name,
     * mobile (11 digits starting with 1) and street are required, and for a new address the area
     * with its ids ("names:ids"); a change whose areaInfo has no ids keeps the area it had. The first address, and one
     * saved with defAddr, becomes the default.
     */
    static JsonElement saveAddress(Call call) throws ApiError {
        JsonObject in = call.object("addr");
        String name = Json.str(in, "name", "").trim();
        String mobile = Json.str(in, "mobile", "").trim();
        String areaInfo = Json.str(in, "areaInfo", "").trim();
        String addr = Json.str(in, "addr", "").trim();
        if (name.isEmpty()) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "收货人不能为空");
        }
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "手机号码格式不正确");
        }
        if (areaInfo.isEmpty() || addr.isEmpty()) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "收货地址不能为空");
        }
        String[] ids = areaInfo.contains(":") ? areaInfo.substring(areaInfo.lastIndexOf(':') + 1).split("_", -1) : new String[0];
        boolean hasArea = ids.length >= 3 && !ids[0].isEmpty() && !ids[1].isEmpty() && !ids[2].isEmpty();
        List<JsonObject> mine = addresses(call);
        long addrId = Json.num(in, "addrId");
        JsonObject record;
        if (addrId > 0) {
            record = own(call, addrId);
        } else if (!hasArea) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "请选择所在地区");
        } else {
            if (mine.size() >= MAX_ADDRESSES) {
                throw new ApiError(CODE_ADDRESS_FULL, "收货地址数量已达上限");
            }
            record = new JsonObject();
            record.addProperty("addressId", String.valueOf(call.state().nextId("addresses", "addressId")));
            record.addProperty("memberId", call.session().memberId);
            record.addProperty("isDefault", false);
            call.state().list("addresses").add(record);
        }
        record.addProperty("consignee", name);
        record.addProperty("mobile", mobile);
        if (hasArea) {
            record.addProperty("provinceId", ids[0]);
            record.addProperty("cityId", ids[1]);
            record.addProperty("districtId", ids[2]);
            record.addProperty("streetId", ids.length > 3 ? ids[3] : "");
            record.addProperty("areaInfo", areaInfo);
        }
        record.addProperty("address", addr);
        if (mine.isEmpty() || Json.bool(in, "defAddr")) {
            makeDefault(call, record);
        }
        return bean(call, record);
    }

    /** {"addrId":n}: removes one of the member's addresses; the oldest left becomes the default. */
    static JsonElement deleteAddress(Call call) throws ApiError {
        JsonObject record = own(call, call.integer("addrId", 0));
        JsonArray all = call.state().list("addresses");
        all.remove(record);
        List<JsonObject> left = addresses(call);
        if (Json.bool(record, "isDefault") && !left.isEmpty()) {
            makeDefault(call, left.get(0));
        }
        return beans(call);
    }

    /** {"addrId":n}: that address becomes the member's only default one. */
    static JsonElement setDefaultAddress(Call call) throws ApiError {
        makeDefault(call, own(call, call.integer("addrId", 0)));
        return beans(call);
    }

    private static List<JsonObject> addresses(Call call) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : call.state().objects("addresses")) {
            if (Json.num(o, "memberId") == call.session().memberId) {
                mine.add(o);
            }
        }
        mine.sort(Json.byNum("addressId"));
        for (int i = 0; i < mine.size(); i++) {
            if (Json.bool(mine.get(i), "isDefault")) {
                mine.add(0, mine.remove(i));
                break;
            }
        }
        return mine;
    }

    private static JsonObject own(Call call, long addrId) throws ApiError {
        for (JsonObject o : addresses(call)) {
            if (Json.num(o, "addressId") == addrId) {
                return o;
            }
        }
        throw new ApiError(CODE_ADDRESS_NOT_FOUND, "收货地址不存在");
    }

    private static void makeDefault(Call call, JsonObject record) {
        for (JsonObject o : addresses(call)) {
            o.addProperty("isDefault", false);
        }
        record.addProperty("isDefault", true);
    }

    private static JsonArray beans(Call call) {
        JsonArray out = new JsonArray();
        for (JsonObject o : addresses(call)) {
            out.add(bean(call, o));
        }
        return out;
    }

    /** A record as the app's AddressBean. */
    private static JsonObject bean(Call call, JsonObject o) {
        JsonObject bean = new JsonObject();
        bean.addProperty("addrId", Json.num(o, "addressId"));
        bean.addProperty("memberId", Json.num(o, "memberId"));
        bean.addProperty("name", Json.str(o, "consignee", ""));
        bean.addProperty("mobile", Json.str(o, "mobile", ""));
        bean.addProperty("addr", Json.str(o, "address", ""));
        bean.addProperty("defAddr", Json.bool(o, "isDefault"));
        String areaInfo = Json.str(o, "areaInfo");
        if (areaInfo == null) {
            StringBuilder names = new StringBuilder();
            StringBuilder ids = new StringBuilder();
            for (String key : new String[]{"provinceId", "cityId", "districtId", "streetId"}) {
                String id = Json.str(o, key, "");
                JsonObject area = call.state().find("areas", "id", id);
                names.append(area == null ? "" : Json.str(area, "name", "")).append(key.equals("streetId") ? "" : "_");
                ids.append(id).append(key.equals("streetId") ? "" : "_");
            }
            areaInfo = names + ":" + ids;
        }
        bean.addProperty("areaInfo", areaInfo);
        return bean;
    }
}
