/*
 * Shows a spinning globe with tappable country labels over it and opens a web page for a tapped
 * label. onCreate stacks three layers: the GL surface, a GLFrameLayout holding one hidden TextView
 * per country from the intent, and the inflated controls on top. The surface reports rotation and
 * pinch through RotationListener. onRotate turns each marker's stored value into an angle against
 * the current rotation, and placeLabel moves, shows or hides the label on the UI thread. Each
 * CountryMarker holds the state shared by the label code and GLFrameLayout: the dot position, the
 * label's top-left corner and its measured size.
 */
package com.rendanix.global.opengl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.homepage.GlobeCountryBean;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.seldevan.bi.analytics.PageRoute;

import java.util.ArrayList;

public final class GlobeActivity extends Activity implements RotationListener {
    private GlobeSurfaceView surfaceView;
    private GLFrameLayout frameLayout;
    /**
     * Replaced after loading by a copy sorted by descending value of each marker's latitude field.
     */
    private ArrayList<CountryMarker> labels = new ArrayList<>();
    private TextView adView;
    private View describeView;
    private GlobeCountryBean.DataEntity.CountryEarthEntity earthEntity;
    /**
     * Caller's page id, passed on to the web page and the tracking event; stays null if the intent
     * has none.
     */
    private String refPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.gc();
        // The window feature must be requested before any content is set, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        surfaceView = new GlobeSurfaceView(this);
        surfaceView.setSurfaceListener(this);
        setContentView(surfaceView);
        surfaceView.requestFocus();
        surfaceView.setFocusableInTouchMode(true);
        // Deferred through the view's message queue, so the zoom animation starts only after
        // onCreate has finished building the layers.
        surfaceView.post(new Runnable() {
            @Override
            public void run() {
                surfaceView.animateZoom();
            }
        });

