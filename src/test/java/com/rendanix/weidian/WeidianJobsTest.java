/*
 * UI tests of a promoter's micro-shop screens against StubServer, which holds the shop, goods,
 * orders and fans. The server starts once for the class and stops after it, and each test first
 * signs in a promoter through WeidianScreens. Tests open screens with WeidianScreens.start, click
 * views, and call settle so requests and UI work can finish; they then assert on views or on
 * server records read through StubServer.state() with find or list.
 */
package com.rendanix.weidian;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rendanix.weidian.ui.activity.WDContainerActivity;
import com.rendanix.weidian.ui.activity.WDMainActivity;
import com.rendanix.weidian.ui.activity.found.WDProductDetailActivity;
import com.rendanix.weidian.ui.activity.found.WDStatisticalDetailActivity;
import com.rendanix.weidian.ui.activity.home.WDCommodityManageListActivity;
import com.rendanix.weidian.ui.activity.home.WDFansManageActivity;
import com.rendanix.weidian.ui.activity.home.WDIndentManagerActivity;
import com.rendanix.weidian.ui.activity.home.WDQrShareActivity;
import com.rendanix.weidian.ui.activity.home.WDShopManagerActivity;
import com.rendanix.weidian.ui.fragment.FoundFragment;

import java.util.Calendar;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J1-J8 of a promoter's micro-shop, against the stand-in server's shop of Bob (10002). */
@RunWith(RobolectricTestRunner.class)
public class WeidianJobsTest {

    @BeforeClass
    public static void startServer() {
        WeidianScreens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.StubServer.stop();
    }

    @Before
    public void login() {
        WeidianScreens.loginPromoter();
    }

    private static JsonObject shop() {
        // Looks up the microShops record whose shopId is "1"; the result may be null, which the
        // symbol-name test allows for.
        return server.StubServer.state().find("microShops", "shopId", "1");
    }

