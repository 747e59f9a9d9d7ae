/*
 * Covers the in-store barcode flow across two screens. The search screen, started for shop 1,
 * takes a typed code and a tap on query; when the server knows the product, it starts
 * OfflineBarCodeListActivity. Robolectric only records that start, so the test takes the recorded
 * intent and starts the product screen itself. It then raises the quantity, adds the product to
 * the bag, and checks the bag row in the stub server's state.
 */
package com.rendanix.global.ui.activity.offline;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rendanix.global.R;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.usercenter.User;
import com.rendanix.global.ui.activity.Screens;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job I3: in a store, type a product's barcode and put the product in the bag. */
@RunWith(RobolectricTestRunner.class)
public class OfflineBarCodeTest {

    @BeforeClass
    public static void startServer() {
        Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.StubServer.stop();
    }

    @Before
    public void login() {
        // Reset comes before login, so each test starts with an empty bag. This mirrors
        // AccountScreens.loginAs, except that initSdks is left to Screens.start.
        server.StubServer.state().reset();
        server.State.Session session = server.StubServer.state().login(10001);
        User user = new User();
        user.memberId = 10001;
        user.accessToken = session.accessToken;
        user.secret = session.secret;
        UserManager.getInstance().updateUser(user);
    }

    private static OfflineSearchBarCodeActivity query(String code) {
        // The shop id goes in as the int 1; the server stores it on the bag row as the string "1".
        Intent store = new Intent().putExtra(OfflineSearchBarCodeActivity.EXTRA_SHOP_ID, 1);
        OfflineSearchBarCodeActivity search = Screens.start(OfflineSearchBarCodeActivity.class, store);
        ((TextView) search.findViewById(R.id.offline_search_bar_code_edittext)).setText(code);
        search.findViewById(R.id.offline_search_bar_code_query).performClick();
        return search;
    }

    @Test
    public void aTypedBarcodeShowsTheProductAndAddsItToTheBag() {
        final OfflineSearchBarCodeActivity search = query("JP-FACE-001");
        final Intent[] found = new Intent[1];
        // The one-element array lets the lambda keep the intent. getNextStartedActivity removes
        // the intent from the queue, so it must be stored the moment it is seen.
        assertTrue(Screens.await(() -> (found[0] = shadowOf(search).getNextStartedActivity()) != null));
        // Reuses the recorded intent, with its extras, to start the product screen.
        OfflineBarCodeListActivity product = Screens.start(OfflineBarCodeListActivity.class, found[0]);
        assertEquals("樱花堂 保湿面霜 50g", ((TextView) product.findViewById(R.id.offline_bar_code_product_name)).getText().toString());

        // The assertions below expect quantity 2 after one tap on plus.
        product.findViewById(R.id.offline_bar_code_plus).performClick();
        product.findViewById(R.id.offline_bar_code_add).performClick();
        // Adding goes through the server, and the screen finishes only after the answer, so the
        // test waits on isFinishing.
        assertTrue(Screens.await(product::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(product).getResultCode());

        List<JsonObject> bag = server.StubServer.state().objects("bag");
        // Exactly one row: a second add, or a leftover from another test, would fail here.
        assertEquals(1, bag.size());
        assertEquals("1001", bag.get(0).get("productId").getAsString());
        assertEquals(2, bag.get(0).get("quantity").getAsInt());
        assertEquals("1", bag.get(0).get("shopId").getAsString());
    }

    @Test
    public void aBarcodeNoProductHasOpensNothing() {
        OfflineSearchBarCodeActivity search = query("000000");
        // An unknown code should end with a toast. Waiting for the toast makes sure the server has
        // answered before the test checks that nothing was started.
        assertTrue(Screens.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
