package com.rendanix.weidian;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.usercenter.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the micro-shop's tests do as the user and as Android: run the stand-in server, start the
 * app's SDKs (as its loading screen does: the micro-shop's host bridge among them), log Bob
 * (10002, the promoter with shop 1) in on the server and in the app, start a screen and wait for
 * the answers.
 */
public final class WeidianScreens {

    private WeidianScreens() {
    }

    public static void startServer() {
        System.setProperty("rendanix.baseUrl", server.StubServer.start());
    }

    /** Forgets the server's changes and logs the promoter in. */
    public static void loginPromoter() {
        login(10002);
    }

    /** Forgets the server's changes and logs the member in. */
    public static void login(long memberId) {
        server.StubServer.state().reset();
        server.State.Session session = server.StubServer.state().login(memberId);
        AppInitializer.getInstance().initSdks();
        User user = new User();
        user.memberId = memberId;
        user.accessToken = session.accessToken;
        user.secret = session.secret;
        UserManager.getInstance().updateUser(user);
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
}
