/*
 * Logs member 10001 in, with a fresh server state each test. A helper opens the promo-code screen,
 * types a code, taps submit and settles. The tests check whether the screen finished, its result
 * code, and how many codes the stub server has stored for the member.
 */
package com.rendanix.global.ui.activity.settlement;

import android.content.Intent;
import android.widget.EditText;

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
import static org.robolectric.Shadows.shadowOf;

/** Job D7: a member exchanges a promo code; each code once per member, while any are left. */
@RunWith(RobolectricTestRunner.class)
public class ImportDiscountCodeActivityTest {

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
    }

    /**
     * Each call builds a new screen instance, so repeated exchanges in one test share only the
     * server's state.
     */
    private static ImportDiscountCodeActivity exchange(String code) {
        ImportDiscountCodeActivity screen = AccountScreens.start(ImportDiscountCodeActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.et_import_coupon)).setText(code);
        screen.findViewById(R.id.tv_coupon_submit).performClick();
        AccountScreens.settle();
        return screen;
    }

    @Test
    public void aGoodCodeIsAddedToTheMemberAndTheScreenReturnsSuccess() {
        // The lower-case spelling is accepted here, and the next test's upper-case spelling is
        // accepted too.
        ImportDiscountCodeActivity screen = exchange("welcome10");
        assertTrue(screen.isFinishing());
        // Success returns the screen's own RESULT_IMPORT_SUCCESS code, not RESULT_OK.
        assertEquals(ImportDiscountCodeActivity.RESULT_IMPORT_SUCCESS, shadowOf(screen).getResultCode());
        assertEquals(1, server.StubServer.state().objects("memberPromoCodes").size());
    }

    @Test
    public void aCodeTakenTwiceOrExpiredKeepsTheScreenOpen() {
        exchange("WELCOME10");
        // The same code a second time is refused, so the screen stays open.
        assertFalse(exchange("WELCOME10").isFinishing());
        // OLD5 is refused as well.
        assertFalse(exchange("OLD5").isFinishing());
        // Only the first exchange in this test was stored.
        assertEquals(1, server.StubServer.state().objects("memberPromoCodes").size());
    }
}
