/*
 * Runs the app's start path under Robolectric against StubServer on loopback. The server starts
 * once per class, the launcher activity opens as a returning user, permissions are granted, and
 * the main-thread clock moves past the splash delay. The test then follows the intent to the main
 * screen and checks each home-page announcement against its time window.
 */
package com.rendanix.global;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.rendanix.global.ui.FrameworkActivity;
import com.rendanix.global.ui.activity.LoadingActivity;
import com.rendanix.tools.Utils.SpUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.State;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start job: the launcher's splash screen opens the main screen, whose home page comes from the server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * One server for the whole class, started before any activity asks it for data.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StartPath.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void theSplashScreenOpensTheMainScreenWithTheCurrentNoticesOfTheHomePage() throws Exception {
        // a user who accepted the privacy policy on an earlier start (its text is hidden in the given code)
        SpUtils.putBoolean("privaciy_record_new", true);
        // The launcher activity comes from the manifest, and the test requires it to be
        // LoadingActivity.
        Activity splash = StartPath.start(StartPath.launcherIntent());
        assertEquals(LoadingActivity.class, splash.getClass());
        StartPath.allowRequestedPermissions(splash);
        // Three seconds of main-thread clock, then settle lets the server answers arrive.
        StartPath.pass(Duration.ofSeconds(3));

        Intent next = StartPath.nextStarted(splash);
        assertEquals(FrameworkActivity.class.getName(), next.getComponent().getClassName());
        String home = StartPath.screen(StartPath.start(next).getWindow().getDecorView());
        long now = System.currentTimeMillis();
        // The announcements served for the jx home page, read from the server's own state.
        JsonObject page = StubServer.state().section("home").getAsJsonObject("pages").getAsJsonObject("jx");
        for (com.google.gson.JsonElement notice : page.getAsJsonArray("announcements")) {
            JsonObject o = notice.getAsJsonObject();
            // Each notice's text must show exactly when it is active at now; an expired one must
            // be absent, and the message names the notice that failed.
            assertEquals(o.toString(), State.active(o, "beginTime", "endTime", now), home.contains(o.get("info").getAsString()));
        }
        // screen prints id names as "#main_tab_home", so this checks that the tab bar rendered.
        assertTrue(home.contains("main_tab_home"));
    }
}
