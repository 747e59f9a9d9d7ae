/*
 * Checks how PageRoute joins parts into dotted page paths and how BiManager resolves a path, built
 * or plain, back to its route's page code.
 */
package com.seldevan.bi.analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PageRouteTest {

    @Test
    public void pathsJoinTheGivenPartsWithDotsAndSkipEmptyOnes() {
        assertEquals("goods.123", PageRoute.GOODS.appendSubPath("123"));
        assertEquals("goods", PageRoute.GOODS.appendSubPath(""));
        assertEquals("search_brand.7.shoes", PageRoute.SEARCH_BRAND.appendSubPaths("7", "shoes"));
        // Empty and null parts are dropped without leaving a dot, so ("", "x") gives "order.x" and
        // (null, "") gives plain "order".
        assertEquals("order.x", PageRoute.ORDER.appendSubPaths("", "x"));
        assertEquals("order", PageRoute.ORDER.appendSubPaths(null, ""));
    }

    @Test
    public void aBuiltPathResolvesToTheCodeOfItsRoute() {
        BiManager manager = BiManager.getInstance();
        assertEquals("2.5", manager.resolvePageName(PageRoute.GOODS.appendSubPath("123")));
        assertEquals("2.22", manager.resolvePageName(PageRoute.COMMENT_DETAIL.getPagePath()));
        // a path shared by two routes takes the later route's code
        assertEquals("4.9", manager.resolvePageName(PageRoute.LOGIN.getPagePath()));
        // A path that matches no route resolves to the empty string.
        assertEquals("", manager.resolvePageName("unknown.1"));
    }
}
