/*
 * Tests HttpRequestHelper end to end against StubServer on loopback. A static interceptor, added
 * once to HttpClientHolder, records every outgoing request in SENT and shortens the read timeout
 * while shortReads is set. setUp points NetworkConfig at the server, resets its state, registers a
 * current activity, logs out and empties SENT. send then issues a call and pumps the main looper
 * until the Recorder holds a response or an error, for at most ten seconds. The cases cover a
 * signed call, error logging, a timeout and a cached repeat.
 */
package com.rendanix.global.api;

import android.app.Activity;
import android.os.Looper;

import com.rendanix.global.manager.ErrorLogManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.MemberInfoBean;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.User;
import com.rendanix.library.network.HttpClientHolder;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.tools.core.ActivityHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import server.State;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The request pipeline against the stand-in server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestHelperTest {

    /**
     * Method names the server routes on; the first test checks that a request carries the name
     * both as a header and as a query parameter.
     */
    private static final String MEMBER_INFO = "bubugao.mobile.global.member.center.getMemberInfo";
    private static final String APP_LOGS = "bubugao.mobile.global.applogs.add";
    private static final String THEME = "bubugao.mobile.global.index.themeConfig.get";

    /** The requests that left the app. */
    private static final List<Request> SENT = new CopyOnWriteArrayList<>();
    /** Reads time out after 2 s while set, so that the timeout test is short. */
    private static volatile boolean shortReads;

    static {
        // Added once when the class loads; later tests reach it through the shared client holder.
        HttpClientHolder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws java.io.IOException {
                SENT.add(chain.request());
                // withReadTimeout changes only this call's chain, so normal requests keep the
                // client's default timeout.
                return (shortReads ? chain.withReadTimeout(2, TimeUnit.SECONDS) : chain).proceed(chain.request());
            }
        });
    }

    @Before
    public void setUp() {
        // AppInitializer.getInstance().getContext() needs init2 (or the manifest's Application) to have run.
        NetworkConfig.baseUrl = StubServer.start();
        // Sessions created by earlier tests are dropped from the server.
        StubServer.state().reset();
        // Registers a bare activity as ActivityHolder's current one before any request is made.
        ActivityHolder.getInstance().setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        UserManager.getInstance().clearUser();
        // Emptied here so SENT.get(0) is the first request of the current test.
        SENT.clear();
    }

    @After
    public void tearDown() {
        UserManager.getInstance().clearUser();
        // Reset so a failing timeout test can't shorten reads in later tests.
        shortReads = false;
    }

    @Test
    public void signedCallReachesTheCallbackAsTheTypedBean() {
        // Null keeps the session's real secret.
        logIn(null);
        Recorder<MemberInfoBean> callback = send(MEMBER_INFO, MemberInfoBean.class, 0);

        assertEquals("0000", callback.response.code);
        assertEquals("Alice", callback.response.data.nickName);
        Request request = SENT.get(0);
        assertEquals(MEMBER_INFO, request.header("method"));
        assertEquals(MEMBER_INFO, request.url().queryParameter("method"));
        assertNotNull(request.header("Cookie"));
        assertTrue(request.header("User-Agent").startsWith("Dalvik/"));
    }

    @Test
    public void otherCodeReachesTheErrorPathAndTheLogExceptForAppLogs() {
        // A wrong secret gets a non-success code from the server, which the helper reports as
        // DATA_ERROR.
        logIn("wrong secret");
        int logs = ErrorLogManager.getInstance().getErrorLogs().size();

        Recorder<MemberInfoBean> callback = send(MEMBER_INFO, MemberInfoBean.class, 0);
        assertEquals(NetworkException.ErrorType.DATA_ERROR, callback.error.getErrorType());
        // The failed call adds exactly one entry to the error log.
        assertEquals(logs + 1, ErrorLogManager.getInstance().getErrorLogs().size());

        Recorder<ResponseBean> appLogs = send(APP_LOGS, ResponseBean.class, 0);
        assertNotNull(appLogs.error);
        // An APP_LOGS failure still reaches the callback but adds nothing to the log.
        assertEquals(logs + 1, ErrorLogManager.getInstance().getErrorLogs().size());
    }

    @Test
    public void timeoutReachesTheErrorPath() throws Exception {
        shortReads = true;
        // Backlog 1 lets the connection be accepted while nothing is ever read or written, so the
        // 2 s read timeout fires; try-with-resources closes the socket afterwards.
        try (ServerSocket silent = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            NetworkConfig.baseUrl = "http://127.0.0.1:" + silent.getLocalPort();
            Recorder<ResponseBean> callback = send(THEME, ResponseBean.class, 0);
            assertTrue(callback.error.cause instanceof SocketTimeoutException);
        }
    }

    @Test
    public void cacheAnswersARepeatedCachedCall() {
        // 600 is the cache time passed through setRequestType; the second identical call is
        // answered without a new request, so SENT stays at 1.
        Recorder<ResponseBean> first = send(THEME, ResponseBean.class, 600);
        Recorder<ResponseBean> second = send(THEME, ResponseBean.class, 600);

        assertEquals("0000", first.response.code);
        assertEquals("0000", second.response.code);
        assertEquals(1, SENT.size());
    }

    private static void logIn(String secret) {
        // Creates a real session for this number on the server.
        State.Session session = StubServer.state().loginMobile("13800000001");
        User user = new User();
        user.memberId = session.memberId;
        user.accessToken = session.accessToken;
        user.secret = secret == null ? session.secret : secret;
        UserManager.getInstance().updateUser(user);
    }

    private static <T extends ResponseBean> Recorder<T> send(String method, Class<T> type, int cacheSeconds) {
        Map<String, String> params = new HashMap<>();
        params.put("method", method);
        // An empty JSON object as the method's params.
        params.put("params", "{}");
        Recorder<T> callback = new Recorder<>();
        HttpRequestHelper.create().setRequestType(cacheSeconds)
                .request(1, NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method), type, null, params, callback, null);
        // The callbacks arrive on the main looper, so it is idled until one of them lands or ten
        // seconds pass; on timeout both fields stay null.
        long end = System.currentTimeMillis() + 10000;
        while (callback.response == null && callback.error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return callback;
    }

    /**
     * Holds the last response or error it received, for the assertions.
     */
    private static final class Recorder<T extends ResponseBean> extends BaseResponseCallback<T> {
        T response;
        NetworkException error;

        Recorder() {
            super(null, null);
        }

        @Override
        public void onResponse(T data) {
            response = data;
        }

        @Override
        public void onErrorResponse(NetworkException error) {
            this.error = error;
            // Passes the error on to BaseResponseCallback, so its own handling still runs.
            super.onErrorResponse(error);
        }

        /**
         * Left empty, so this path records nothing.
         */
        @Override
        public void onNewErrorResponse(NetworkException error) {
        }
    }
}
