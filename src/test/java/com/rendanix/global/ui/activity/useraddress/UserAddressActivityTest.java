/*
 * Drives the address list and edit screens under Robolectric against the stub server, logged in as
 * member 10001 before each test. Each test opens UserAddressActivity and reads AddressBean rows
 * straight from the list adapter. The edit tests pass the second row, with the edit flag, into
 * EditAddressActivity. Results are checked on the server's state, on the latest toast and on
 * whether the screen is finishing.
 */
package com.rendanix.global.ui.activity.useraddress;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.addresslist.AddressBean;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job B9: the member's delivery addresses, listed from and saved to the server. */
@RunWith(RobolectricTestRunner.class)
public class UserAddressActivityTest {

    /**
     * The stub server is started once for the whole class through AccountScreens and stopped after
     * the last test, so every test talks to the same server.
     */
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
        // Each test starts logged in as member 10001; the expected counts and rows below are for
        // that member.
        AccountScreens.loginAs(10001);
    }

    @Test
    public void listsOnlyTheMembersAddressesWithTheDefaultFirst() {
        UserAddressActivity screen = AccountScreens.start(UserAddressActivity.class, new Intent());
        // The adapter's items are the AddressBean objects themselves, so the test checks content
        // without inflating any row.
        ListAdapter list = ((ListView) screen.findViewById(R.id.address_list)).getAdapter();
        // Two rows means only this member's addresses appear, and index 0 must be the one flagged
        // as default.
        assertEquals(2, list.getCount());
        AddressBean first = (AddressBean) list.getItem(0);
        assertTrue(first.defAddr);
        assertEquals("五一大道100号 1栋101", first.addr);
    }

    @Test
    public void deletingAnAddressOnItsEditScreenRemovesItAndTheScreenCloses() {
        UserAddressActivity list = AccountScreens.start(UserAddressActivity.class, new Intent());
        // Row 1 is taken so that the default address at row 0 is not the one edited.
        AddressBean office = (AddressBean) ((ListView) list.findViewById(R.id.address_list)).getAdapter().getItem(1);
        Intent edit = new Intent().putExtra(UserAddressActivity.EXTRA_IS_EDIT, true)
                .putExtra(UserAddressActivity.EXTRA_ADDRESS_BEAN, office);
        EditAddressActivity screen = AccountScreens.start(EditAddressActivity.class, edit);

        // The header's right button asks for deletion, and the confirm button of the dialog it
        // opens sends the request. settle then lets the server call and its callback finish before
        // the checks.
        screen.findViewById(R.id.header_layout_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_new_layout_conform_button).performClick();
        AccountScreens.settle();

        // The address must be gone from the server's addresses table, looked up by its id turned
        // into a string.
        assertNull(server.StubServer.state().find("addresses", "addressId", String.valueOf(office.addrId)));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aConsigneeNameThatIsNotChineseIsRefusedBeforeSaving() {
        UserAddressActivity list = AccountScreens.start(UserAddressActivity.class, new Intent());
        AddressBean office = (AddressBean) ((ListView) list.findViewById(R.id.address_list)).getAdapter().getItem(1);
        Intent edit = new Intent().putExtra(UserAddressActivity.EXTRA_IS_EDIT, true)
                .putExtra(UserAddressActivity.EXTRA_ADDRESS_BEAN, office);
        EditAddressActivity screen = AccountScreens.start(EditAddressActivity.class, edit);

        ((EditText) screen.findViewById(R.id.person_name)).setText("Bob 2");
        // A name with Latin letters and a digit must be stopped by validation. The name_error
        // toast shows and the screen stays open, so nothing was saved.
        screen.findViewById(R.id.next_step).performClick();

        assertEquals(screen.getString(R.string.name_error), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
