/*
 * Adds one product twice through CartItemAdder, with the StubServer running and member 10001
 * logged in. Each cart-count answer the listener receives is collected in order. The error and
 * login-required callbacks throw AssertionError, so any such answer is treated as a failure.
 */
package com.rendanix.global.manager.cart2;

import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.ui.activity.Screens;
import com.rendanix.global.ui.activity.useraddress.AccountScreens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job D1: adding a product puts it in the member's cart on the server and answers the cart's count. */
@RunWith(RobolectricTestRunner.class)
public class CartItemAdderTest {

    @BeforeClass
    public static void startServer() {
        // The server is started once for the class and stopped once after all tests.
        AccountScreens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.StubServer.stop();
    }

    @Test
    public void addingTwiceAddsUpInTheCart() {
        // Login has to come first, because the listener treats a login prompt as a failure.
        AccountScreens.loginAs(10001);
        // Answers arrive asynchronously through showSimpleCartCount and are stored in arrival
        // order.
        List<SimplenessCart> answers = new ArrayList<>();
        CartItemAdder adder = new CartItemAdder(new CartCallbacks.CartSimpleListener() {
            @Override
            public void showSimpleCartCount(SimplenessCart bean, int flag) {
                answers.add(bean);
            }

            @Override
            public void showSimpleCartError(String message) {
                throw new AssertionError(message);
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void onLoginRequired() {
                throw new AssertionError("login required");
            }
        }, null);
        adder.addToCartWithDetail("1001", 2, "", "");
        // The first answer is awaited before the second add. This keeps the two requests from
        // racing, so answers.get(1) is the reply to the second add.
        assertTrue(Screens.await(() -> answers.size() == 1));
        adder.addToCartWithDetail("1001", 1, "", "");
        assertTrue(Screens.await(() -> answers.size() == 2));
        // Quantities add up on the server: 2 and then 1 give a totalQuantity of 3 in the second
        // answer.
        assertEquals(3, answers.get(1).data.totalQuantity);
    }
}
