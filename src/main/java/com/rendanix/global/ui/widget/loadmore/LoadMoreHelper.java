/*
 * Builds the footer in code: a grey state line above a coloured keyword line. Each show method
 * sets the state text. Only showNoMore with a keyword makes the keyword line visible; a tap on it
 * sends the stored keyword to the callback.
 */
package com.rendanix.global.ui.widget.loadmore;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;

/**
 * The footer under a search result list: loading, failed, or the end of the results, which
 * offers to search the whole shop for the keyword.
 */
public class LoadMoreHelper {

    private final LinearLayout footerView;
    private final TextView stateView;
    private final TextView keywordView;
    private final Callback callback;
    /**
     * The keyword last given to showNoMore, read when the link is tapped.
     */
    private String keyword;

    public interface Callback {
        void onSearch(String keyword);
    }

    public LoadMoreHelper(Activity activity, Callback callback) {
        this.callback = callback;
        footerView = new LinearLayout(activity);
        footerView.setOrientation(LinearLayout.VERTICAL);
        footerView.setGravity(Gravity.CENTER_HORIZONTAL);
        // 12 dp above and below, converted by the screen density.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        footerView.setPadding(0, padding, 0, padding);
        stateView = new TextView(activity);
        stateView.setTextColor(Color.parseColor("#999999"));
        stateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        keywordView = new TextView(activity);
        keywordView.setTextColor(Color.parseColor("#e6465a"));
        keywordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        keywordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback makes the link do nothing.
                if (LoadMoreHelper.this.callback != null) {
                    LoadMoreHelper.this.callback.onSearch(keyword);
                }
            }
        });
        footerView.addView(stateView);
        footerView.addView(keywordView);
    }

    public View getFooterView() {
        return footerView;
    }

    public void showLoading() {
        stateView.setText(R.string.core_loading_more);
        // The link is hidden while loading, so an earlier end-of-list offer does not remain.
        keywordView.setVisibility(View.GONE);
    }

    public void showError() {
        stateView.setText(R.string.core_load_more_failed);
        keywordView.setVisibility(View.GONE);
    }

    /**
     * The last page is shown; with a keyword the footer offers to search it again.
     */
    public void showNoMore(String keyword) {
        this.keyword = keyword;
        stateView.setText(R.string.core_no_more_data);
        // Null and empty keywords both hide the link.
        if (TextUtils.isEmpty(keyword)) {
            keywordView.setVisibility(View.GONE);
        } else {
            // Shows the search label followed by the keyword in quotation marks.
            keywordView.setText("搜索“" + keyword + "”");
            keywordView.setVisibility(View.VISIBLE);
        }
    }
}
