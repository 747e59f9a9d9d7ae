/*
 * Feeds PushReceiver the broadcast that a tapped JPush notification delivers, and checks which
 * activity it starts. tap builds a JSON payload in EXTRA_EXTRA with the given type and data and
 * calls onReceive directly, with the application as context. It returns the next started activity,
 * or null when none was started.
 */
package com.rendanix.global.ui.receiver;

import android.app.Application;
import android.content.Intent;

import com.rendanix.global.R;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.DynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job A2: a tapped push notification opens the screen its payload names. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent tap(String type, String data) {
        // This is the action a tapped notification arrives with. The receiver is called directly,
        // so no registration is involved.
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        // Type and data are spliced into the JSON unescaped, so they must not contain quotes; the
        // other fields are fixed.
        intent.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"" + type + "\",\"data\":\"" + data
                + "\",\"title\":\"t\",\"messageId\":\"m1\",\"url\":\"\",\"content\":\"\"}");
        new PushReceiver().onReceive(app, intent);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aTappedProductPushOpensThatProduct() {
        Intent next = tap("0", "1001");

        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("key_product_id"));
    }

    @Test
    public void aProductPushWithoutANumericIdOpensNothingAndSaysSo() {
        // Type 0 with a non-numeric id starts nothing and shows the product_id_type_error toast
        // instead.
        assertNull(tap("0", "abc"));
        assertEquals(app.getString(R.string.product_id_type_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLogisticsPushOpensTheMessageCentre() {
        // An empty data field is enough for the logistics type, which opens the message centre.
        Intent next = tap("KEY_TRADE_LOGISTICS", "");

        assertEquals(DynamicActivity.class.getName(), next.getComponent().getClassName());
    }
}
