/*
 * Stand-in for the default load-more row of BaseRecyclerViewAdapterHelper
 * (com.chad.library.adapter.base), written for this project: the library is not served. Used by
 * a BaseQuickAdapter whose callers set no LoadMoreView of their own; it builds its views in code
 * (a spinner with a text, a fail text, an end text).
 */
package com.chad.library.adapter.base.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class SimpleLoadMoreView extends LoadMoreView {

    private final int loadingId = View.generateViewId();
    private final int failId = View.generateViewId();
    private final int endId = View.generateViewId();

    @Override
    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout row = new FrameLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));

        LinearLayout loading = new LinearLayout(context);
        loading.setId(loadingId);
        loading.setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(context);
        int size = (int) (20 * density);
        loading.addView(progress, new LinearLayout.LayoutParams(size, size));
        TextView loadingText = text(context, "正在加载中...");
        loadingText.setPadding((int) (8 * density), 0, 0, 0);
        loading.addView(loadingText);
        row.addView(loading, match());

        TextView fail = text(context, "加载失败，请点我重试");
        fail.setId(failId);
        row.addView(fail, match());

        TextView end = text(context, "没有更多数据");
        end.setId(endId);
        row.addView(end, match());
        return row;
    }

    private static TextView text(Context context, String value) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setTextSize(14);
        view.setText(value);
        return view;
    }

    private static FrameLayout.LayoutParams match() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int getLayoutId() {
        // Returns 0 because this class has no layout resource: createView builds the row in code
        // and replaces the inherited inflation of getLayoutId(). The library's SimpleLoadMoreView
        // returns a real layout resource id instead.
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return loadingId;
    }

    @Override
    protected int getLoadFailViewId() {
        return failId;
    }

    @Override
    protected int getLoadEndViewId() {
        return endId;
    }
}
