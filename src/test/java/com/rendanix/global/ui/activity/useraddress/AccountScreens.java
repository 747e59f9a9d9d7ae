package com.rendanix.global.ui.activity.useraddress;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.usercenter.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the account screens' tests do as the user and as Android: run the stand-in server, log a
 * member in on it and in the app, start a screen with its permissions granted, and wait for the
 * server's answers.
 */
public final class AccountScreens {

    private AccountScreens() {
    }

    public static void startServer() {
        System.setProperty("rendanix.baseUrl", server.StubServer.start());
    }

    /**
     * Does what the start screen does once the user has accepted the privacy policy (the SDKs and
     * the server address), forgets the server's changes and logs the member in, on the server and
     * in the app.
     */
    public static void loginAs(long memberId) {
        AppInitializer.getInstance().initSdks();
        server.StubServer.state().reset();
        server.State.Session session = server.StubServer.state().login(memberId);
        User user = new User();
        user.memberId = memberId;
        user.accessToken = session.accessToken;
        user.secret = session.secret;
        UserManager.getInstance().updateUser(user);
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        settle();
        return activity;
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
