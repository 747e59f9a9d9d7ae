/*
 * Calls NavigationHelper.navigateByType the way a tapped banner would, from a bare Activity built
 * by Robolectric, and checks the intent it starts. tapBanner varies only the link type, URL,
 * keywords, product id, store type and link URL. The other arguments stay fixed, with page home
 * and source banner.
 */
package com.rendanix.global.utils;

import android.app.Activity;
import android.content.Intent;

import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.offline.OfflineStoreActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A tapped banner or ad (home floors, activity pages) opens the page its link type names. */
@RunWith(RobolectricTestRunner.class)
public class NavigationHelperTest {

    /**
     * Each call builds a fresh host activity, so getNextStartedActivity sees only what this tap
     * started and returns null when nothing was started.
     */
    private Intent tapBanner(String type, String url, String keywords, String productId, int storeType, String linkUrl) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // home is passed as the referring page; the product test reads it back as the ref_page
        // extra.
        NavigationHelper.navigateByType(host, "home", "banner", 0, type, url, "t", false, keywords, productId, "",
                "", linkUrl, storeType, "", "", "", "");
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void aProductBannerOpensThatProduct() {
        // Type 3 is a product banner, and the product id travels as the string extra
        // key_product_id.
        Intent next = tapBanner("3", "", "", "1001", 0, "");

        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("key_product_id"));
        assertEquals("home", next.getStringExtra("ref_page"));
    }

    @Test
    public void webKeywordAndStoreBannersOpenTheirPages() {
        // Type 1 opens the URL in WebActivity, and type 4 searches for the keywords. Type 13 with
        // store type 1 opens a store whose id comes from linkUrl: the string 77 arrives as the
        // long extra extra_shop_id.
        Intent web = tapBanner("1", "https://m.shop.example/act/1", "", "", 0, "");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.shop.example/act/1", web.getStringExtra("url"));

        Intent search = tapBanner("4", "", "milk", "", 0, "");
        assertEquals(SearchListFilterActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("milk", search.getStringExtra("keywords"));

        Intent store = tapBanner("13", "", "", "", 1, "77");
        assertEquals(OfflineStoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(77L, store.getLongExtra("extra_shop_id", 0));
    }

    @Test
    public void aBannerWithoutItsTargetOpensNothing() {
        // Each of these types, with its target left empty (no URL, product id or keywords), starts
        // no activity.
        assertNull(tapBanner("1", "", "", "", 0, ""));
        assertNull(tapBanner("3", "", "", "", 0, ""));
        assertNull(tapBanner("4", "", "", "", 0, ""));
    }
}
