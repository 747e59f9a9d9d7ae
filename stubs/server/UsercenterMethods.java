/*
 * Stand-in API server: the member's real-name ID cards for customs (member.certification.*), as
 * IDCardListActivity and the checkout read them. The cards are the "idCards" records, seeded from
 * server/usercenter-data.json the first time after a reset; the list answers IDCardListBean.data
 * (IDCardInfoBean: id, memberId, realName, idCard, privateIdCard, front/reverse images, isDefault).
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