        // Added after the surface, so labels and leader lines draw above the globe; the inflated
        // controls added next draw above both.
        frameLayout = new GLFrameLayout(this);
        addContentView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View view = LayoutInflater.from(this).inflate(R.layout.activity_globe, null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        describeView = view.findViewById(R.id.globe_describe_layout);
        adView = (TextView) view.findViewById(R.id.globe_ad_view);
        view.findViewById(R.id.globe_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs last because it writes into adView and adds labels to frameLayout, both created
        // above.
        loadIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Labels are hidden before the surface resumes, so placeLabel anchors each one afresh on
        // the next rotation instead of sliding it from an old position.
        hideAllLabels();
        surfaceView.onResume();
        GlobeState.running = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        surfaceView.onPause();
        GlobeState.running = false;
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent.hasExtra("intent_data")) {
            earthEntity = (GlobeCountryBean.DataEntity.CountryEarthEntity)
                    intent.getSerializableExtra("intent_data");
        }
        if (intent.hasExtra("ref_page")) {
            refPage = intent.getStringExtra("ref_page");
        }
        if (earthEntity != null) {
            if (!TextUtils.isEmpty(earthEntity.adName)) {
                adView.setText(earthEntity.adName);
            }
            if (earthEntity.list != null && earthEntity.list.size() > 0) {
                // Indices start at 101 because of the pre-increment. They only need to be
                // distinct, since isPositionFree compares them to tell a marker from itself.
                int index = 100;
                for (final GlobeCountryBean.DataEntity.CountryEarthEntity.CountryEntity entity : earthEntity.list) {
                    try {
                        // A null or non-numeric coordinate throws here and the empty catch skips
                        // that country; a country with an empty name is also skipped.
                        float longitude = Float.parseFloat(entity.longitude);
                        float latitude = Float.parseFloat(entity.latitude);
                        if (!TextUtils.isEmpty(entity.name)) {
                            final CountryMarker marker = new CountryMarker();
                            marker.index = ++index;
                            marker.name = entity.name;
                            // The parsed longitude goes into the marker's latitude field and the
                            // latitude into its longitude field; onRotate and placeLabel read the
                            // fields in that arrangement.
                            marker.latitude = longitude;
                            marker.longitude = latitude;
                            marker.country = entity;
                            TextView tv = new TextView(this);
                            tv.setPadding(8, 4, 8, 4);
                            tv.setLines(1);
                            tv.setText(entity.name);
                            tv.setBackground(ResUtils.getDrawable2(R.drawable.bg_globe_label));
                            tv.setGravity(Gravity.CENTER);
                            tv.setTextSize(10);
                            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            tv.setTextColor(Color.WHITE);
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (marker != null) {
                                        openWebPage(marker.name, marker.country.url);
                                    }
                                }
                            });

                            // init label
                            tv.measure(0, 0);
                            // measure(0, 0) passes UNSPECIFIED specs, which gives the label's
                            // natural size; width and height are kept as screenX and screenY
                            // before any layout pass.
                            marker.screenX = tv.getMeasuredWidth();
                            marker.screenY = tv.getMeasuredHeight();
                            marker.label = tv;
                            marker.label.setTag(marker);
                            frameLayout.addView(marker.label, new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            // Starts hidden; placeLabel shows it once a rotation brings it into
                            // range.
                            tv.setVisibility(View.GONE);
                            labels.add(marker);
                        }
                    } catch (Exception e) {}
                }
                // Sorted from a clone because sortByLongitude empties the list it is given.
                labels = sortByLongitude((ArrayList<CountryMarker>) labels.clone());
            }
        }
    }

    /**
     * Selection sort on the latitude field, largest first: each pass removes the current maximum,
     * e.g. 10, 50, 30 becomes 50, 30, 10. The strict comparison keeps the earliest of equal values
     * first. It takes quadratic time, and an exception returns whatever has been moved so far.
     */
    private ArrayList<CountryMarker> sortByLongitude(ArrayList<CountryMarker> markers) {
        ArrayList<CountryMarker> newMarkers = new ArrayList<>();
        try {
            while (markers.size() > 0) {
                CountryMarker marker = null;
                int index = 0;
                for (int i = 0; i < markers.size(); i++) {
                    if (marker == null) {
                        marker = markers.get(i);
                        index = i;
                    } else if (markers.get(i).latitude > marker.latitude) {
                        marker = markers.get(i);
                        index = i;
                    }
                }
                markers.remove(index);
                newMarkers.add(marker);
            }
        } catch (Exception e) {}
        return newMarkers;
    }

    @Override
    public void onRotate(float longitude, float maxValue) {
        for (CountryMarker marker : labels) {
            if (marker != null) {
                float latitude = marker.latitude;
                if (longitude == 0) {
                    if (latitude > 0 && latitude < 180) {
                        placeLabel(marker, latitude);
                    } else {
                        marker.label.setVisibility(View.GONE);
                    }
                } else if (longitude > 0) {
                    if (latitude > longitude) {
                        placeLabel(marker, latitude - longitude);
                    } else if (latitude < maxValue) {
                        placeLabel(marker, 180 - longitude + (latitude + 180));
                    } else {
                        marker.label.setVisibility(View.GONE);
                    }
                } else {
                    if (latitude > longitude && latitude < 0) {
                        placeLabel(marker, latitude - longitude);
                    } else if (latitude >= 0 && latitude < maxValue) {
                        placeLabel(marker, latitude - longitude);
                    } else {
                        marker.label.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void hideAllLabels() {
        for (CountryMarker marker : labels) {
            if (marker != null) {
                marker.label.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPinchZoom(boolean isPinch) {
        hideAllLabels();
        if (describeView != null) {
            if (isPinch) {
                describeView.setVisibility(View.GONE);
            } else {
                describeView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The box at left/top, sized by this marker's measured width and height, is not free if any of
     * its corners lies inside another visible label's box (edges included), or if that label's dot
     * lies inside the box.
     */
    private boolean isPositionFree(int left, int top, CountryMarker marker) {
        int right = left + marker.screenX;
        int bottom = top + marker.screenY;
        for (CountryMarker item : labels) {
            if (marker.index != item.index) {
                if (item.label.getVisibility() == View.VISIBLE) {
                    int l2 = item.markerWidth;
                    int t2 = item.markerHeight;
                    int r2 = item.markerWidth + item.screenX;
                    int b2 = item.markerHeight + item.screenY;
                    //左上点接触
                    if (left >= l2 && left <= r2 && top >= t2 && top <= b2) {
                        return false;
                    }
                    //左下点接触
                    if (left >= l2 && left <= r2 && bottom >= t2 && bottom <= b2) {
                        return false;
                    }
                    //右上点接触
                    if (right >= l2 && right <= r2 && top >= t2 && top <= b2) {
                        return false;
                    }
                    //右下点期接触
                    if (right >= l2 && right <= r2 && bottom >= t2 && bottom <= b2) {
                        return false;
                    }
                    //线点接触
                    if (item.markerX >= left && item.markerX <= right && item.markerY >= top && item.markerY <= bottom) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * The view changes are posted to the UI thread, so synchronized guards only the posting. The
     * angle sets x on a circle of radius r: with width 1080 and zoom 1, r and the centre are 540,
     * so when the longitude field is 0, angle 0 puts x at 0, angle 90 at 540 and angle 180 at
     * 1080.
     */
    private synchronized void placeLabel(final CountryMarker marker, final float longitude) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int r = (int) (ScreenUtils.getScreenWidth() / 2 * GlobeSurfaceView.zoom);
                int centerX = ScreenUtils.getScreenWidth() / 2;
                int centerY = ScreenUtils.getScreenHeight() / 2;
                int x = (int) (centerX - r * Math.cos(Math.toRadians(marker.longitude)) * Math.cos(Math.toRadians(longitude)));
                // y depends only on the marker's longitude field offset by
                // GlobeState.autoSpinSpeed, not on the rotation angle.
                int y = (int) (centerY - r * Math.sin(Math.toRadians(marker.longitude - GlobeState.autoSpinSpeed)));
                // A hidden label is anchored fresh, with its bottom-right corner on the dot, and
                // is shown only if its whole box fits on screen.
                if (marker.label.getVisibility() != View.VISIBLE) {
                    marker.markerX = x;
                    marker.markerY = y;
                    int left = x - marker.screenX;
                    int top = y - marker.screenY;
                    if (left >= 0 && left <= ScreenUtils.getScreenWidth() - marker.screenX &&
                            top >= 0 && top <= ScreenUtils.getScreenHeight() - marker.screenY) {
                        marker.markerWidth = left;
                        marker.markerHeight = top;
                        marker.label.setVisibility(View.VISIBLE);
                        updateLabelLayout(marker);
                    } else {
                        marker.label.setVisibility(View.GONE);
                    }
                } else {
                    // A visible label only slides sideways by as far as the dot moved, keeping its
                    // top and markerY. It is hidden once its box leaves the screen width, and the
                    // next call then anchors it afresh.
                    marker.markerWidth = marker.markerWidth + (x - marker.markerX);
                    marker.markerX = x;
                    if(marker.markerWidth >= 0 && marker.markerWidth <= ScreenUtils.getScreenWidth() - marker.screenX ) {
                        updateLabelLayout(marker);
                    } else {
                        marker.label.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * markerWidth and markerHeight serve as the label's left and top; applying them as FrameLayout
     * margins moves the label, and GLFrameLayout reads the same fields to draw its line.
     */
    private void updateLabelLayout(CountryMarker marker) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) marker.label.getLayoutParams();
        params.leftMargin = marker.markerWidth;
        params.topMargin = marker.markerHeight;
        marker.label.setLayoutParams(params);
    }

    /**
     * Does nothing for a null or empty url; otherwise opens WebActivity with the formatted url and
     * logs a tracking event that uses the path of the raw url.
     */
    public void openWebPage(String name, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", name);
            intent.putExtra("url", UrlUtils.formatUrl(url));
            intent.putExtra("ref_page", refPage);
            startActivity(intent);
            com.seldevan.bi.report.EventTracker.trackEvent(this,
                    "",
                    "",
                    "",
                    0,
                    "",
                    UrlUtils.getPath(url),
                    PageRoute.HOME.getPagePath(),
                    refPage,
                    PageRoute.WEB.appendSubPath(UrlUtils.getPath(url)));

        }
    }
}
