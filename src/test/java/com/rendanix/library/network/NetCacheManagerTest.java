/*
 * Tests the NetCacheManager request builder end to end against StubServer on loopback. An
 * interceptor added once to HttpClientHolder records each request that reaches the network in SENT
 * and can shorten its read timeout. send builds a POST with fixed method and params fields and
 * headers, runs it, and pumps the main looper until the Recorder callback holds a bean or a
 * Throwable. Tests then check what was sent, that errors and timeouts reach onFailure, and whether
 * a cached call reached the network. The cache switch and the short-read flag are static, so
 * tearDown puts them back.
 */
package com.rendanix.library.network;

import android.os.Looper;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.library.network.error.NetworkException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The request layer against the stand-in server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class NetCacheManagerTest {

    /**
     * This service method name is sent three ways: as the query parameter, as a header and as a
     * form field.
     */
    private static final String THEME = "bubugao.mobile.global.index.themeConfig.get";

    /** The requests that left the app. */
    private static final List<Request> SENT = new CopyOnWriteArrayList<>();
    /** Reads time out after 2 s while set, so that the timeout test is short. */
    private static volatile boolean shortReads;

    static {
        // A static initializer runs once per class load, so the interceptor is added only once
        // however many tests run.
        HttpClientHolder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The request is recorded before it proceeds, so calls that then fail or time out
                // are counted too; a call answered from the cache does not pass through here,
                // which the cache test relies on.
                SENT.add(chain.request());
                // withReadTimeout returns a chain with a 2 s read timeout for this call only;
                // otherwise the client's own timeout applies.
                return (shortReads ? chain.withReadTimeout(2, TimeUnit.SECONDS) : chain).proceed(chain.request());
            }
        });
    }

    @Before
    public void setUp() {
        // Each test points NetworkConfig.baseUrl at the server's address and empties SENT, so
        // request counts start at zero.
        NetworkConfig.baseUrl = StubServer.start();
        SENT.clear();
    }

    @After
    public void tearDown() {
        // Puts the cache back on and ends short reads, so a test that failed midway does not carry
        // its settings into the next test.
        NetCacheManager.setCacheEnabled(true);
        shortReads = false;
    }

    @Test
    public void callSendsMethodParamsAndHeadersAndAnswersWithTheTypedBean() {
        // A cache time of 0 is passed here, while the cache test passes 600.
        Recorder callback = send(NetworkConfig.getServiceUrl(null, THEME), 0);

        // Recorder keeps its result as an Object, so it is cast to the bean type that onSuccess
        // delivers.
        assertEquals("0000", ((ResponseBean) callback.result).code);
        Request request = SENT.get(0);
        assertEquals(THEME, request.url().queryParameter("method"));
        assertEquals(THEME, request.header("method"));
        // The POST body is form-encoded, so it is read as a FormBody and copied field by field
        // into a map.
        FormBody form = (FormBody) request.body();
        Map<String, String> fields = new HashMap<>();
        for (int i = 0; i < form.size(); i++) {
            fields.put(form.name(i), form.value(i));
        }
        assertEquals("{}", fields.get("params"));
        assertEquals(THEME, fields.get("method"));
    }

    @Test
    public void httpErrorAndTimeoutReachTheFailurePath() throws Exception {
        // A path the server does not serve gives HTTP 404, which reaches onFailure as a Throwable.
        Recorder missing = send(NetworkConfig.baseUrl + "/nowhere", 0);
        // NetworkException wraps the failure and exposes its HTTP status through apiError; the
        // cast throws if the callback got a bean instead.
        assertEquals(404, new NetworkException("", (Throwable) missing.result).apiError.code());

        shortReads = true;
        // Port 0 with a backlog of 1 on loopback gets a free port from the OS. The kernel accepts
        // the connection but nothing ever answers, so the read times out after 2 s instead of
        // being refused. try-with-resources closes the socket afterwards.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Recorder late = send("http://127.0.0.1:" + silent.getLocalPort() + NetworkConfig.servicePath, 0);
            assertTrue(late.result instanceof SocketTimeoutException);
        }
    }

    @Test
    public void cacheAnswersARepeatedCachedCallWhileOn() {
        String url = NetworkConfig.getServiceUrl(null, THEME);
        Recorder first = send(url, 600);
        // With 600 seconds of caching, the second identical call is answered without reaching the
        // interceptor, so SENT holds only one request.
        Recorder second = send(url, 600);
        assertEquals(1, SENT.size());
        assertEquals(((ResponseBean) first.result).code, ((ResponseBean) second.result).code);

        NetCacheManager.setCacheEnabled(false);
        // With the cache off, the same cached call goes to the network again, making two.
        send(url, 600);
        assertEquals(2, SENT.size());
    }

    /**
     * Blocks for at most 10 s. If no callback arrives by then, the Recorder is returned with a
     * null result and the caller's cast or assertion fails.
     */
    private static Recorder send(String url, int cacheSeconds) {
        Map<String, String> params = new HashMap<>();
        params.put("method", THEME);
        params.put("params", "{}");
        Map<String, String> headers = new HashMap<>();
        headers.put("method", THEME);
        Recorder callback = new Recorder();
        // The builder steps set the cache time, POST method, URL, form params, headers and
        // callback before execute starts the call.
        NetCacheManager.with(RuntimeEnvironment.getApplication()).setCacheType(cacheSeconds).method(NetCacheManager.POST)
                .url(url).params(params).headers(headers).callback(callback).execute();
        long end = System.currentTimeMillis() + 10000;
        while (callback.result == null && System.currentTimeMillis() < end) {
            // Idling the main looper runs any callback posted to the main thread, and yield gives
            // the network thread time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return callback;
    }

    /**
     * Holds whichever outcome arrived last; result stays null until onSuccess or onFailure runs.
     */
    private static final class Recorder extends TypedCallback<ResponseBean> {
        Object result;

        Recorder() {
            // The bean class passed up tells the typed callback what to parse the response into.
            super(ResponseBean.class);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(ResponseBean object) {
            result = object;
        }

        @Override
        public void onFailure(Throwable t) {
            result = t;
        }
    }
}
