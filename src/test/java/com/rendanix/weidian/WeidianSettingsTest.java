package com.rendanix.weidian;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.weidian.ui.activity.WDMainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J9-J11 of the micro-shop, opened from the settings tab as the promoter does. */
@RunWith(RobolectricTestRunner.class)
public class WeidianSettingsTest {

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

    /** Taps the settings tab's entry and opens the page it starts. */
    private static Activity openFromSettings(int entry) throws ClassNotFoundException {
        Activity home = WeidianScreens.start(WDMainActivity.class, new Intent());
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        WeidianScreens.settle();
        home.findViewById(entry).performClick();
        WeidianScreens.settle();
        // Under Robolectric a started activity is only recorded, not launched, so the click's
        // Intent is taken here and replayed into a real activity through the class named in its
        // component; if the click starts nothing, next is null and the test fails.
        Intent next = shadowOf(home).getNextStartedActivity();
        return WeidianScreens.start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    private static int listed(Activity page) {
        RefreshLoadRecyclerView list = page.findViewById(R.id.refreshLoad_recycler_view);
        return ((HeaderFooterAdapter) list.getRecyclerView().getAdapter()).getDataSize();
    }

    @Test
    public void messageCenterListsTheShopsMessages() throws Exception {
        assertEquals(3, listed(openFromSettings(R.id.wd_setting_notice_message)));
    }

    @Test
    public void financeShowsThePromotersBankData() throws Exception {
        Activity finance = openFromSettings(R.id.wd_setting_financial);
        assertEquals("鲍勃", ((TextView) finance.findViewById(R.id.wd_financial_manager_name)).getText().toString());
        assertEquals("招商银行", ((TextView) finance.findViewById(R.id.wd_financial_manager_bank)).getText().toString());
    }

    @Test
    public void helpCenterListsTheQuestions() throws Exception {
        assertEquals(2, listed(openFromSettings(R.id.wd_setting_help_center)));
    }
}
