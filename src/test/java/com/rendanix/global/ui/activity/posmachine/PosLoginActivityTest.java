/*
 * Logs member 10002 in. Each test opens the POS login screen with a scanned key, confirms it, and
 * reads the key's row in the stub server's posKeys list to see whether a member was attached.
 */
package com.rendanix.global.ui.activity.posmachine;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.rendanix.global.R;
import com.rendanix.global.ui.activity.useraddress.AccountScreens;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job I1: a scanned POS login key logs the member in on that terminal. */
@RunWith(RobolectricTestRunner.class)
public class PosLoginActivityTest {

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
        AccountScreens.loginAs(10002);
    }

    private static PosLoginActivity confirm(String key) {
        Intent scanned = new Intent().putExtra(PosLoginActivity.EXTRA_SCAN_DATA, key);
        // The scanned key arrives as the EXTRA_SCAN_DATA extra, as the scan result would deliver
        // it.
        PosLoginActivity screen = AccountScreens.start(PosLoginActivity.class, scanned);
        screen.findViewById(R.id.pos_login_login_button).performClick();
        // settle waits a fixed 40 rounds of about 25 ms each with no condition, so the server's
        // answer must come within about a second.
        AccountScreens.settle();
        return screen;
    }

    @Test
    public void confirmingLogsTheMemberInOnTheTerminal() {
        // A valid key should both close the screen and record member 10002 on that key's row.
        assertTrue(confirm("POS-KEY-0001").isFinishing());
        JsonObject terminal = server.StubServer.state().find("posKeys", "key", "POS-KEY-0001");
        assertEquals(10002, terminal.get("memberId").getAsLong());
    }

    @Test
    public void anExpiredKeyLogsNobodyIn() {
        // The screen's state after an expired key is not asserted; only the server row is checked.
        confirm("POS-KEY-0002");
        JsonObject terminal = server.StubServer.state().find("posKeys", "key", "POS-KEY-0002");
        // The row exists but must not have gained a memberId.
        assertFalse(terminal.has("memberId"));
    }
}
