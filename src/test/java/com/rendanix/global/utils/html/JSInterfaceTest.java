/*
 * Tests JSInterface, the bridge that web pages call to open native screens. Each test builds a
 * bridge on a live Robolectric activity, calls one bridge method with string arguments as a page
 * would, and reads the activity's next started intent from its shadow. The signed-in user lives in
 * the UserManager singleton, so tearDown clears it; otherwise the signed-in test could leak its
 * user into the signed-out one.
 */
package com.rendanix.global.utils.html;

import android.app.Activity;
import android.content.Intent;

import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.usercenter.User;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.activity.usercenter.order.OrderActivity;
import com.rendanix.weidian.ui.activity.found.WDProductDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The H5 bridge: links on web pages open native screens, login-gated ones only for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class JSInterfaceTest {

    /**
     * A field initializer runs once per test instance, so every test gets a fresh activity with no
     * started intents recorded.
     */
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();

    private JSInterface bridge() {
        // The three remaining constructor arguments are null; the paths these tests reach run
        // without them.
        JSInterface bridge = new JSInterface(page, null, null, null);
        bridge.setUrl("https://m.shop.example/act/1");
        return bridge;
    }

    @After
    public void tearDown() {
        // Without this, the user stored by the signed-in test would make the login-gated test see
        // a signed-in user.
        UserManager.getInstance().clearUser();
    }

    @Test
    public void anOrderLinkOpensThatOrderTabForASignedInUser() {
        User user = new User();
        user.memberId = 7L;
        user.accessToken = "token-7";
        // A user with a member id and an access token counts as signed in for the gated order
        // link.
        UserManager.getInstance().updateUser(user);

        bridge().vOrderList("2");

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        // The string "2" arrives as int extra "type" 2; the default of -1 would show that the
        // extra was missing.
        assertEquals(2, next.getIntExtra("type", -1));
    }

    @Test
    public void anOrderLinkAsksASignedOutUserToLogInFirst() {
        bridge().vOrderList("2");

        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivityV2.class.getName(), next.intent.getComponent().getClassName());
        // A signed-out user gets the login screen, started for result with request code 3, instead
        // of the order screen.
        assertEquals(3, next.requestCode);
    }

    @Test
    public void aMicroShopProductLinkOpensThatProductOnlyForANumericId() {
        bridge().microProductIndex("12", "3");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WDProductDetailActivity.class.getName(), next.getComponent().getClassName());
        // The string "12" becomes int extra productId 12.
        assertEquals(12, next.getIntExtra("productId", 0));

        bridge().microProductIndex("x", "3");
        // getNextStartedActivity removes the intent it returns, so null here means the non-numeric
        // id "x" started nothing new.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
