package com.rendanix.weidian;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.tools.Utils.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;
import java.time.Duration;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the micro-shop's tests do as the host app and as the promoter: run the stand-in server, log
 * Bob (10002, the promoter with shop 1) in on it, hand the micro-shop a host bridge that signs its
 * calls with his session (as the host app's bridge does), start a screen and wait for the answers.
 */
public final class WeidianScreens {

    private static server.State.Session session;

    private WeidianScreens() {
    }

    public static void startServer() {
        NetworkConfig.baseUrl = server.StubServer.start();
    }

    /** Forgets the server's changes and logs the promoter in. */
    public static void loginPromoter() {
        server.StubServer.state().reset();
        session = server.StubServer.state().login(10002);
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        Fresco.initialize(app);
        SpUtils.init(app);
        NetworkClient.getInstance(app, new HostBridge());
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        settle();
        return activity;
    }

    /** Taps a view and lets its press animation end before what it starts. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    /** Runs what is due on the main thread while the server's answers (other threads) come in. */
    public static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host's part: the member id and the signed session of whoever is logged in now. */
    private static final class HostBridge implements AppHostBridge {
        @Override
        public String getAppKey() {
            return session.accessToken;
        }

        @Override
        public String getChannel() {
            return session.accessToken;
        }

        @Override
        public String getDeviceId() {
            return session.secret;
        }

        @Override
        public String getVersionName() {
            return String.valueOf(session.memberId);
        }

        @Override
        public int getVersionCode() {
            return 0;
        }

        @Override
        public void setUserId(String userId) {
        }

        @Override
        public void setToken(String token) {
        }

        @Override
        public void openPage(Context context, String path, String params, boolean isLogin) {
        }

        @Override
        public Map<String, String> signParams(Map<String, String> params) {
            params.put("version", "1");
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
            params.put("accessToken", session.accessToken);
            params.put("sign", md5(session.secret + "accessToken=" + session.accessToken + "method=" + params.get("method")
                    + "version=" + params.get("version") + "timestamp=" + params.get("timestamp")
                    + "params=" + params.get("params") + session.secret));
            return params;
        }

        @Override
        public void trackEvent(Map<String, Object> params, String page, String action) {
        }

        private static String md5(String text) {
            try {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                    hex.append(String.format("%02X", b));
                }
                return hex.toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
