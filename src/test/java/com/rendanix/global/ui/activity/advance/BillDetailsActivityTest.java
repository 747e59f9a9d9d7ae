/*
 * Logs member 10001 in on the stub server and in the app before each test; loginAs also resets the
 * server's state. The test then opens the pre-deposit bill screen and checks the rows its list
 * adapter holds. AccountScreens.start settles for about a second, so the server's answer is in
 * before anything is read.
 */
package com.rendanix.global.ui.activity.advance;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.advance.PersonalAdvanceDetailBean;
import com.rendanix.global.ui.activity.useraddress.AccountScreens;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshAutoLoadListView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Job F2: the pre-deposit wallet's bills, newest first, with the balance after each. */
@RunWith(RobolectricTestRunner.class)
public class BillDetailsActivityTest {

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
    }

    @Test
    public void listsTheMembersBillsNewestFirstWithTheBalanceAfterEach() {
        BillDetailsActivity screen = AccountScreens.start(BillDetailsActivity.class, new Intent());
        PullToRefreshAutoLoadListView list = screen.findViewById(R.id.personal_advan_listview);
        ListAdapter bills = list.getRefreshableView().getAdapter();
        // The pull-to-refresh list can wrap its adapter in a HeaderViewListAdapter once header or
        // footer views are added. Unwrapping it keeps those extra rows out of the count and out of
        // the item indexes.
        if (bills instanceof HeaderViewListAdapter) {
            bills = ((HeaderViewListAdapter) bills).getWrappedAdapter();
        }
        // The stub data gives this member three bills.
        assertEquals(3, bills.getCount());
        // Item 0 is the newest: a credit of 100.00 leaving 520.00. The next item is a debit of
        // 80.00 leaving 420.00, and 420.00 plus 100.00 is 520.00, so each balance is the one after
        // that row.
        PersonalAdvanceDetailBean.DetailData refund = (PersonalAdvanceDetailBean.DetailData) bills.getItem(0);
        assertEquals("100.00", refund.importMoney);
        assertEquals("520.00", refund.memberAdvance);
        PersonalAdvanceDetailBean.DetailData payment = (PersonalAdvanceDetailBean.DetailData) bills.getItem(1);
        assertEquals("80.00", payment.explodeMoney);
        assertEquals("420.00", payment.memberAdvance);
    }
}
