/*
 * Stand-in API server: the member's real-name ID cards for customs (member.certification.*), as
 * IDCardListActivity and the checkout read them. The cards are the "idCards" records, seeded from
 * server/usercenter-data.json the first time after a reset; the list answers IDCardListBean.data
 * (IDCardInfoBean: id, memberId, realName, idCard, privateIdCard, front/reverse images, isDefault).
 * Also the member's shopping cards (trade.fin.card.list), from the data file's "cards".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class UsercenterMethods {

    private UsercenterMethods() {
    }

    static void register(StubServer.Registry r) {
        r.addMember("member.certification.getByMemberId", UsercenterMethods::idCards);
        r.addMember("member.certification.del", UsercenterMethods::deleteIdCard);
        r.addMember("trade.fin.card.list", UsercenterMethods::shoppingCards);
    }

    /**
     * {"pageNo","pageSize","type"}: type 1 the usable cards (active, money left, not expired),
     * type 2 the others (used up or expired); ShoppingCard.data with cardList.rows of the page and
     * unAvailableNum, the count of the others.
     */
    static JsonElement shoppingCards(Call call) throws ApiError {
        long memberId = Json.num(call.user(), "memberId");
        boolean usable = call.integer("type", 1) == 1;
        long now = System.currentTimeMillis();
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        int unavailable = 0;
        for (JsonObject card : call.state().objects("cards")) {
            if (Json.num(card, "memberId") != memberId) {
                continue;
            }
            long balance = Json.num(card, "balance");
            long expires = State.time(Json.str(card, "expireTime"), Long.MAX_VALUE);
            boolean ok = "active".equals(Json.str(card, "status")) && balance > 0 && expires > now;
            if (!ok) {
                unavailable++;
            }
            if (ok != usable) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("cardNo", Json.str(card, "cardNo"));
            row.addProperty("cardTitle", "购物卡");
            row.addProperty("cardPrompt", "");
            row.addProperty("availableBalance", ok ? balance : 0);
            row.addProperty("expireBalance", expires <= now ? balance : 0);
            row.addProperty("cardFaceValue", Json.num(card, "faceValue"));
            row.addProperty("invalidTime", expires);
            row.addProperty("isDelayed", 0);
            row.addProperty("cardUseFlag", balance == 0 ? 1 : 0);
            rows.add(row);
        }
        JsonObject list = new JsonObject();
        list.addProperty("total", rows.size());
        list.add("rows", Json.array(Json.page(rows, call.integer("pageNo", 1), call.integer("pageSize", 10))));
        JsonObject data = new JsonObject();
        data.addProperty("finCardExplain", "");
        data.addProperty("unAvailableNum", unavailable);
        data.add("cardList", list);
        return data;
    }

    /** The logged-in member's cards, the default one first. */
    static JsonElement idCards(Call call) throws ApiError {
        long memberId = Json.num(call.user(), "memberId");
        JsonArray cards = new JsonArray();
        for (JsonObject card : cards(call.state())) {
            if (Json.num(card, "memberId") == memberId) {
                JsonObject answer = card.deepCopy();
                String idCard = Json.str(card, "idCard", "");
                answer.addProperty("privateIdCard", idCard.length() > 8
                        ? idCard.substring(0, 4) + "**********" + idCard.substring(idCard.length() - 4) : idCard);
                if (Json.bool(card, "isDefault")) {
                    JsonArray first = new JsonArray();
                    first.add(answer);
                    first.addAll(cards);
                    cards = first;
                } else {
                    cards.add(answer);
                }
            }
        }
        return cards;
    }

    /** {"certificationId"}: deletes one of the member's cards; another member's card is refused. */
    static JsonElement deleteIdCard(Call call) throws ApiError {
        long memberId = Json.num(call.user(), "memberId");
        String id = call.required("certificationId");
        JsonArray list = call.state().list("idCards");
        seed(call.state());
        for (int i = 0; i < list.size(); i++) {
            JsonObject card = list.get(i).getAsJsonObject();
            if (id.equals(Json.str(card, "id"))) {
                if (Json.num(card, "memberId") != memberId) {
                    throw new ApiError(StubServer.CODE_BAD_PARAMS, "身份证信息不存在");
                }
                list.remove(i);
                return idCards(call);
            }
        }
        throw new ApiError(StubServer.CODE_BAD_PARAMS, "身份证信息不存在");
    }

    private static java.util.List<JsonObject> cards(State state) {
        seed(state);
        return state.objects("idCards");
    }

    /** Loads the seed cards once per reset: the marker lives in the state and goes with it. */
    private static synchronized void seed(State state) {
        JsonObject marks = state.section("usercenter");
        if (marks.has("seeded")) {
            return;
        }
        marks.addProperty("seeded", true);
        try {
            InputStream in = UsercenterMethods.class.getClassLoader().getResourceAsStream("server/usercenter-data.json");
            if (in == null) {
                in = Files.newInputStream(new File("stubs/server/usercenter-data.json").toPath());
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject seeds = new JsonParser().parse(reader).getAsJsonObject();
                state.list("idCards").addAll(seeds.getAsJsonArray("idCards"));
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server: server/usercenter-data.json could not be read", e);
        }
    }
}
