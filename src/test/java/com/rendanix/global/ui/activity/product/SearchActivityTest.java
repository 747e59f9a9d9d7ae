/*
 * Types a keyword into the search box. The screen asks the server for suggestions as the text
 * changes, and the test waits until the suggestion list fills and checks its single entry.
 */
package com.rendanix.global.ui.activity.product;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.SearchAutoCompleteBean;
import com.rendanix.global.ui.activity.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job C2: typing in the search box lists the server's suggestions for the text. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void startServer() {
        Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.StubServer.stop();
    }

    @Test
    public void typingListsTheMatchingProducts() {
        SearchActivity search = Screens.start(SearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.edit_search_keyword)).setText("面霜");
        ListView suggestions = search.findViewById(R.id.listView_search_autoComplete);
        // The wait needs both an adapter and at least one item. The exact count is asserted
        // separately, so a wrong number of suggestions fails with its own message.
        assertTrue(Screens.await(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0));
        assertEquals(1, suggestions.getAdapter().getCount());
        // Each suggestion is a SearchAutoCompleteBean.Data whose keyword holds the full product
        // name.
        assertEquals("樱花堂 保湿面霜 50g", ((SearchAutoCompleteBean.Data) suggestions.getAdapter().getItem(0)).keyword);
    }
}
