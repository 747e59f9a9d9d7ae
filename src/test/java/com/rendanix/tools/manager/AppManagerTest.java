/*
 * Tests AppManager's tracking of activities. The most recently set activity that is still running
 * is current and is mirrored into ActivityHolder. Setting an activity again brings it back to the
 * top, a finishing activity is skipped so the previous one becomes current, and
 * finishAllActivities finishes what is left and clears both the current activity and the holder.
 */
package com.rendanix.tools.manager;

import android.app.Activity;

import com.rendanix.tools.core.ActivityHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    @Test
    public void currentActivityIsTheLatestStillRunningAndAllCanBeFinished() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        AppManager manager = AppManager.getInstance();
        manager.setCurrentActivity(first);
        manager.setCurrentActivity(second);
        assertSame(second, manager.currentActivity());
        // ActivityHolder reports the same activity, so setting one in AppManager updates the
        // holder as well.
        assertSame(second, ActivityHolder.getInstance().getActivity());

        // Setting an activity again moves it to the top.
        manager.setCurrentActivity(first);
        assertSame(first, manager.currentActivity());
        first.finish();
        // finish marks the first activity as finishing, so current falls back to the second one,
        // which is still running.
        assertSame(second, manager.currentActivity());

        manager.finishAllActivities();
        assertTrue(second.isFinishing());
        assertNull(manager.currentActivity());
        // The holder is cleared along with the manager once every activity has been finished.
        assertNull(ActivityHolder.getInstance().getActivity());
    }
}
