/*
 * Drives ChoiceStoreActivity by calling its result callbacks directly, with no real search screen
 * behind them. Each test starts the picker through Screens.start, hands it a result, then reads
 * the result code and result intent from the Robolectric shadow and checks whether the activity is
 * finishing. This class starts no stub server.
 */
package com.rendanix.global.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.rendanix.global.manager.bean.offline.ShopGroupBean;
import com.rendanix.global.ui.activity.offline.OfflineShopSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job I2, the store picker: a store chosen on the search screen goes back to whoever asked. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceStoreActivityTest {

    @Test
    public void aStorePickedOnTheSearchScreenIsHandedToTheCaller() {
        ChoiceStoreActivity picker = Screens.start(ChoiceStoreActivity.class, new Intent());
        ShopGroupBean store = new ShopGroupBean();
        store.shopId = 2;
        store.physicalShopName = "梅溪湖店";
        Intent searched = new Intent().putExtra(OfflineShopSearchActivity.EXTRA_SELECT_SHOP_BEAN, store);

        // Plays the search screen coming back with RESULT_OK and the chosen store under
        // EXTRA_SELECT_SHOP_BEAN, under the picker's own request code.
        picker.onActivityResult(ChoiceStoreActivity.REQUEST_SELECT_SHOP, Activity.RESULT_OK, searched);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker passes the store back under the key "intent_data", not under the search
        // screen's extra key. The cast holds only if that extra is a Serializable ShopGroupBean.
        ShopGroupBean chosen = (ShopGroupBean) shadowOf(picker).getResultIntent().getSerializableExtra("intent_data");
        // shopId 2 came in on the search result, so the bean the picker hands on must carry the
        // same store.
        assertEquals(2, chosen.shopId);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void leavingTheSearchScreenWithoutAStoreKeepsThePickerOpen() {
        ChoiceStoreActivity picker = Screens.start(ChoiceStoreActivity.class, new Intent());
        // A cancelled search comes back with a null Intent, so the handler must not throw on
        // missing data and must leave the picker open.
        picker.onActivityResult(ChoiceStoreActivity.REQUEST_SELECT_SHOP, Activity.RESULT_CANCELED, null);
        assertFalse(picker.isFinishing());
    }

    @Test
    public void aStoreChosenForAProductIsReturnedWithTheProduct() {
        ChoiceStoreActivity picker = Screens.start(ChoiceStoreActivity.class, new Intent());
        // Called as the product-level selection callback would be, with a product id and a store
        // name. The result is then read straight from the shadow.
        picker.onStoreSelected(7001L, "五一广场店");
        Intent result = shadowOf(picker).getResultIntent();
        // getLongExtra falls back to 0 when the extra is absent, so a missing product id fails
        // here against 7001.
        assertEquals(7001L, result.getLongExtra(ChoiceStoreActivity.EXTRA_PRODUCT_ID, 0));
        assertEquals("五一广场店", result.getStringExtra(ChoiceStoreActivity.EXTRA_SHOP_NAME));
        assertTrue(picker.isFinishing());
    }
}
