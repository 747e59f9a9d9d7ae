/*
 * Tests where the launch screen sends the user: a plain MAIN start, or a VIEW deep link. After the
 * splash delay has passed on the paused main looper, each test reads the next activity started.
 * The stub server runs once for the class, and the stored privacy flag is set before each test so
 * that the splash continues on.
 */
package com.rendanix.global.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.rendanix.global.ui.FrameworkActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.tools.Utils.SpUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A1/A2: start the app (splash, then the main screen) and open a shared link. */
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

    /** A user who accepted the privacy policy on an earlier start. */
    @Before
    public void policyAccepted() {
        // Stored before the screen starts, so it is in place when the launch screen checks it.
        SpUtils.putBoolean("privaciy_record_new", true);
    }

    /** What the splash screen opened, once its two seconds have passed. */
    private static Intent opened(Activity splash) {
        // Moves the paused main-looper clock three seconds ahead, which runs the splash's delayed
        // posts that are due within two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The condition is always false, so all 10 rounds run: roughly half a second of idling
        // with 50 ms sleeps, which lets background answers post back.
        Screens.await(() -> false, 10);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The launch may go through the application context rather than the activity, so the
        // application's queue is checked as a fallback. Each getNextStartedActivity call takes the
        // intent off the queue.
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aStartOpensTheMainScreenAfterTheSplash() {
        Intent next = opened(Screens.start(LoadingActivity.class, new Intent(Intent.ACTION_MAIN)));
        assertEquals(FrameworkActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSharedProductLinkOpensThatProduct() {
        // goodsdetail with goodsId=101 should route to the product page, with the id passed on as
        // the String "101" under key_product_id.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rendanix://goods/goodsdetail?goodsId=101"));
        Intent next = opened(Screens.start(LoadingActivity.class, link));
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("key_product_id"));
    }

    @Test
    public void aLinkToAPageTheAppDoesNotKnowOpensTheMainScreenWithItsChannel() {
        // The path "nowhere" matches no page, so the link falls back to the main screen, and the
        // channel query value is carried on as ref_page.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rendanix://goods/nowhere?channel=sms"));
        Intent next = opened(Screens.start(LoadingActivity.class, link));
        assertEquals(FrameworkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sms", next.getStringExtra("ref_page"));
    }
}
