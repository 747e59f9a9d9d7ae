/*
 * Tests RefreshLoadRecyclerView's pull-to-refresh and load-more. Each test lays out 30 rows of 200
 * px in a 1000 px high view, then drives it with synthetic touch events or scrollBy while a
 * listener counts the calls. Refresh and load-more each fire once and then stay silent until
 * finishRefresh or finishLoad, and the two flags of setRefreshListener switch the features on or
 * off.
 */
package com.rendanix.tools.widget.pullrefresh.recycler;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefreshLoadRecyclerViewTest {

    private RefreshLoadRecyclerView view;
    /**
     * The counters belong to the test instance, so each test starts from zero.
     */
    private int refreshes;
    private int loads;

    private final OnRefreshListener listener = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshes++;
        }

        @Override
        public void onLoadMore() {
            loads++;
        }
    };

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new RefreshLoadRecyclerView(activity);
        // 30 rows of 200 px make 6000 px of content in a 1000 px high view, so the list can scroll
        // well past one screen.
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1000));
        RecyclerView list = view.getRecyclerView();
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView text = new TextView(parent.getContext());
                text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                return new RecyclerView.ViewHolder(text) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("item " + position);
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        // Idling runs the posted layout work, so rows exist before any test scrolls or pulls.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Sends a down at y 10, moves to half and then the full distance, and lifts there; every event
     * shares downTime t. The idle afterwards runs any work the release posted.
     */
    private void pullDown(float distance) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 10 + distance / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 10 + distance, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void pullingFarEnoughRefreshesOnceUntilFinished() {
        // The first flag enables refresh and the second load-more, as the refresh-off test shows
        // with false and true.
        view.setRefreshListener(listener, true, false);
        // Distances are given in dp and turned into pixels, so the 40 dp pull falls short of the
        // trigger on any screen density and the 200 dp pull passes it.
        float density = view.getResources().getDisplayMetrics().density;
        pullDown(40 * density);
        assertEquals(0, refreshes);
        pullDown(200 * density);
        assertEquals(1, refreshes);
        pullDown(200 * density);
        // A second pull while the first refresh is still open does not call the listener again.
        assertEquals(1, refreshes);
        view.finishRefresh();
        // After finishRefresh the same pull triggers a new refresh.
        pullDown(200 * density);
        assertEquals(2, refreshes);
    }

    @Test
    public void pullingDoesNothingWhenRefreshIsOff() {
        view.setRefreshListener(listener, false, true);
        pullDown(200 * view.getResources().getDisplayMetrics().density);
        assertEquals(0, refreshes);
    }

    @Test
    public void scrollingToTheEndLoadsMoreOnceUntilFinished() {
        view.setRefreshListener(listener, true, true);
        RecyclerView list = view.getRecyclerView();
        // 2000 px stays short of the end of 6000 px of content, so nothing loads yet.
        list.scrollBy(0, 2000);
        assertEquals(0, loads);
        // RecyclerView stops at the end, so this oversized scroll just reaches the bottom and
        // load-more fires once.
        list.scrollBy(0, 10000);
        assertEquals(1, loads);
        // Scrolling again at the end while the load is still open does not fire it a second time.
        list.scrollBy(0, 100);
        assertEquals(1, loads);
        view.finishLoad();
        list.scrollBy(0, -300);
        // After finishLoad, moving up 300 px and back to the end fires a second load.
        list.scrollBy(0, 300);
        assertEquals(2, loads);
        // The list stays visible after the loads.
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
