/*
 * Puts a cart row for member 10001 straight into the stub server's state, then opens CartActivity
 * and waits until the product's name is on screen. The helper shows walks the view tree for
 * visible text.
 */
package com.rendanix.global.ui.activity.cart;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rendanix.global.ui.activity.Screens;
import com.rendanix.global.ui.activity.useraddress.AccountScreens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Job D2: the cart shows what the member has in it on the server (trade.cart.get). */
@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

    @BeforeClass
    public static void startServer() {
        AccountScreens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.StubServer.stop();
    }

    /**
     * Depth-first search of the view tree. A TextView matches only if its text contains the
     * substring and isShown is true, meaning it and all its ancestors are visible, so hidden text
     * never counts.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theCartListsTheMembersProducts() {
        // loginAs resets the server state, so the cart row must be added after it. Added before,
        // the row would be wiped.
        AccountScreens.loginAs(10001);
        JsonObject item = new JsonObject();
        item.addProperty("memberId", 10001);
        item.addProperty("productId", "1003");
        item.addProperty("quantity", 2);
        // The row names product 1003. The text awaited below is what the server's catalogue holds
        // for that id.
        server.StubServer.state().list("cart").add(item);
        CartActivity cart = Screens.start(CartActivity.class, new Intent());
        View root = cart.getWindow().getDecorView();
        // The decor view persists, so it is captured once. await polls up to 200 rounds, about ten
        // seconds, for the name to appear.
        assertTrue(Screens.await(() -> shows(root, "南十字营养 复合维生素 120粒")));
    }
}
