/*
 * An empty-state view that inflates a no-data layout filling the whole view. It exposes the
 * layout's button so the host can attach a retry click listener. setRefreshListener ignores null,
 * so a listener that is already set cannot be cleared through it.
 */
package com.rendanix.parallelcar.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rendanix.parallelcar.R;

/**
 * 没有数据时的展示的View
 */

public class PCNodataView extends FrameLayout {
    private View rootView;
    private TextView retryButton;
    public PCNodataView(@NonNull Context context) {
        super(context);
        initView();
    }

    public PCNodataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setRefreshListener(View.OnClickListener listener) {
        if (listener != null)
            retryButton.setOnClickListener(listener);
    }

    private void initView() {
        rootView = inflate(getContext(), R.layout.pc_view_no_data, null);
        retryButton = (TextView) rootView.findViewById(R.id.pc_button);
        // -1 is MATCH_PARENT for both width and height.
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        this.addView(rootView,layoutParams);
    }

}
