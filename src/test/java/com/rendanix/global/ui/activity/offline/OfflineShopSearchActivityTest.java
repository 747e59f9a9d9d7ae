/*
 * Tests the store search screen. Each test types a keyword and fires the keyboard's search action,
 * then polls the results list's adapter until the server's matches arrive. For a single match it
 * lays the list out, checks the row's name, taps it, and checks that the store comes back as the
 * screen's result.
 */
package com.rendanix.global.ui.activity.offline;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.ui.activity.Screens;
import com.rendanix.global.manager.bean.offline.ShopGroupBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job I2: find a store by name and choose it. */
@RunWith(RobolectricTestRunner.class)
public class OfflineShopSearchActivityTest {

    @BeforeClass
    public static void startServer() {
        Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.StubServer.stop();
    }

    private static RecyclerView search(OfflineShopSearchActivity screen, String keyword) {
        EditText input = screen.findViewById(R.id.offline_shop_search_edit_text);
        input.setText(keyword);
        // Plays the keyboard's search key, which calls the field's editor-action listener instead
        // of a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Returned before any results arrive, so callers poll its adapter.
        return screen.findViewById(R.id.offline_shop_search_list);
    }

    @Test
    public void aNameListsTheMatchingStoreAndTappingItReturnsIt() {
        OfflineShopSearchActivity screen = Screens.start(OfflineShopSearchActivity.class, new Intent());
        final RecyclerView list = search(screen, "梅溪湖");
        // An exact count of 1 means the name matched only one store.
        assertTrue(Screens.await(() -> list.getAdapter().getItemCount() == 1));
        // Robolectric does not lay out RecyclerView children by itself. An exact 1080x1920 measure
        // and layout binds the rows, so getChildAt(0) is not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView name = list.getChildAt(0).findViewById(R.id.item_offline_shop_search_shop_name);
        assertEquals("梅溪湖店", name.getText().toString());

        // The result is read right after the click with no wait, so choosing a row must set the
        // result and finish without a server round trip.
        list.getChildAt(0).findViewById(R.id.item_offline_shop_search_layout).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // This is the same extra key ChoiceStoreActivity reads when this screen returns.
        ShopGroupBean chosen = (ShopGroupBean) shadowOf(screen).getResultIntent().getSerializableExtra(OfflineShopSearchActivity.EXTRA_SELECT_SHOP_BEAN);
        assertEquals(2, chosen.shopId);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCityNameListsAllItsStores() {
        OfflineShopSearchActivity screen = Screens.start(OfflineShopSearchActivity.class, new Intent());
        // A city name matches every store in that city, here two.
        final RecyclerView list = search(screen, "长沙市");
        assertTrue(Screens.await(() -> list.getAdapter().getItemCount() == 2));
    }

    @Test
    public void aNameNoStoreHasSaysSo() {
        OfflineShopSearchActivity screen = Screens.start(OfflineShopSearchActivity.class, new Intent());
        RecyclerView list = search(screen, "北京");
        // No match should show this exact toast text. The adapter stays empty.
        assertTrue(Screens.await(() -> "未搜索到对应的门店".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
