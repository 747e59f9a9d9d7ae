/*
 * Tests logging out from the Settings screen against the stub server. An Observer registered on
 * AppDataManager before each test records whether a NOTIFY_LOGOUT_SUCC notification arrives, and
 * it is unregistered after the test. The tests press the exit button and then either confirm or
 * cancel the dialog. They check that flag, the next activity started and whether Settings
 * finishes.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.app.AppBootstrap;
import com.rendanix.global.app.AppConstants;
import com.rendanix.global.ui.activity.useraddress.AccountScreens;
import com.rendanix.tools.d.KeyValuePair;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job B8: logging out from Settings, confirmed in the dialog, ends the session on the server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Only the observer sets this. JUnit makes a new instance per test, so it starts at false each
     * time.
     */
    private boolean loggedOut;
    /**
     * The result is OR-ed in, so a later notification with another key can't clear a logout
     * already seen.
     */
    private final Observer recorder = (observable, data) -> loggedOut |= ((KeyValuePair) data).matchesKey("NOTIFY_LOGOUT_SUCC");

    @BeforeClass
    public static void startServer() {
        AccountScreens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.StubServer.stop();
    }

    @Before
    public void login() {
        AccountScreens.loginAs(10001);
        // The server setup the app does once the user has accepted the privacy policy.
        AppBootstrap.init(AppConstants.buildType, RuntimeEnvironment.getApplication());
        // Registered here and removed in stopRecording because AppDataManager is a single shared
        // instance; an observer left behind would keep writing into an old test object.
        AppDataManager.getInstance().register(recorder);
    }

    @After
    public void stopRecording() {
        AppDataManager.getInstance().unregister(recorder);
    }

    @Test
    public void aConfirmedLogoutIsAcceptedByTheServerAndOpensLogin() {
        SettingsActivity screen = AccountScreens.start(SettingsActivity.class, new Intent());
        screen.findViewById(R.id.settings_exit_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        AccountScreens.settle();

        assertTrue(loggedOut);
        // A confirmed logout must open the login screen next and close Settings.
        assertEquals(LoginActivityV2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dismissingTheDialogKeepsTheMemberLoggedIn() {
        SettingsActivity screen = AccountScreens.start(SettingsActivity.class, new Intent());
        screen.findViewById(R.id.settings_exit_btn).performClick();
        // The dialog is cancelled instead of its ok button being pressed. No notification and a
        // screen still open show that nothing was sent.
        ShadowDialog.getLatestDialog().cancel();
        AccountScreens.settle();

        assertFalse(loggedOut);
        assertFalse(screen.isFinishing());
    }
}
