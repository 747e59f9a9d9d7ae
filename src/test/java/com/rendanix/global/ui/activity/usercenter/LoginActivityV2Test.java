/*
 * Logs in through the SMS-code screen against the stub server. Before each test the server state
 * is reset, the local user cleared and the app bootstrapped, so every test starts logged out. The
 * logIn helper fills in the mobile number, ticks the agreement and requests a code. It then types
 * either the code the server recorded for that number or a given one, and submits. The tests check
 * UserManager and whether the screen closed.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.widget.EditText;

import com.rendanix.global.R;
import com.rendanix.global.app.AppBootstrap;
import com.rendanix.global.app.AppConstants;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.ui.activity.useraddress.AccountScreens;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job B2: logging in with the mobile number and the SMS code the server sent. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityV2Test {

    /**
     * This is the number whose code is read back from the server; the correct-code test expects it
     * to belong to member 10001.
     */
    private static final String MOBILE = "13800000001";

    @BeforeClass
    public static void startServer() {
        AccountScreens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.StubServer.stop();
    }

    @Before
    public void loggedOut() {
        // Both the server state and the local user are cleared, so a session left by an earlier
        // test can't make the wrong-code test see someone logged in.
        server.StubServer.state().reset();
        UserManager.getInstance().clearUser();
        // The server setup the app does once the user has accepted the privacy policy.
        AppBootstrap.init(AppConstants.buildType, RuntimeEnvironment.getApplication());
    }

    /** Types the mobile, agrees to the terms, asks for a code and logs in with the given one. */
    private static LoginActivityV2 logIn(String codeOrNull) {
        LoginActivityV2 screen = AccountScreens.start(LoginActivityV2.class, new Intent());
        ((EditText) screen.findViewById(R.id.phone_text)).setText(MOBILE);
        // The agreement is ticked before asking for the code. settle after the code request lets
        // it reach the server, so lastSmsCode returns the code just sent.
        screen.findViewById(R.id.agreement_btn).performClick();
        screen.findViewById(R.id.code_btn).performClick();
        AccountScreens.settle();
        // null means use the code the server actually sent; the wrong-code test passes 000000,
        // which is expected not to match it.
        String code = codeOrNull != null ? codeOrNull : server.StubServer.state().lastSmsCode(MOBILE);
        ((EditText) screen.findViewById(R.id.code_text)).setText(code);
        screen.findViewById(R.id.btn_login).performClick();
        // A second settle waits for the login call and its callback before the caller reads
        // UserManager or isFinishing.
        AccountScreens.settle();
        return screen;
    }

    @Test
    public void theSentCodeLogsTheMemberIn() {
        LoginActivityV2 screen = logIn(null);
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals(10001, UserManager.getInstance().getMemberId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongCodeKeepsTheScreenAndNobodyLoggedIn() {
        LoginActivityV2 screen = logIn("000000");
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertFalse(screen.isFinishing());
    }
}
