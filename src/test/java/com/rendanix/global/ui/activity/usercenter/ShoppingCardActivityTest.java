/*
 * Checks the usable and the expired shopping card screens against the stub server, logged in as
 * member 10001. The cards helper pulls the HeaderFooterAdapter out of either screen's
 * RefreshLoadRecyclerView. The tests read rows through getDataSize and getItem, whose result type
 * is taken from the variable it is assigned to.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppBootstrap;
import com.rendanix.global.app.AppConstants;
import com.rendanix.global.manager.bean.paycenter.ShoppingCard;
import com.rendanix.global.ui.activity.useraddress.AccountScreens;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * Job F4: the member's shopping cards. The list holds the usable ones and, when others exist, a
 * last row that leads to the used and expired ones, which their own screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCardActivityTest {

    @BeforeClass
    public static void startServer() {
        AccountScreens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.StubServer.stop();
    }

    @Before
    public void login() {
        AccountScreens.loginAs(10001);
        // The server setup the app does once the user has accepted the privacy policy.
        AppBootstrap.init(AppConstants.buildType, RuntimeEnvironment.getApplication());
    }

    /**
     * Both screens use the same refreshLoad_recycler_view id, so one helper serves both; the inner
     * RecyclerView's adapter is cast to HeaderFooterAdapter.
     */
    private static HeaderFooterAdapter cards(android.app.Activity screen) {
        RecyclerView list = ((RefreshLoadRecyclerView) screen.findViewById(R.id.refreshLoad_recycler_view)).getRecyclerView();
        return (HeaderFooterAdapter) list.getAdapter();
    }

    @Test
    public void listsTheUsableCardThenTheRowToTheOthers() {
        HeaderFooterAdapter cards = cards(AccountScreens.start(ShoppingCardActivity.class, new Intent()));
        // Two data rows: one usable card, plus the extra row leading to the used and expired
        // cards.
        assertEquals(2, cards.getDataSize());
        ShoppingCard.DataBean.CardListBean.RowsBean usable = cards.getItem(0);
        assertEquals("8800000000000001", usable.getCardNo());
        // The balance is compared as the raw number 12000, with no formatting applied.
        assertEquals(12000, usable.getAvailableBalance());
        // The second row is still a RowsBean, marked by item type 1 rather than holding a card.
        assertEquals(1, ((ShoppingCard.DataBean.CardListBean.RowsBean) cards.getItem(1)).getItemType());
    }

    @Test
    public void theUsedUpCardIsOnTheExpiredScreen() {
        HeaderFooterAdapter cards = cards(AccountScreens.start(ShoppingCardExpireActivity.class, new Intent()));
        assertEquals(1, cards.getDataSize());
        ShoppingCard.DataBean.CardListBean.RowsBean used = cards.getItem(0);
        assertEquals("8800000000000002", used.getCardNo());
        // The expired screen holds exactly one row, the used card, and its card use flag is 1.
        assertEquals(1, used.getCardUseFlag());
    }
}
