/*
 * Runs the search result screen with its filter panel against the stub server, on a fixed 411 by
 * 891 dp screen. startServer swaps NetworkConfig.baseUrl for the server's address, and stopServer
 * restores it. open grants permissions, launches SearchListFilterActivity with the keywords, waits
 * and finds the SearchListFragment; filter then finds the FilterFragment among that fragment's
 * children. The tests edit filter items read by reflection, hand them back through onDataChanged
 * and wait again. Finally they search all TextView text under the window for product names.
 */
package com.rendanix.global.ui.fragment.finding;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.widget.screening.item.ScreeningItem;
import com.rendanix.global.ui.widget.screening.item.kind.BasisItem;
import com.rendanix.global.ui.widget.screening.item.kind.PriceItem;
import com.rendanix.global.ui.widget.screening.item.option.FilterOption;
import com.rendanix.library.network.NetworkConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: browse a filtered product list (search results with the filter panel), against the
 * stand-in server's searchs.groupsearch / searchs.getFacet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FilteredListTest {

    /**
     * Holds the base URL in use before this class ran, so it can be put back for whatever runs
     * next.
     */
    private static String releaseUrl;

    /** The app's network calls go to the stand-in server. */
    @BeforeClass
    public static void startServer() {
        releaseUrl = NetworkConfig.baseUrl;
        // StubServer.start returns the base URL that the app's network calls then use.
        NetworkConfig.baseUrl = server.StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.StubServer.stop();
        NetworkConfig.baseUrl = releaseUrl;
    }

    private SearchListFilterActivity activity;

    /**
     * Returns the result list fragment and stores the activity for the text checks. Throws
     * AssertionError when no SearchListFragment is attached.
     */
    private SearchListFragment open(String keywords) {
        // The user has allowed storage and phone access (the list loads only then).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchListFilterActivity.class)
                .putExtra(SearchListFilterActivity.KEY_KEYWORDS, keywords);
        // setup runs create, start and resume, and visible attaches the window so the decor view
        // holds the screen's views. settle then waits for the first search to come back.
        activity = Robolectric.buildActivity(SearchListFilterActivity.class, intent).setup().visible().get();
        settle();
        // Only top-level fragments are searched here. The filter panel sits one level down, in the
        // list fragment's child fragment manager.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchListFragment) {
                return (SearchListFragment) f;
            }
        }
        throw new AssertionError("no result list");
    }

    private static FilterFragment filter(SearchListFragment list) {
        for (android.support.v4.app.Fragment f : list.getChildFragmentManager().getFragments()) {
            if (f instanceof FilterFragment) {
                return (FilterFragment) f;
            }
        }
        throw new AssertionError("no filter panel");
    }

    @Test
    public void keywordShowsTheMatchingGoods() {
        open("面霜");
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("樱花堂 保湿面霜 50g"));
        assertFalse(shown, shown.contains("婴儿奶粉"));
    }

    @Test
    public void brandChosenInThePanelNarrowsTheList() {
        FilterFragment panel = filter(open("婴儿"));
        List<ScreeningItem> items = itemsOf(panel);
        BasisItem brands = null;
        for (ScreeningItem item : items) {
            // The brand section is the BasisItem whose key is brand; if several matched, the last
            // one would win.
            if (item instanceof BasisItem && "brand".equals(((BasisItem) item).key)) {
                brands = (BasisItem) item;
            }
        }
        // Checks only the named brand and clears every other option, leaving exactly one brand
        // chosen.
        for (FilterOption option : brands.options) {
            option.checked = "莱茵宝贝".equals(option.name);
        }
        // The edited items are handed back as if the user had changed them, and settle waits for
        // the new search.
        panel.onDataChanged(items);
        settle();
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("莱茵宝贝 婴儿奶粉 1段 800g"));
        assertFalse(shown, shown.contains("樱花堂 婴儿纸尿裤 M 64片"));
    }

    @Test
    public void reversedPriceBoundsAreSwapped() {
        FilterFragment panel = filter(open("婴儿"));
        List<ScreeningItem> items = itemsOf(panel);
        for (ScreeningItem item : items) {
            if (item instanceof PriceItem) {
                ((PriceItem) item).minPrice = "100";
                ((PriceItem) item).maxPrice = "50";
            }
        }
        panel.onDataChanged(items);
        settle();
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("樱花堂 婴儿纸尿裤 M 64片"));
        assertFalse(shown, shown.contains("婴儿奶粉"));
    }

    private static List<ScreeningItem> itemsOf(FilterFragment panel) {
        try {
            // filterItems is read by reflection so the test edits the very objects the panel
            // holds, then passes that same list to onDataChanged.
            java.lang.reflect.Field f = FilterFragment.class.getDeclaredField("filterItems");
            f.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<ScreeningItem> items = (List<ScreeningItem>) f.get(panel);
            // An empty list means the facet request gave nothing, which would leave the tests no
            // brand or price item to change.
            assertFalse("the panel got no facet", items.isEmpty());
            return items;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Idling the looper only runs what is already posted, so the sleeps give later callbacks time
     * to be posted. The 40 rounds of 25 ms come to about one second of waiting, and the final idle
     * runs whatever arrived during the last sleep.
     */
    private static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and carries on. Later sleeps then return at once, so
                // an interrupt shortens the wait instead of failing the test.
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A depth-first walk that appends every TextView's text, one per line, whether or not the view
     * is shown. Buttons and edit texts count too, since they extend TextView.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
