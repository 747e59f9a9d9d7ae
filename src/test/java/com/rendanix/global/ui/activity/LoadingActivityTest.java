package com.rendanix.global.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.rendanix.global.R;
import com.rendanix.global.ui.FrameworkActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.tools.Utils.SpUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job A1/A2: start the app (privacy policy, splash) and open a shared link. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @BeforeClass
    public static void startServer() {
        Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.StubServer.stop();
    }

    /** What the splash screen opened, once its two seconds have passed. */
    private static Intent opened(Activity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Screens.await(() -> false, 10);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theFirstStartOpensTheMainScreenOnlyAfterThePrivacyPolicyIsAccepted() {
        LoadingActivity splash = Screens.start(LoadingActivity.class, new Intent(Intent.ACTION_MAIN));
        Dialog policy = ShadowDialog.getLatestDialog();
        assertNull(opened(splash));

        policy.findViewById(R.id.tv_confirm).performClick();
        assertEquals(FrameworkActivity.class.getName(), opened(splash).getComponent().getClassName());
    }

    @Test
    public void aSharedProductLinkOpensThatProduct() {
        SpUtils.putBoolean("privaciy_record_new", true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rendanix://goods/goodsdetail?goodsId=101"));
        Intent next = opened(Screens.start(LoadingActivity.class, link));
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("key_product_id"));
    }

    @Test
    public void aLinkToAPageTheAppDoesNotKnowOpensTheMainScreen() {
        SpUtils.putBoolean("privaciy_record_new", true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rendanix://goods/nowhere?channel=sms"));
        Intent next = opened(Screens.start(LoadingActivity.class, link));
        assertEquals(FrameworkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sms", next.getStringExtra("ref_page"));
    }
}
