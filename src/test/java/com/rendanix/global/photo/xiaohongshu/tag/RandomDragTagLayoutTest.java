/*
 * Drives RandomDragTagLayout with a 1000×1000 image at ratio 1, adds tags at fractional positions,
 * and feeds synthetic touch events to the tag views. Deleted tag ids are collected through the
 * DeleteListener. After tags are added, or the delete button is shown, the layout must be measured
 * and laid out before its children have positions that touches can reach.
 */
package com.rendanix.global.photo.xiaohongshu.tag;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RandomDragTagLayoutTest {

    private RandomDragTagLayout layout;
    /**
     * Ids are recorded in the order the listener reports deletions.
     */
    private final List<String> deleted = new ArrayList<>();

    @Before
    public void setUp() {
        layout = new RandomDragTagLayout(RuntimeEnvironment.getApplication());
        layout.setImageWidth(1000);
        layout.setImageHeight(1000);
        layout.setRatio(1f);
        layout.setCallback(new RandomDragTagLayout.DeleteListener() {
            @Override
            public void onTagDeleted(String id) {
                deleted.add(id);
            }
        });
    }

    /**
     * Exact 1000 px specs match the image size set in setUp, so a fraction of 0.25 maps to 250 px.
     */
    private void layOut() {
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1000, 1000);
    }

    /**
     * The coordinates are relative to the view receiving the event. Each event is recycled once
     * dispatched.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void tagKeepsItsPointAsAFractionAndATapFlipsItsSide() {
        // A tag with an empty name is refused and returns false. Child index 0 holds a view that
        // is not a tag, so the accepted tag is at index 1.
        assertFalse(layout.addTag("1", "", 0.5f, 0.5f, true, 3));
        assertTrue(layout.addTag("7", "口红", 0.25f, 0.5f, true, 3));
        layOut();
        RandomDragTagView tag = (RandomDragTagView) layout.getChildAt(1);
        assertEquals("7", tag.getmId());
        assertEquals(0.25f, tag.getPercentTransX(), 0.001f);
        assertEquals(0.5f, tag.getPercentTransY(), 0.001f);
        assertFalse(tag.isReversed());

        // A down and an up at the same point count as a tap. The tap flips the tag's side, and its
        // fractional X stays 0.25.
        touch(tag, MotionEvent.ACTION_DOWN, 5, 5);
        touch(tag, MotionEvent.ACTION_UP, 5, 5);
        assertTrue(tag.isReversed());
        assertEquals(0.25f, tag.getPercentTransX(), 0.001f);
    }

    @Test
    public void dragOntoTheDeleteButtonRemovesTheTag() {
        layout.addTag("7", "口红", 0.5f, 0.5f, true, 3);
        layout.addTag("8", "面霜", 0.5f, 0.2f, false, 3);
        layOut();
        // Showing the delete button changes the children, so the layout is run again to give the
        // button its position.
        layout.showDeleteButton();
        layOut();
        RandomDragTagView tag = (RandomDragTagView) layout.getChildAt(1);
        // The target is the centre of the delete button, in layout coordinates.
        float targetX = layout.getDeleteButtonX() + layout.getDeleteButtonWidth() / 2f;
        float targetY = layout.getDeleteButtonY() + layout.getDeleteButtonHeight() / 2f;
        touch(tag, MotionEvent.ACTION_DOWN, 0, 0);
        // Tag 7 sits at fraction 0.5, which is 500 px, so moving by the target minus 500 from the
        // down point carries it onto the button's centre.
        touch(tag, MotionEvent.ACTION_MOVE, targetX - 500, targetY - 500);
        touch(tag, MotionEvent.ACTION_UP, targetX - 500, targetY - 500);
        // Only tag 7 is reported. The child count drops to 2, which leaves tag 8 and the non-tag
        // child.
        assertEquals(1, deleted.size());
        assertEquals("7", deleted.get(0));
        assertEquals(2, layout.getChildCount());
    }
}
