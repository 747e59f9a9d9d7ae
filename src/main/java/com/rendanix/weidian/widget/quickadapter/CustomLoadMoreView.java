/*
 * Supplies the load-more footer for a quick-adapter list. It names the footer layout and the view
 * ids the base class shows or hides for the loading, failed and end states. When loading starts,
 * it spins the progress image and, if a custom fail message was given, puts that message into the
 * fail text view.
 */
package com.rendanix.weidian.widget.quickadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.weidian.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

public class CustomLoadMoreView extends LoadMoreView {
    private String failText;
    private Context context;

    @Override
    public int getLayoutId() {
        return R.layout.wd_foot_loadview;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_fail_view;
    }

    public CustomLoadMoreView(Context context) {
        this.context = context;
    }

    public CustomLoadMoreView(Context context, String failText) {
        this.failText = failText;
        this.context = context;
    }

    /**
     * Runs the base visibility switch first, then acts only on the loading state: it sets the
     * spinner image and starts a fresh rotation loaded through the stored context. With the
     * one-argument constructor failText is null, so the layout's own text stays.
     */
    @Override
    protected void visibleLoading(BaseViewHolder holder, boolean isLoading) {
        super.visibleLoading(holder, isLoading);
        if (isLoading) {
            ImageView image = holder.getView(R.id.loading_progress);
            image.setImageResource(R.mipmap.spinner_48_inner_holo);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.tools_progress_round_plan);
            image.startAnimation(anim);
            TextView text = holder.getView(R.id.fail_text);
            if (!TextUtils.isEmpty(failText)) {
                text.setText(failText);
            }
        }
    }
}
