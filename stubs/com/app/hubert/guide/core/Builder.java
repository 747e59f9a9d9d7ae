/*
 * Stand-in for the guide builder of NewbieGuide (com.app.hubert.guide), written for this project
 * from its callers: no registry serves the library. Collects the pages of a guide under a label and
 * shows them one after another over the activity's window; a guide is shown once per label (kept in
 * the app's SharedPreferences).
 */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.app.hubert.guide.logging.GuideLog;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {

    private static final String PREFS = "NewbieGuide";

    private final Activity activity;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public void show() {
        if (activity == null || activity.isFinishing() || pages.isEmpty()) {
            return;
        }
        if (label == null || label.isEmpty()) {
            throw new IllegalArgumentException("the guide needs a label");
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        if (prefs.getBoolean(label, false)) {
            GuideLog.log("already shown: " + label);
            return;
        }
        prefs.edit().putBoolean(label, true).apply();
        showPage(0);
    }

    private void showPage(final int index) {
        if (index >= pages.size()) {
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final GuideLayout layout = new GuideLayout(activity, pages.get(index));
        layout.setOnDismissListener(new Runnable() {
            @Override
            public void run() {
                decor.removeView(layout);
                showPage(index + 1);
            }
        });
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
