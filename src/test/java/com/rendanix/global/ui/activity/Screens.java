package com.rendanix.global.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the screens part's tests do as the user and as Android: run the stand-in server, start a
 * screen with its permissions granted, and wait for the server's answers.
 */
public final class Screens {

    private Screens() {
    }

    public static void startServer() {
        System.setProperty("rendanix.baseUrl", server.StubServer.start());
    }

    /** Starts a screen as the app does after its start-up (LoadingActivity runs initSdks first). */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        com.rendanix.global.app.AppInitializer.getInstance().initSdks();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        await(() -> false, 20);
        return activity;
    }

    /** Runs what is due on the main thread until the condition holds (at most ten seconds). */
    public static boolean await(BooleanSupplier condition) {
        return await(condition, 200);
    }

    public static boolean await(BooleanSupplier condition, int rounds) {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
