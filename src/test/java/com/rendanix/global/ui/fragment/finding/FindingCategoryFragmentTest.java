/*
 * Opens the main screen against the stub server, switches to the Category tab and waits until two
 * of the server's top category names are shown. shows walks the view tree for a TextView with
 * exactly that text that is also on screen.
 */
package com.rendanix.global.ui.fragment.finding;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.ui.FrameworkActivity;
import com.rendanix.global.ui.activity.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Job C4: the Category tab shows the server's category tree (goods.categories.type.get). */
@RunWith(RobolectricTestRunner.class)
public class FindingCategoryFragmentTest {

    @BeforeClass
    public static void startServer() {
        Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.StubServer.stop();
    }

    /**
     * contentEquals compares against the CharSequence without converting it to a String first.
     * isShown is false when the view or any ancestor is not visible, so text on hidden tabs
     * doesn't count. The method is package-private, so other tests in this package can call it.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theCategoryTabListsTheServersTopCategories() {
        FrameworkActivity main = Screens.start(FrameworkActivity.class, new Intent());
        main.findViewById(R.id.main_tab_category).performClick();
        View root = main.getWindow().getDecorView();
        // The check goes to Screens.await as a lambda so it can be evaluated again after the
        // category request returns; both names must be shown at the same time.
        assertTrue(Screens.await(() -> shows(root, "美妆个护") && shows(root, "营养保健")));
    }
}
