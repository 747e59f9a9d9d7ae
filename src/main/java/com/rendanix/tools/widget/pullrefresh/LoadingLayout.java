/*
 * A pull hint built in code: a centered vertical stack with a state line and a last-updated line.
 * The package-private show methods pick the state string that PullToRefreshBase needs for each
 * phase of a pull. The last-updated line stays hidden until a non-empty label is set.
 */
package com.rendanix.tools.widget.pullrefresh;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.tools.R;

/**
 * 下拉、上拉时显示的提示：状态文字与上次更新时间
 */
public class LoadingLayout extends LinearLayout {

    private final TextView stateText;
    private final TextView lastUpdatedText;

    public LoadingLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        stateText = new TextView(context);
        addView(stateText);
        lastUpdatedText = new TextView(context);
        // Hidden at first, so an unused last-updated line takes no space.
        lastUpdatedText.setVisibility(GONE);
        addView(lastUpdatedText);
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedText.setText(label);
        // Null or empty text hides the line again instead of leaving an empty row.
        lastUpdatedText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    void showPull(boolean fromStart) {
        // fromStart picks the pull-to-refresh text for the header; false picks the load-more text
        // used by the footer.
        stateText.setText(fromStart ? R.string.tools_pull_to_refresh : R.string.tools_load_more);
    }

    void showRelease() {
        stateText.setText(R.string.tools_release_to_refresh);
    }

    void showRefreshing() {
        stateText.setText(R.string.tools_refreshing);
    }

    CharSequence getStateText() {
        return stateText.getText();
    }
}
