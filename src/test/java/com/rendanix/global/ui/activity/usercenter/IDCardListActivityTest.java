/*
 * Checks the ID card list screen against the stub server, logged in as member 10001 with the app's
 * bootstrap run before each test. One test reads IDCardInfoBean rows from the ListView's adapter.
 * The other inflates row 1 through getView, clicks its delete button and confirms the dialog. It
 * then checks both the server's idCards table and the adapter.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppBootstrap;
import com.rendanix.global.app.AppConstants;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBean;
import com.rendanix.global.ui.activity.useraddress.AccountScreens;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job B10: the member's real-name ID cards, listed from the server and deleted there. */
@RunWith(RobolectricTestRunner.class)
public class IDCardListActivityTest {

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

    @Test
    public void listsTheMembersCardsWithTheDefaultFirst() {
        IDCardListActivity screen = AccountScreens.start(IDCardListActivity.class, new Intent());
        ListAdapter cards = ((ListView) screen.findViewById(R.id.lv_idcard)).getAdapter();
        // The number is expected already masked in the bean's privateIdCard field, not as a full
        // card number.
        assertEquals(2, cards.getCount());
        IDCardInfoBean first = (IDCardInfoBean) cards.getItem(0);
        assertEquals("张三", first.realName);
        assertEquals("4301**********1234", first.privateIdCard);
    }

    @Test
    public void aConfirmedDeleteRemovesTheCardOnTheServerAndFromTheList() {
        IDCardListActivity screen = AccountScreens.start(IDCardListActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.lv_idcard);
        // Calling getView with a null convertView inflates a fresh row for position 1, which
        // reaches its delete button without laying out or scrolling the list.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_idcard_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        AccountScreens.settle();

        // The row-1 card is expected to be id 502 in the server's data. The adapter count dropping
        // to 1, with the first card still at index 0, shows the list was refreshed after the
        // delete.
        assertNull(server.StubServer.state().find("idCards", "id", "502"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("张三", ((IDCardInfoBean) list.getAdapter().getItem(0)).realName);
    }
}
