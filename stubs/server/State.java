/*
 * Stand-in API server: everything it knows, kept in memory while it runs. It starts from its own
 * data file, server/data.json (users, products, categories, countries, brands, shops, stores, the
 * home page's tabs and floors, ads, config, areas, addresses, coupons, cards, balances, messages),
 * and keeps what the app changes: sessions and their secrets, SMS codes, uploads, error logs and
 * BI records. Records stay Gson objects, in the field names of the app's beans where they match.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class State {

    /** A session lives this long after its last use; then the app gets 0098. */
    static final long SESSION_IDLE_MILLIS = 30L * 24 * 3600 * 1000;
    /** An SMS code may be used this long after it was sent. */
    static final long SMS_VALID_MILLIS = 5L * 60 * 1000;
    /** A new SMS code for the same mobile is refused this long after the last one. */
    static final long SMS_INTERVAL_MILLIS = 60L * 1000;

    public static final class Session {
        public final String accessToken;
        public final String secret;
        public final long memberId;
        final long created;
        long lastUsed;
        boolean revoked;

        Session(String accessToken, String secret, long memberId, long now) {
            this.accessToken = accessToken;
            this.secret = secret;
            this.memberId = memberId;
            this.created = now;
            this.lastUsed = now;
        }

        boolean expired(long now) {
            return now - lastUsed > SESSION_IDLE_MILLIS;
        }

        /** Ends the session at once, as an expired one (tests of the 0098 path). */
        public void expire() {
            lastUsed = 0;
        }

        /** Ends the session as a logout does (tests of the 0106 path). */
        public void revoke() {
            revoked = true;
        }
    }

    /** An SMS code issued for a mobile; the SMS gateway can't be had, so it is logged. */
    public static final class Sms {
        public final String mobile;
        public final String code;
        public final String sessionId;
        final long sent;
        int failures;
        boolean used;

        Sms(String mobile, String code, String sessionId, long sent) {
            this.mobile = mobile;
            this.code = code;
            this.sessionId = sessionId;
            this.sent = sent;
        }
    }

    static final class Upload {
        final String name;
        final String contentType;
        final byte[] bytes;

        Upload(String name, String contentType, byte[] bytes) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private JsonObject data;
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, Integer> loginFailures = new HashMap<>();
    final Map<String, Upload> uploads = new LinkedHashMap<>();
    final Map<String, String> devices = new HashMap<>();
    final JsonArray appLogs = new JsonArray();
    final JsonArray biRecords = new JsonArray();
    private long nextUpload = 1;

    State(String baseUrl) {
        this.baseUrl = baseUrl;
        reset();
    }

    /** Forgets every change and reloads the data file. */
    public synchronized void reset() {
        data = load();
        sessions.clear();
        sms.clear();
        loginFailures.clear();
        uploads.clear();
        devices.clear();
        while (appLogs.size() > 0) {
            appLogs.remove(0);
        }
        while (biRecords.size() > 0) {
            biRecords.remove(0);
        }
    }

    private static JsonObject load() {
        try {
            InputStream in = State.class.getClassLoader().getResourceAsStream("server/data.json");
            if (in == null) {
                File file = new File("stubs/server/data.json");
                in = Files.newInputStream(file.toPath());
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new JsonParser().parse(reader).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server: server/data.json could not be read", e);
        }
    }

    // ---------------------------------------------------------------- records

    /** The records of one kind ("users", "products", ...), live: changes stay. */
    public JsonArray list(String kind) {
        JsonElement list = data.get(kind);
        if (list == null || !list.isJsonArray()) {
            list = new JsonArray();
            data.add(kind, list);
        }
        return list.getAsJsonArray();
    }

    /** One object of the data file ("home", "app", ...), live. */
    public JsonObject section(String name) {
        JsonElement section = data.get(name);
        if (section == null || !section.isJsonObject()) {
            section = new JsonObject();
            data.add(name, section);
        }
        return section.getAsJsonObject();
    }

    public List<JsonObject> objects(String kind) {
        return Json.objects(list(kind));
    }

    /** The record of a kind whose idKey entry is id, or null. */
    public synchronized JsonObject find(String kind, String idKey, String id) {
        if (id == null) {
            return null;
        }
        for (JsonObject o : objects(kind)) {
            if (id.equals(Json.str(o, idKey))) {
                return o;
            }
        }
        return null;
    }

    /** One more than the largest idKey of a kind. */
    public synchronized long nextId(String kind, String idKey) {
        long max = 0;
        for (JsonObject o : objects(kind)) {
            max = Math.max(max, Json.num(o, idKey));
        }
        return max + 1;
    }

    public synchronized JsonObject user(long memberId) {
        return find("users", "memberId", String.valueOf(memberId));
    }

    public synchronized JsonObject userByMobile(String mobile) {
        return find("users", "mobile", mobile);
    }

    public synchronized JsonObject product(String productId) {
        return find("products", "productId", productId);
    }

    // ---------------------------------------------------------------- sessions and SMS

    /** Opens a session for a user: a new accessToken and secret, as a login answers them. */
    public synchronized Session login(long memberId) {
        if (user(memberId) == null) {
            throw new IllegalArgumentException("no user " + memberId);
        }
        Session session = new Session(newToken(), newToken(), memberId, System.currentTimeMillis());
        sessions.put(session.accessToken, session);
        return session;
    }

    /** Opens a session for the user with this mobile (tests: a logged-in user). */
    public synchronized Session loginMobile(String mobile) {
        JsonObject user = userByMobile(mobile);
        if (user == null) {
            throw new IllegalArgumentException("no user with mobile " + mobile);
        }
        return login(Json.num(user, "memberId"));
    }

    public synchronized Session session(String accessToken) {
        return sessions.get(accessToken);
    }

    /** Issues a new six-digit code for a mobile and logs it, since no SMS can be sent. */
    Sms issueSms(String mobile) {
        Sms issued = new Sms(mobile, digits(6), newToken(), System.currentTimeMillis());
        sms.put(mobile, issued);
        StubServer.log("SMS code for " + mobile + ": " + issued.code);
        return issued;
    }

    /** The last SMS code issued for a mobile, or null (tests read it instead of a phone). */
    public synchronized String lastSmsCode(String mobile) {
        Sms issued = sms.get(mobile);
        return issued == null ? null : issued.code;
    }

    /** A random string of n digits (SMS and captcha codes). */
    String digits(int n) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < n; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    /** A random 32-character hex token (access tokens, secrets, SMS sessions). */
    String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    // ---------------------------------------------------------------- logs and uploads

    /** Error logs the app sent with applogs.add, oldest first. */
    public synchronized List<JsonObject> appLogs() {
        return Json.objects(appLogs);
    }

    /** BI records the app sent with bidata.save, oldest first. */
    public synchronized List<JsonObject> biRecords() {
        return Json.objects(biRecords);
    }

    String storeUpload(String name, String contentType, byte[] bytes) {
        String id = "u" + (nextUpload++);
        uploads.put(id, new Upload(name, contentType, bytes));
        return id;
    }

    /** The bytes of an uploaded file by its id, or null. */
    public synchronized byte[] upload(String id) {
        Upload upload = uploads.get(id);
        return upload == null ? null : upload.bytes;
    }

    // ---------------------------------------------------------------- time and links

    /** Parses "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd"); null or empty gives fallback. */
    public static long time(String text, long fallback) {
        if (text == null || text.isEmpty()) {
            return fallback;
        }
        try {
            String pattern = text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (ParseException e) {
            return fallback;
        }
    }

    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(millis));
    }

    /** Whether now lies between a record's begin and end entries (either may be absent). */
    public static boolean active(JsonObject o, String beginKey, String endKey, long now) {
        return time(Json.str(o, beginKey), Long.MIN_VALUE) <= now && now <= time(Json.str(o, endKey), Long.MAX_VALUE);
    }

    /** The records of a kind that are active now, by their begin/end entries. */
    public List<JsonObject> activeObjects(List<JsonObject> records, String beginKey, String endKey) {
        long now = System.currentTimeMillis();
        List<JsonObject> active = new ArrayList<>();
        for (JsonObject o : records) {
            if (active(o, beginKey, endKey, now)) {
                active.add(o);
            }
        }
        return active;
    }

    /**
     * A copy of an answer's data in which "{base}" (the data file's way of naming this server,
     * for images and pages) is replaced by the server's base URL.
     */
    JsonElement expand(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                copy.add(e.getKey(), expand(e.getValue()));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement e : element.getAsJsonArray()) {
                copy.add(expand(e));
            }
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String s = element.getAsString();
            if (s.contains("{base}")) {
                return new JsonPrimitive(s.replace("{base}", baseUrl));
            }
        }
        return element;
    }

    public String baseUrl() {
        return baseUrl;
    }
}
