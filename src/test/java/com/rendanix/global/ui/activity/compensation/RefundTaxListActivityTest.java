/*
 * Logs member 10001 in, opens the tax-refund claims screen, and reads the first two claims from
 * the adapter behind its RefreshLoadRecyclerView. It checks their order and how a status is turned
 * into display text.
 */
package com.rendanix.global.ui.activity.compensation;

import android.content.Intent;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.compensation.RefundTaxListResponseBean;
import com.rendanix.global.ui.activity.useraddress.AccountScreens;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Job E6: the member's tax-refund claims, newest first, with their review status. */
@RunWith(RobolectricTestRunner.class)
public class RefundTaxListActivityTest {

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
    public void listsTheMembersClaimsNewestFirst() {
        RefundTaxListActivity screen = AccountScreens.start(RefundTaxListActivity.class, new Intent());
        RefreshLoadRecyclerView list = screen.findViewById(R.id.compensation_recycler_view);
        // The wrapper exposes its inner RecyclerView, whose adapter is the HeaderFooterAdapter
        // that holds the claims.
        HeaderFooterAdapter claims = (HeaderFooterAdapter) list.getRecyclerView().getAdapter();
        RefundTaxListResponseBean.SettleVo newest = claims.getItem(0);
        RefundTaxListResponseBean.SettleVo oldest = claims.getItem(1);
        // Newest first here means order 900002 comes before 900001.
        assertEquals(900002, newest.orderId);
        // claimStatus is a raw value that the static helper maps to a label; the newest claim
        // should read as pending review.
        assertEquals("待审核", RefundTaxListResponseBean.getCompensationStatus(newest.claimStatus));
        assertEquals(900001, oldest.orderId);
    }
}
