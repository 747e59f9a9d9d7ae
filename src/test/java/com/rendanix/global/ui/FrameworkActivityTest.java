/*
 * Starts FrameworkActivity through Screens against StubServer. It checks the cart tab's login
 * redirect, and whether an update dialog appears for a given start-up config. config writes the
 * same entries both to the server's "config" list and to the app cache under
 * LoadingConfigManager.CACHE_KEY, so the update decision sees the same values whichever source it
 * reads. DialogQueue is a singleton, so it is reset before each test along with the server state.
 */
package com.rendanix.global.ui;

import android.app.Fragment;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.bean.usercenter.LoadingAdBean;
import com.rendanix.global.ui.activity.Screens;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.tools.core.DialogQueue;
import com.velbetix.update.UpdateDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A3 and the main screen: tabs, and the update prompt the start-up config asks for. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkActivityTest {

    @BeforeClass
    public static void startServer() {
        Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.StubServer.stop();
    }

    /** A new process: no dialog of an earlier test is still queued. */
    @Before
    public void freshDialogQueue() {
        server.StubServer.state().reset();
        DialogQueue.getInstance().reset();
    }

    /**
     * The start-up config (bmms) naming the newest version and the oldest one still served, both
     * on the server (sysParamAndLoading.get answers it) and where the splash keeps what it loaded.
     */
    private static void config(int newest, int oldest) {
        // Each entry is a name and a string value. The update URL is built from the newest version
        // number, and the tip count is 1.
        String[][] entries = {{"update_app_version", "" + newest}, {"UPDATE_MIN_VERSION", "" + oldest},
                {"UPDATE_URL", "/apk/app-" + newest + ".apk"}, {"versionUpdateTipNumber", "1"}};
        JsonArray bmms = new JsonArray();
        for (String[] entry : entries) {
            JsonObject item = new JsonObject();
            item.addProperty("name", entry[0]);
            item.addProperty("value", entry[1]);
            // isAndroid is "1" on each item.
            item.addProperty("isAndroid", "1");
            bmms.add(item);
            server.StubServer.state().list("config").add(item);
        }
        JsonObject bean = new JsonObject();
        bean.add("data", new JsonObject());
        bean.getAsJsonObject("data").add("bmms", bmms);
        // The cache gets a LoadingAdBean parsed from the same JSON, with 3600 as put's third
        // argument.
        AppInitializer.getAppUtils().put(LoadingConfigManager.CACHE_KEY, new Gson().fromJson(bean, LoadingAdBean.class), 3600);
    }

    private static Fragment shownDialog(FrameworkActivity main) {
        // A dialog is found by the tag "BaseDialogFragment" in the platform fragment manager, and
        // null means no dialog is shown.
        return main.getFragmentManager().findFragmentByTag("BaseDialogFragment");
    }

    @Test
    public void theCartTabAsksAGuestToLogIn() {
        FrameworkActivity main = Screens.start(FrameworkActivity.class, new Intent());
        main.findViewById(com.rendanix.global.R.id.main_tab_cart).performClick();
        // The condition never holds, so this call only lets pending work run, and its result is
        // ignored.
        Screens.await(() -> false, 10);
        // A guest has no session, so the cart tab starts LoginActivityV2 instead of showing the
        // cart.
        assertEquals(LoginActivityV2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVersionOlderThanTheOldestServedMustBeUpdated() {
        // With newest 300 and oldest 250, the test expects the running build to be older than 250,
        // so an UpdateDialog appears at start.
        config(300, 250);
        FrameworkActivity main = Screens.start(FrameworkActivity.class, new Intent());
        assertTrue(shownDialog(main) instanceof UpdateDialog);
    }

    @Test
    public void noNewerVersionAsksNothing() {
        // With 100 and 90 the test expects no dialog at all. Raising these numbers above the
        // build's version would turn this into an update case.
        config(100, 90);
        FrameworkActivity main = Screens.start(FrameworkActivity.class, new Intent());
        assertNull(shownDialog(main));
    }
}