    /**
     * Counts the adapter items of the screen's R.id.recyclerview; a screen without that list or
     * adapter throws instead.
     */
    private static int rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void dashboardShowsTheShopAndYesterdaysFigures() {
        Activity home = WeidianScreens.start(WDMainActivity.class, new Intent());
        assertEquals("Bob的微店", ((TextView) home.findViewById(R.id.tv_user)).getText().toString());
        // The shop's figures are shown as text formatted by the screen, such as "198.00" with two
        // decimals.
        assertEquals("198.00", ((TextView) home.findViewById(R.id.wd_order_performance)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.wd_fans_count)).getText().toString());
    }

    @Test
    public void aMemberWithoutAShopSeesNoShop() {
        // Signs in member 10001 instead of the promoter; the dashboard then shows an empty shop
        // name.
        WeidianScreens.login(10001);
        Activity home = WeidianScreens.start(WDMainActivity.class, new Intent());
        assertEquals("", ((TextView) home.findViewById(R.id.tv_user)).getText().toString());
    }

    /**
     * Opens the shop manager, clicks the name row, and starts the intent it produced by hand,
     * because a started activity is only recorded, not launched. It then types the name, confirms
     * and settles, and returns the name page so callers can check whether it closed.
     */
    private static Activity rename(String name) {
        Activity manager = WeidianScreens.start(WDShopManagerActivity.class, new Intent());
        manager.findViewById(R.id.wd_shop_manager_name_layout).performClick();
        Intent next = shadowOf(manager).getNextStartedActivity();
        Activity page = WeidianScreens.start(WDContainerActivity.class, next);
        ((EditText) page.findViewById(R.id.wd_shop_name_input)).setText(name);
        page.findViewById(R.id.wd_shop_name_sure).performClick();
        WeidianScreens.settle();
        return page;
    }

    @Test
    public void renamingTheShopSavesTheNewName() {
        // The page finishing means the save went through, and the server record holds the new
        // name.
        assertTrue(rename("Bob的海外小铺").isFinishing());
        assertEquals("Bob的海外小铺", shop().get("shopName").getAsString());
    }

    @Test
    public void aNameWithSymbolsIsNotSent() {
        Activity page = rename("Bob#店");
        // A name containing '#' is rejected on the page: the server keeps the old name (or has no
        // record) and the page stays open.
        assertTrue(shop() == null || "Bob的微店".equals(shop().get("shopName").getAsString()));
        assertFalse(page.isFinishing());
    }

    @Test
    public void deletingGoodsTakesThemOutOfTheShop() {
        Activity goods = WeidianScreens.start(WDCommodityManageListActivity.class, new Intent());
        RecyclerView list = goods.findViewById(R.id.recyclerview);
        // Only laid-out rows have views, so position 0 must be on screen for this lookup.
        View first = list.getLayoutManager().findViewByPosition(0);
        first.findViewById(R.id.wd_tv_more_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wd_confirm).performClick();
        WeidianScreens.settle();
        JsonObject row = server.StubServer.state().find("microShopGoods", "keyId", "1");
        // After the confirmed delete, the goods record with keyId "1" is still there, but its
        // goodsStatus is 2.
        assertEquals(2, row.get("goodsStatus").getAsInt());
    }

    @Test
    public void findTabListsHotGoodsAndPutsThemAllOnTheShelf() {
        Activity home = WeidianScreens.start(WDMainActivity.class, new Intent());
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        WeidianScreens.settle();
        View found = null;
        for (Fragment page : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            // Keeps the view of the last FoundFragment among the added fragments; if there is
            // none, found stays null and the next line throws.
            found = page instanceof FoundFragment ? page.getView() : found;
        }
        assertTrue(((RecyclerView) found.findViewById(R.id.recyclerview)).getAdapter().getItemCount() >= 8);
        found.findViewById(R.id.wd_allPutaway).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wd_confirm).performClick();
        WeidianScreens.settle();
        // After the confirmed put-all, the shop holds exactly 8 goods records.
        assertEquals(8, server.StubServer.state().list("microShopGoods").size());
    }

    private static void putOnShelf(String productId) {
        // The product id goes in as a long extra, together with flag false.
        Intent detail = new Intent().putExtra("productId", Long.parseLong(productId)).putExtra("flag", false);
        Activity page = WeidianScreens.start(WDProductDetailActivity.class, detail);
        page.findViewById(R.id.wd_putaway).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wd_confirm).performClick();
        WeidianScreens.settle();
    }

    @Test
    public void detailPagePutsTheProductOnTheShelf() {
        putOnShelf("1002");
        assertNotNull(server.StubServer.state().find("microShopGoods", "productId", "1002"));
    }

    @Test
    public void goodsAlreadyOnTheShelfAreNotAddedTwice() {
        putOnShelf("1001");
        // After putting product 1001 on the shelf, the shop still has 3 goods records, so no
        // duplicate was added.
        assertEquals(3, server.StubServer.state().list("microShopGoods").size());
    }

    @Test
    public void statisticsListTheDaysOfTheRange() {
        Calendar today = Calendar.getInstance();
        // The range runs from 1 January of last year to today; Calendar months count from 0, so
        // startMonth 0 is January, and endMonth is passed on unchanged.
        Intent range = new Intent().putExtra("type", "2")
                .putExtra("startYear", today.get(Calendar.YEAR) - 1).putExtra("startMonth", 0).putExtra("startDay", 1)
                .putExtra("endYear", today.get(Calendar.YEAR)).putExtra("endMonth", today.get(Calendar.MONTH)).putExtra("endDay", today.get(Calendar.DAY_OF_MONTH));
        Activity stats = WeidianScreens.start(WDStatisticalDetailActivity.class, range);
        // The server's data for this range yields two rows.
        assertEquals(2, ((RecyclerView) stats.findViewById(R.id.wd_recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void qrPageShowsTheShopsCode() {
        Activity home = WeidianScreens.start(WDMainActivity.class, new Intent());
        WeidianScreens.tap(home.findViewById(R.id.wd_home_qr_share));
        // A started activity is only recorded, so the QR screen is built from the intent the
        // dashboard tap produced.
        Activity qr = WeidianScreens.start(WDQrShareActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("Bob的微店", ((TextView) qr.findViewById(R.id.wd_qr_name)).getText().toString());
        // A non-null drawable shows that a code image was set on the QR view.
        assertNotNull(((ImageView) qr.findViewById(R.id.wd_qr_qr_img)).getDrawable());
    }

    @Test
    public void orderManagerListsTheShopsOrders() {
        Activity orders = WeidianScreens.start(WDIndentManagerActivity.class, new Intent());
        // The server's orders for the shop give at least two rows.
        assertTrue(rows(orders) >= 2);
    }

    @Test
    public void fanManagerListsTheShopsFans() {
        Activity fans = WeidianScreens.start(WDFansManageActivity.class, new Intent());
        assertTrue(rows(fans) >= 2);
    }
}
