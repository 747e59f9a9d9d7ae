/*
 * Stand-in API server (not the shop's real backend, which can't be had here). It answers the app's
 * API gateway on loopback with the JDK's com.sun.net.httpserver: the service path takes the
 * method name from "?method=", the form field or the "method" header, checks the session and the
 * signature the way HttpRequestHelper makes them, and answers in the envelope that ResponseBean
 * reads ({"code":"0000","msg":"OK","data":...}). The upload path stores files in memory. All
 * answers are computed from the request and the state in State (loaded from server/data.json).
 * Plain Java, no Android classes.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** Answer codes, as the app's ResponseCodeHandler and HttpRequestHelper read them. */
    public static final String CODE_OK = "0000";
    public static final String CODE_BAD_PARAMS = "0001";
    public static final String CODE_NO_METHOD = "0002";
    public static final String CODE_SERVER_ERROR = "0500";
    public static final String CODE_VERIFY_ERROR = "0094";
    public static final String CODE_TOKEN_EXPIRED = "0098";
    public static final String CODE_TOKEN_INVALID = "0099";
    public static final String CODE_TOKEN_REJECTED = "0106";

    /** One gateway method: the data of a successful answer, or an ApiError. */
    public interface Method {
        JsonElement answer(Call call) throws ApiError;
    }

    /** Where the method groups put their methods, under the name after "mobile.global.". */
    public static final class Registry {
        final Map<String, Method> methods = new HashMap<>();
        final Map<String, Boolean> needsLogin = new HashMap<>();

        public void add(String name, Method method) {
            put(name, false, method);
        }

        public void addMember(String name, Method method) {
            put(name, true, method);
        }

        private void put(String name, boolean login, Method method) {
            methods.put(name, method);
            needsLogin.put(name, login);
        }
    }

    /** Each group of methods registers here; area parts add their group's line. */
    private static void registerAll(Registry registry) {
        StartMethods.register(registry);
        MemberMethods.register(registry);
        FindingMethods.register(registry);
        WeidianMethods.register(registry);
        Account3Methods.register(registry);
        PhotoMethods.register(registry);
        UsercenterMethods.register(registry);
        ScreensMethods.register(registry);
        FragsMethods.register(registry);
        BrowseMethods.register(registry);
        ParallelcarMethods.register(registry);
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static StubServer running;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Registry registry = new Registry();
    final State state;
    final String baseUrl;

    private StubServer(int port) throws IOException {
        registerAll(registry);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        state = new State(baseUrl);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on a free loopback port; returns its base URL (for NetworkConfig.baseUrl). */
    public static synchronized String start() {
        return start(0);
    }

    /** Starts the server on the given loopback port (0: a free one); a running one is kept. */
    public static synchronized String start(int port) {
        if (running == null) {
            try {
                running = new StubServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server could not start on port " + port, e);
            }
            log("listening at " + running.baseUrl);
        }
        return running.baseUrl;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    /** The base URL of the running server, or null. */
    public static synchronized String baseUrl() {
        return running == null ? null : running.baseUrl;
    }

    /** The state of the running server, for tests that set up or read what the app changed. */
    public static synchronized State state() {
        if (running == null) {
            throw new IllegalStateException("stand-in server is not running");
        }
        return running.state;
    }

    /** Starts the server by hand: {@code java server.StubServer [port]} (default 8080). */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String url = start(port);
        System.out.println("Stand-in server at " + url + " (service path: any path ending in /service, uploads: /upload)");
    }

    static void log(String line) {
        System.out.println("[stand-in server] " + line);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/service")) {
                serveGateway(exchange);
            } else if (path.endsWith("/upload")) {
                serveUpload(exchange);
            } else if (path.startsWith("/img/") || path.startsWith("/files/")) {
                serveFile(exchange, path);
            } else if (path.startsWith("/h5/")) {
                servePage(exchange, path);
            } else {
                send(exchange, 404, "text/plain; charset=UTF-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void serveGateway(HttpExchange exchange) throws IOException {
        Request request = Request.read(exchange);
        String method = request.query.get("method");
        if (isEmpty(method)) {
            method = request.fields.get("method");
        }
        if (isEmpty(method)) {
            method = exchange.getRequestHeaders().getFirst("method");
        }
        JsonObject answer;
        Call call = new Call(this, request, method);
        try {
            answer = envelope(CODE_OK, "OK", dispatch(call, method), call);
        } catch (ApiError e) {
            log(method + " -> " + e.code + " " + e.getMessage());
            answer = envelope(e.code, e.getMessage(), e.data, call);
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("timestamp", String.valueOf(System.currentTimeMillis()));
        send(exchange, 200, "application/json; charset=UTF-8", body);
    }

    private JsonElement dispatch(Call call, String method) throws ApiError {
        if (isEmpty(method)) {
            throw new ApiError(CODE_NO_METHOD, "缺少method参数");
        }
        String name = shortName(method);
        Method handler = registry.methods.get(name);
        if (handler == null) {
            throw new ApiError(CODE_NO_METHOD, "方法不存在: " + method);
        }
        synchronized (state) {
            checkSession(call, Boolean.TRUE.equals(registry.needsLogin.get(name)));
            try {
                return handler.answer(call);
            } catch (RuntimeException e) {
                e.printStackTrace();
                throw new ApiError(CODE_SERVER_ERROR, "服务器内部错误");
            }
        }
    }

    /** "bubugao.mobile.global.member.login" and "amg.mobile.global.member.login" give "member.login". */
    static String shortName(String method) {
        int at = method.indexOf("mobile.global.");
        return at < 0 ? method : method.substring(at + "mobile.global.".length());
    }

    /**
     * A request carries accessToken and sign once the app holds a user (HttpRequestHelper
     * addCommonParams): sign = MD5(secret + "accessToken=" + token + "method=" + method + "version="
     * + version + "timestamp=" + timestamp + "params=" + params + secret), upper case.
     */
    private void checkSession(Call call, boolean needsLogin) throws ApiError {
        String token = call.field("accessToken");
        if (isEmpty(token)) {
            if (needsLogin) {
                throw new ApiError(CODE_TOKEN_INVALID, "请先登录");
            }
            return;
        }
        State.Session session = state.sessions.get(token);
        String problem = null;
        String code = null;
        if (session == null) {
            code = CODE_TOKEN_INVALID;
            problem = "登录信息无效，请重新登录";
        } else if (session.revoked) {
            code = CODE_TOKEN_REJECTED;
            problem = "登录已失效，请重新登录";
        } else if (session.expired(System.currentTimeMillis())) {
            code = CODE_TOKEN_EXPIRED;
            problem = "登录已过期，请重新登录";
        }
        if (problem != null) {
            if (needsLogin) {
                throw new ApiError(code, problem);
            }
            return;
        }
        String expected = md5Upper(session.secret + "accessToken=" + token
                + "method=" + call.field("method")
                + "version=" + call.field("version")
                + "timestamp=" + call.field("timestamp")
                + "params=" + call.field("params")
                + session.secret);
        if (!expected.equals(call.field("sign"))) {
            throw new ApiError(CODE_VERIFY_ERROR, "签名校验失败");
        }
        session.lastUsed = System.currentTimeMillis();
        call.session = session;
    }

    private JsonObject envelope(String code, String msg, JsonElement data, Call call) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        if (data != null) {
            answer.add("data", state.expand(data));
        }
        for (Map.Entry<String, JsonElement> extra : call.extra.entrySet()) {
            answer.add(extra.getKey(), extra.getValue());
        }
        return answer;
    }

    /**
     * Multipart uploads (weidian NetUtils: part "userfile" and "base64"="1"): every file part is
     * kept, and the answer lists them as UserImageBean.Data {id, imageId, url}.
     */
    private void serveUpload(HttpExchange exchange) throws IOException {
        Request request = Request.read(exchange);
        JsonObject answer = new JsonObject();
        if (request.files.isEmpty()) {
            answer.addProperty("code", CODE_BAD_PARAMS);
            answer.addProperty("msg", "没有上传文件");
        } else {
            JsonArray list = new JsonArray();
            synchronized (state) {
                for (Request.Part part : request.files) {
                    String id = state.storeUpload(part.fileName, part.contentType, part.bytes);
                    JsonObject item = new JsonObject();
                    item.addProperty("id", id);
                    item.addProperty("imageId", id);
                    item.addProperty("url", baseUrl + "/files/" + id);
                    list.add(item);
                    log("upload " + part.fileName + " (" + part.bytes.length + " bytes) -> " + id);
                }
            }
            answer.addProperty("code", CODE_OK);
            answer.addProperty("msg", "OK");
            answer.add("data", list);
        }
        send(exchange, 200, "application/json; charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith("/files/")) {
            State.Upload upload;
            synchronized (state) {
                upload = state.uploads.get(path.substring("/files/".length()));
            }
            if (upload == null) {
                send(exchange, 404, "text/plain; charset=UTF-8", "no such file".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, upload.contentType, upload.bytes);
            }
        } else {
            send(exchange, 200, "image/png", Images.placeholder(path.substring("/img/".length())));
        }
    }

    /** Web pages that the data links to (ads, activities): a plain page naming what it stands for. */
    private void servePage(HttpExchange exchange, String path) throws IOException {
        String name = path.substring("/h5/".length()).replace('<', ' ').replace('&', ' ');
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name
                + "</title></head><body><h1>" + name + "</h1></body></html>";
        send(exchange, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- helpers

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String md5Upper(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The parsed HTTP request: query, form or JSON fields, and uploaded file parts. */
    static final class Request {
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> fields = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();
        final Map<String, String> headers = new HashMap<>();

        static final class Part {
            String name;
            String fileName;
            String contentType;
            byte[] bytes;
        }

        static Request read(HttpExchange exchange) throws IOException {
            Request request = new Request();
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                if (!header.getValue().isEmpty()) {
                    request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
                }
            }
            parseForm(exchange.getRequestURI().getRawQuery(), request.query);
            request.fields.putAll(request.query);
            byte[] body = readAll(exchange.getRequestBody());
            String type = request.headers.getOrDefault("content-type", "");
            if (body.length == 0) {
                return request;
            }
            if (type.startsWith("multipart/")) {
                request.parseMultipart(body, type);
            } else if (type.contains("json")) {
                JsonElement json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        request.fields.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                    if (!request.fields.containsKey("params")) {
                        request.fields.put("params", json.toString());
                    }
                }
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), request.fields);
            }
            return request;
        }

        private static void parseForm(String text, Map<String, String> into) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(decode(key), decode(value));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private void parseMultipart(byte[] body, String type) {
            int at = type.indexOf("boundary=");
            if (at < 0) {
                return;
            }
            String boundary = type.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF after the delimiter
                int next = indexOf(body, delimiter, start);
                if (next < 0) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0 || headerEnd > next) {
                    break;
                }
                String headerText = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int contentEnd = next - 2; // CRLF before the next delimiter
                byte[] content = new byte[Math.max(0, contentEnd - (headerEnd + 4))];
                System.arraycopy(body, headerEnd + 4, content, 0, content.length);
                Part part = new Part();
                part.contentType = "application/octet-stream";
                for (String line : headerText.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        part.name = attribute(line, "name");
                        part.fileName = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                if (part.fileName != null) {
                    part.bytes = content;
                    files.add(part);
                } else if (part.name != null) {
                    fields.put(part.name, new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attribute(String line, String name) {
            for (String piece : line.split(";")) {
                String p = piece.trim();
                if (p.startsWith(name + "=")) {
                    return p.substring(name.length() + 1).replace("\"", "");
                }
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
