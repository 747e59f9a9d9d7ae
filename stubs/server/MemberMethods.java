/*
 * Stand-in API server: login and the member's own data. Password login (member.login), SMS code
 * (member.register.sendCaptchaSmsNew, logged since no SMS gateway can be had) and SMS login
 * (member.fastlogin, which opens an account for a new mobile), the image captcha, logout, the
 * member's info (member.center.getMemberInfo) and the message badge (msg.check). A login answers
 * LoginBean.Data: memberId, accessToken and the secret that signs the member's later requests.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MemberMethods {

    /** Failed logins after which a slider captcha is asked for. */
    static final int SLIDER_AFTER_FAILURES = 3;
    /** Wrong tries after which an SMS code is void. */
    static final int SMS_MAX_FAILURES = 5;
    /** SMS codes per mobile within SMS_WINDOW_MILLIS after which a slider captcha is asked for. */
    static final int SMS_SLIDER_AFTER = 3;
    static final long SMS_WINDOW_MILLIS = 10L * 60 * 1000;

    static final String CODE_BAD_MOBILE = "51001";
    static final String CODE_SMS_TOO_OFTEN = "51007";
    static final String CODE_SMS_WRONG = "51008";
    static final String CODE_SMS_VOID = "51009";

    private MemberMethods() {
    }

    static void register(StubServer.Registry r) {
        r.add("member.login", MemberMethods::passwordLogin);
        r.add("member.register.sendCaptchaSmsNew", MemberMethods::sendSmsCode);
        r.add("member.register.sendCaptchaSms", MemberMethods::sendSmsCode);
        r.add("member.fastlogin", MemberMethods::smsLogin);
        r.add("member.sms.captcha.check", MemberMethods::checkSmsCode);
        r.add("member.login.getCaptchaImage", MemberMethods::captchaImage);
        r.addMember("member.login.logout", MemberMethods::logout);
        r.addMember("member.center.getMemberInfo", MemberMethods::memberInfo);
        r.addMember("msg.check", MemberMethods::messageBadge);
    }

    // ---------------------------------------------------------------- login

    /**
     * {"loginRequestVo":{"loginname","password",...}}: the login name or mobile and its password.
     * A wrong one answers 0094; after SLIDER_AFTER_FAILURES of them, data.showSliderCaptcha asks
     * for the slider, and a login without the slider's sessionIdSlider and token is refused.
     */
    static JsonElement passwordLogin(Call call) throws ApiError {
        State state = call.state();
        JsonObject vo = call.object("loginRequestVo");
        String loginName = Json.str(vo, "loginname", "").trim();
        String password = Json.str(vo, "password", "");
        if (loginName.isEmpty()) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "用户名不能为空");
        }
        if (password.isEmpty()) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "密码不能为空");
        }
        int failures = state.loginFailures.getOrDefault(loginName, 0);
        if (failures >= SLIDER_AFTER_FAILURES && (StubServer.isEmpty(Json.str(vo, "sessionIdSlider")) || StubServer.isEmpty(Json.str(vo, "token")))) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "请先完成滑块验证", sliderData(true));
        }
        JsonObject user = state.find("users", "loginName", loginName);
        if (user == null) {
            user = state.userByMobile(loginName);
        }
        if (user == null || !password.equals(Json.str(user, "password"))) {
            failures++;
            state.loginFailures.put(loginName, failures);
            throw new ApiError(StubServer.CODE_VERIFY_ERROR, "用户名或密码错误", sliderData(failures >= SLIDER_AFTER_FAILURES));
        }
        state.loginFailures.remove(loginName);
        return loginAnswer(state, user, false);
    }

    /**
     * {"mobile","messageSendType"(0 SMS, 1 voice),"sessionId",...}: issues a code (logged) and
     * answers CaptchaBean.Data {code 200, message, data {sessionId}}. A bad mobile is 51001, a
     * second code within a minute 51007; after SMS_SLIDER_AFTER codes in ten minutes the slider
     * is asked for (data.code 201, showSliderCaptcha) unless the request carries it.
     */
    static JsonElement sendSmsCode(Call call) throws ApiError {
        State state = call.state();
        String mobile = call.str("mobile");
        if (mobile == null || !mobile.trim().matches("1\\d{10}")) {
            throw new ApiError(CODE_BAD_MOBILE, "手机号码格式错误", captchaData(0, null, null, false));
        }
        mobile = mobile.trim();
        long now = System.currentTimeMillis();
        State.Sms last = state.sms.get(mobile);
        if (last != null && now - last.sent < State.SMS_INTERVAL_MILLIS) {
            throw new ApiError(CODE_SMS_TOO_OFTEN, "验证码发送过于频繁，请稍后再试", captchaData(0, null, null, false));
        }
        JsonObject sends = state.section("smsSends");
        JsonArray times = Json.arr(sends, mobile);
        JsonArray recent = new JsonArray();
        for (JsonElement t : times) {
            if (now - t.getAsLong() < SMS_WINDOW_MILLIS) {
                recent.add(t);
            }
        }
        boolean slider = !StubServer.isEmpty(call.str("sessionIdSlider")) && !StubServer.isEmpty(call.str("token"));
        if (recent.size() >= SMS_SLIDER_AFTER && !slider) {
            return captchaData(201, "请先完成滑块验证", null, true);
        }
        State.Sms sms = state.issueSms(mobile);
        recent.add(now);
        sends.add(mobile, recent);
        boolean voice = "1".equals(call.str("messageSendType"));
        return captchaData(200, voice ? "语音验证码已发送，请注意接听" : "验证码已发送", sms.sessionId, false);
    }

    /**
     * {"loginRequestVo":{"mobile","verifyCode","sessionId",...}}: logs in with the last code sent
     * to the mobile; a mobile with no account gets one (isNewMobile). No code, a used or old one
     * answers 51009; a wrong one 51008 (after SMS_MAX_FAILURES the code is void).
     */
    static JsonElement smsLogin(Call call) throws ApiError {
        State state = call.state();
        JsonObject vo = call.object("loginRequestVo");
        String mobile = Json.str(vo, "mobile", "").trim();
        String code = Json.str(vo, "verifyCode", "").trim();
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "手机号码格式错误");
        }
        if (code.isEmpty()) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "验证码不能为空");
        }
        verifySms(state, mobile, code, Json.str(vo, "sessionId"));
        JsonObject user = state.userByMobile(mobile);
        boolean created = false;
        if (user == null) {
            user = newUser(state, mobile, Json.str(vo, "downFrom"));
            created = true;
        }
        state.loginFailures.remove(mobile);
        return loginAnswer(state, user, created);
    }

    /** {"mobile","verifyCode"(or "captcha"),"sessionId"}: checks a code without logging in. */
    static JsonElement checkSmsCode(Call call) throws ApiError {
        String mobile = call.required("mobile");
        String code = call.str("verifyCode");
        if (StubServer.isEmpty(code)) {
            code = call.required("captcha");
        }
        verifySms(call.state(), mobile, code, call.str("sessionId"));
        JsonObject data = new JsonObject();
        data.addProperty("flag", true);
        return data;
    }

    private static void verifySms(State state, String mobile, String code, String sessionId) throws ApiError {
        State.Sms sms = state.sms.get(mobile);
        long now = System.currentTimeMillis();
        if (sms == null || sms.used || now - sms.sent > State.SMS_VALID_MILLIS
                || (!StubServer.isEmpty(sessionId) && !sessionId.equals(sms.sessionId))) {
            throw new ApiError(CODE_SMS_VOID, "验证码已失效，请重新获取", sliderData(false));
        }
        if (!sms.code.equals(code)) {
            sms.failures++;
            if (sms.failures >= SMS_MAX_FAILURES) {
                sms.used = true;
            }
            throw new ApiError(CODE_SMS_WRONG, "验证码错误", sliderData(sms.failures >= SLIDER_AFTER_FAILURES));
        }
        sms.used = true;
    }

    private static JsonObject newUser(State state, String mobile, String channel) {
        long memberId = state.nextId("users", "memberId");
        JsonObject user = new JsonObject();
        user.addProperty("memberId", memberId);
        user.addProperty("mobile", mobile);
        user.addProperty("loginName", mobile);
        user.addProperty("nickName", "用户" + mobile.substring(mobile.length() - 4));
        user.addProperty("headImg", "{base}/img/user-" + memberId + ".png");
        user.addProperty("grade", "V1");
        user.addProperty("memberLvId", "1");
        user.addProperty("advance", 0);
        user.addProperty("points", 0);
        user.addProperty("registerTime", State.format(System.currentTimeMillis()));
        user.addProperty("payPasswordSet", false);
        user.addProperty("promoter", false);
        user.addProperty("channel", channel == null ? "" : channel);
        user.add("catIds", new JsonArray());
        state.list("users").add(user);
        StubServer.log("new account " + memberId + " for " + mobile);
        return user;
    }

    private static JsonObject loginAnswer(State state, JsonObject user, boolean created) {
        State.Session session = state.login(Json.num(user, "memberId"));
        JsonObject data = new JsonObject();
        data.addProperty("memberId", session.memberId);
        data.addProperty("accessToken", session.accessToken);
        data.addProperty("secret", session.secret);
        data.addProperty("isNewMobile", created);
        data.addProperty("memberLvId", Json.str(user, "memberLvId"));
        data.addProperty("showSliderCaptcha", false);
        data.addProperty("nickName", Json.str(user, "nickName"));
        StubServer.log("login of member " + session.memberId);
        return data;
    }

    private static JsonObject sliderData(boolean show) {
        JsonObject data = new JsonObject();
        data.addProperty("showSliderCaptcha", show);
        return data;
    }

    /** CaptchaBean.Data: {code, message, data {sessionId, showSliderCaptcha}}. */
    private static JsonObject captchaData(int code, String message, String sessionId, boolean slider) {
        JsonObject inner = new JsonObject();
        inner.addProperty("sessionId", sessionId);
        inner.addProperty("showSliderCaptcha", slider);
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("message", message);
        data.add("data", inner);
        return data;
    }

    /**
     * CaptchaBean.Data of an image captcha: a new session and a four-digit code, logged, since
     * the placeholder picture at imageUrl does not show it.
     */
    static JsonElement captchaImage(Call call) throws ApiError {
        State state = call.state();
        String sessionId = state.newToken();
        String code = state.digits(4);
        state.section("imageCaptchas").addProperty(sessionId, code);
        StubServer.log("image captcha " + sessionId + ": " + code);
        JsonObject data = captchaData(200, null, sessionId, false);
        data.addProperty("imageUrl", "{base}/img/captcha-" + sessionId + ".png");
        data.addProperty("flag", true);
        JsonObject attributes = new JsonObject();
        attributes.addProperty("type", "png");
        attributes.addProperty("readableLevel", "1");
        attributes.addProperty("width", 16);
        attributes.addProperty("height", 16);
        data.add("attributes", attributes);
        return data;
    }

    /** Ends the session that signs the request; its token then answers 0106. */
    static JsonElement logout(Call call) throws ApiError {
        call.session().revoked = true;
        StubServer.log("logout of member " + call.session().memberId);
        return null;
    }

    // ---------------------------------------------------------------- the member's data

    /** MemberInfoBean.Data of the logged-in user. */
    static JsonElement memberInfo(Call call) throws ApiError {
        State state = call.state();
        JsonObject user = call.user();
        long memberId = Json.num(user, "memberId");
        JsonObject data = new JsonObject();
        data.addProperty("memberId", memberId);
        data.addProperty("headImg", Json.str(user, "headImg"));
        data.addProperty("nickName", Json.str(user, "nickName"));
        String mobile = Json.str(user, "mobile", "");
        data.addProperty("bindPhone", mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
        data.addProperty("grade", Json.str(user, "grade"));
        data.addProperty("advance", String.format("%.2f", Json.num(user, "advance") / 100.0));
        String defaultAddr = "";
        for (JsonObject address : state.objects("addresses")) {
            if (Json.num(address, "memberId") == memberId && Json.bool(address, "isDefault")) {
                defaultAddr = Json.str(address, "addressId");
            }
        }
        data.addProperty("defaultAddr", defaultAddr);
        data.addProperty("predPayPaswSet", Json.bool(user, "payPasswordSet") ? "1" : "0");
        long registered = State.time(Json.str(user, "registerTime"), System.currentTimeMillis());
        long age = System.currentTimeMillis() - registered;
        data.addProperty("registerYear", age / (365L * 24 * 3600 * 1000));
        int orders = 0;
        for (JsonObject order : state.objects("orders")) {
            if (Json.num(order, "memberId") == memberId) {
                orders++;
            }
        }
        data.addProperty("orderCount", orders);
        data.addProperty("totalPoints", Json.num(user, "points"));
        data.addProperty("memberIdEncrypt", StubServer.md5Upper("member" + memberId));
        data.addProperty("newUser", orders == 0);
        data.addProperty("registerIn24Hour", age < 24L * 3600 * 1000);
        data.addProperty("promoter", Json.bool(user, "promoter"));
        data.addProperty("hasAppMoney", Json.num(user, "advance") > 0);
        data.add("tags", new JsonArray());
        return data;
    }

    /** DynamicStatusBean.Data: the user's unread messages (and those to everyone) by type. */
    static JsonElement messageBadge(Call call) throws ApiError {
        long memberId = call.session().memberId;
        String[] types = {"order", "logistics", "information", "activity"};
        int[] counts = new int[types.length];
        for (JsonObject message : call.state().objects("messages")) {
            long to = Json.num(message, "memberId");
            if ((to == memberId || to == 0) && !Json.bool(message, "read") && !readByMember(call.state(), message, memberId)) {
                for (int i = 0; i < types.length; i++) {
                    if (types[i].equals(Json.str(message, "type"))) {
                        counts[i]++;
                    }
                }
            }
        }
        JsonObject data = new JsonObject();
        int all = 0;
        for (int i = 0; i < types.length; i++) {
            data.addProperty(types[i] + "Count", String.valueOf(counts[i]));
            data.addProperty(types[i], counts[i] > 0);
            all += counts[i];
        }
        data.addProperty("allCount", all);
        data.addProperty("all", all > 0);
        return data;
    }

    /** Messages to everyone are read per member: their "readBy" lists the members who read them. */
    static boolean readByMember(State state, JsonObject message, long memberId) {
        for (JsonElement reader : Json.arr(message, "readBy")) {
            if (reader.getAsLong() == memberId) {
                return true;
            }
        }
        return false;
    }
}
