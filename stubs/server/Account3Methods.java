/*
 * Stand-in API server: the member's delivery addresses (member.address.getlist, save, del,
 * setDefault). Addresses are the "addresses" records of data.json (addressId, memberId, consignee,
 * mobile, provinceId, cityId, districtId, streetId, address, isDefault); a member sees and changes
 * only his own. The answers use the field names of the app's addresslist.AddressBean (addrId, name,
 * mobile, addr, defAddr, memberId) and its areaInfo, "names:ids" as the app's area picker writes it
 * (e.g. "湖南省_长沙市_芙蓉区_:430000_430100_430102_").
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Account3Methods {

    /** Addresses a member may keep; the app stops offering "add" at the same count. */
    static final int MAX_ADDRESSES = 10;

    static final String CODE_ADDRESS_NOT_FOUND = "52001";
    static final String CODE_ADDRESS_FULL = "52002";

    private Account3Methods() {
    }

    static void register(StubServer.Registry r) {
        r.addMember("member.address.getlist", Account3Methods::addressList);
        r.addMember("member.address.save", Account3Methods::saveAddress);
        r.addMember("member.address.del", Account3Methods::deleteAddress);
        r.addMember("member.address.setDefault", Account3Methods::setDefaultAddress);
    }

    // ---------------------------------------------------------------- addresses

    /** The member's addresses, the default one first, then by addrId. */
    static JsonElement addressList(Call call) throws ApiError {
        return beans(call);
    }

    /**
     * {"addr":{...}}: a new address when addrId is absent or 0, else a change of that one. Name,
     * mobile (11 digits starting with 1), area and street are required. The first address, and one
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
        if (ids.length < 3 || ids[0].isEmpty() || ids[1].isEmpty() || ids[2].isEmpty()) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "请选择所在地区");
        }
        List<JsonObject> mine = addresses(call);
        long addrId = Json.num(in, "addrId");
        JsonObject record;
        if (addrId > 0) {
            record = own(call, addrId);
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
        record.addProperty("provinceId", ids[0]);
        record.addProperty("cityId", ids[1]);
        record.addProperty("districtId", ids[2]);
        record.addProperty("streetId", ids.length > 3 ? ids[3] : "");
        record.addProperty("areaInfo", areaInfo);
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
