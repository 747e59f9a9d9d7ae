/*
 * Tests that the DialogQueue singleton shows one AppDialogFragment at a time in the order they
 * were enqueued. The next dialog appears only after the one showing is dismissed, and once the
 * queue is empty a new dialog shows at once. The queue lives for the whole process, so reset
 * clears anything left by earlier tests before enqueueing.
 */
package com.rendanix.tools.core;

import android.app.Activity;

import com.rendanix.tools.base.AppDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogQueueTest {

    /**
     * getDialog is null until the fragment has created its dialog, so the null check comes before
     * isShowing.
     */
    private static boolean showing(AppDialogFragment dialog) {
        return dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    @Test
    public void queuedDialogsShowOneAfterAnotherInOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogQueue queue = DialogQueue.getInstance();
        queue.reset();
        AppDialogFragment first = new AppDialogFragment();
        AppDialogFragment second = new AppDialogFragment();
        AppDialogFragment third = new AppDialogFragment();
        queue.enqueue(activity, first);
        queue.enqueue(activity, second);
        queue.enqueue(activity, third);
        // Idling runs the pending fragment transaction and posted work; until then, not even the
        // first dialog is on screen.
        shadowOf(getMainLooper()).idle();
        assertTrue(showing(first));
        // The waiting dialogs are not even added to the fragment manager while an earlier one
        // shows.
        assertFalse(second.isAdded());

        first.dismiss();
        // Each dismissal is followed by an idle so the queue can react and show the next dialog.
        shadowOf(getMainLooper()).idle();
        assertTrue(showing(second));
        assertFalse(third.isAdded());

        second.dismiss();
        shadowOf(getMainLooper()).idle();
        assertTrue(showing(third));

        // The last dismissal empties the queue, so the next dialog shows at once.
        third.dismiss();
        shadowOf(getMainLooper()).idle();
        AppDialogFragment later = new AppDialogFragment();
        queue.enqueue(activity, later);
        shadowOf(getMainLooper()).idle();
        assertTrue(showing(later));
    }
}
